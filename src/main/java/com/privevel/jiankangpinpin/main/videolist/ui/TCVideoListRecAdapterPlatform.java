/*
 * Turns a list of AgentListNew.DataBean rows into RecyclerView items and sends each item's taps to
 * a host-supplied TCvideoInterface, to new activities, or to network requests. onBindViewHolder
 * fills counts, images and live-state labels from the row, then attaches click listeners that
 * capture that row's data. Rows without a password go straight to onclickItem, while password rows
 * go through InputPassWordDialog, which checks the password on the server before calling
 * onclickItemPwd. The sign-invite dialog starts inviteSign, a chain of three POST requests in
 * which each later step runs only after the previous one reports code 1. The host must call
 * setTCvideoInterface before any taps arrive, and mLastClickTime is shared by every row.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.login.model.AgentListNew;
import com.privevel.jiankangpinpin.login.model.BaseModel;
import com.privevel.jiankangpinpin.main.model.MerchantActiveNum;
import com.privevel.jiankangpinpin.main.model.MerchantSignPrice;
import com.privevel.jiankangpinpin.main.model.SignResult;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Adapter whose holders are created non-recyclable, so each bind works on a freshly inflated item
 * view.
 */
public class TCVideoListRecAdapterPlatform extends RecyclerView.Adapter<TCVideoListRecAdapterPlatform.RecyclerHolder> {

    /**
     * Used for Glide loads, AlertDialog and InputPassWordDialog creation, and starting activities,
     * so it needs to be a context that can host dialogs, such as an Activity.
     */
    private Context mContext;

    /**
     * Reassigned on every onCreateViewHolder call, so it always holds the root view of the most
     * recent parent.
     */
    public View mCurrentView;

    //防止button多次点击
    private long mLastClickTime = 0;
    /**
     * Loaded here and replaced by setViewAnimation each time a live row starts its pulse.
     */
    private Animation mAnimation;

    private final String spGroupId;
    /**
     * The constructor replaces this empty list with the caller's list object itself, so
     * getItemCount and binding read whatever that list holds at the time.
     */
    private List<AgentListNew.DataBean> mList = new ArrayList<>();


    public TCVideoListRecAdapterPlatform(Context context, List<AgentListNew.DataBean> list) {
        mContext = context;
        mList = list;
        // Created before any other method can run, so cancelAllTimers normally passes its null
        // check.
        countDownCounters = new SparseArray<>();
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
        spGroupId = SPStaticUtils.getString("sp_groupId");
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with the parent but not attached (false), so it gets the parent's
        // layout params. Marking the holder non-recyclable means it is never reused for another
        // position.
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_platform, parent, false));
        // 禁止复用 ViewHolder
        holder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        final AgentListNew.DataBean data = mList.get(position);
        // A works count of 0 hides the badge. Any other value, including negatives, is shown as
        // plain text.
        if (data.getWorksNum() == 0) {
            // 未读数为零，隐藏提示View
            holder.tv_newtip.setVisibility(View.GONE);
        } else {
            // 未读数不为零，显示提示View
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText("" + data.getWorksNum());
        }
        final String image = data.getImage();
        // An empty or null image path shows the bundled logo without a network load. Otherwise the
        // path is appended to BASE_URL, and the logo is also the error fallback.
        if (TextUtils.isEmpty(image)) {
            holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);
        } else {
            Glide.with(mContext)
                    .load(HttpUtils.BASE_URL + image)
                    .error(R.drawable.jiankangpinpin_log)
                    .into(holder.ivCover);
        }

        //类型
        holder.tvLiveType.setText(data.getCategory().getName());

        // Counts of 10000 or more are shown in units of ten thousand with a "w" suffix. For
        // example, 12345 becomes 1.2345 and rounds half up to "1.23w", and exactly 10000 gives
        // "1.00w". Smaller counts, such as 9999, are shown as they are. Dividing by 10000 always
        // terminates, so the unscaled divide cannot throw.
        if (new BigDecimal("" + data.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            BigDecimal vv = new BigDecimal("" + data.getLikeSum()).divide(new BigDecimal("10000"));
            vv = vv.setScale(2, BigDecimal.ROUND_HALF_UP);
            holder.dianzanCount.setText("" + vv.toString() + "w");

        } else {
            holder.dianzanCount.setText("" + data.getLikeSum());
        }


        //红包是否显示
        if (data.getActivity_status() == 0) {
            // An activity status of 0 hides redBao. Every other status value shows it.
            holder.redBao.setVisibility(View.GONE);
        } else {
            holder.redBao.setVisibility(View.VISIBLE);
        }

        //相隔距离
        holder.distance.setText(data.getDistance());

        //        用户头像
        RequestOptions options = RequestOptions.circleCropTransform();
        // The avatar path is appended to BASE_URL with no error drawable. The circle-crop options
        // are applied after centerCrop.
        Glide.with(mContext).load(HttpUtils.BASE_URL + data.getUser().getAvatar())
                .centerCrop()
                .apply(options)
                .into(holder.authorHeadImg);
        // A shop id of 0 shows the gray cart icon. Any other id shows the colored one, matching
        // the checks in the click listener below.
        if (data.getShop_id() == 0) {
            Glide.with(mContext).load(R.drawable.shopcar_gray).into(holder.mivShop);
        } else {
            Glide.with(mContext).load(R.drawable.caty).into(holder.mivShop);
        }
        // A playback status of 1 colors the playback label red. Every other value leaves it white.
        if (data.getPlayback_status() == 1) {
            holder.mtvplayvod.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        } else {
            holder.mtvplayvod.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        holder.mllShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market screen opens only when the author has a shop and at least one goods
                // or course item. Otherwise a short toast is shown, and which toast depends on
                // whether the shop id is 0.
                if (data.getShop_id() != 0) {
                    if (data.getShop_goods_count() > 0 || data.getShop_course_count() > 0) {
                        Intent intent = new Intent(TCVideoListRecAdapterPlatform.this.mContext, MarketActivity.class);
                        intent.putExtra("shopId", "" + data.getShop_id());
                        intent.putExtra("authorId", "" + data.getUser_id());
                        intent.putExtra("type", "1");
                        // shop_type is "1" whenever goods exist, even if courses exist too. It is
                        // "2" only when the shop has courses but no goods.
                        if (data.getShop_goods_count() > 0) {
                            intent.putExtra("shop_type", "1");
                        } else {
                            intent.putExtra("shop_type", "2");
                        }
                        TCVideoListRecAdapterPlatform.this.mContext.startActivity(intent);
                    } else {
                        ToastUtils.showShort("\u8be5\u4f5c\u8005\u5e97\u94fa\u6682\u65e0\u8bfe\u7a0b\u548c\u5546\u54c1");
                    }
                } else {
                    ToastUtils.showShort("\u8be5\u4f5c\u8005\u8fd8\u6709\u6ca1\u6709\u5e97\u94fa");

                }

            }
        });

        // Type "1" marks a live row: the label text is set and the avatar starts pulsing. Every
        // other type keeps the label visible with different text and stops any pulse on this
        // avatar.
        if (data.getType().equals("1")) {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestate.setText("\u76f4\u64ad\u4e2d");
            setViewAnimation(holder.authorHeadImg, true);
        } else {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestate.setText("\u672a\u5f00\u64ad");
            setViewAnimation(holder.authorHeadImg, false);
        }
        // Debounced listener, so rapid repeat taps on the distance area produce a single toast.
        holder.mdistanceLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ToastUtils.showShort("\u5b9a\u4f4d\u656c\u8bf7\u671f\u5f85");
            }
        });
        holder.llLiveTypeTop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog cannot be dismissed by back or outside taps. Only the positive button
                // starts inviteSign, passing the row id, user id and company id in that order. The
                // negative button only closes the dialog.
                new AlertDialog.Builder(mContext, R.style.NormalDialog).setCancelable(false).setMessage("\u9080\u8bf7\u8fdb\u884c\u7b7e\u7ea6").setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        inviteSign("" + data.getId(), "" + data.getUser_id(), "" + data.getCompany_id());
                    }
                }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();

            }
        });
        holder.mllVod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The listener field has no null check, so setTCvideoInterface must already have
                // been called.
                tCvideoInterface.onPlaybackVod("" + data.getId(), "" + data.getUser_id());

            }
        });
        //主题标题
        holder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 10));

        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onclickFl("" + data.getUser_id());
            }
        });
        // This is the listener that stays on videolist_sq, because it is set after the one above
        // and replaces it.
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止多次点击
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // Password-protected rows (ispassword == 1) open InputPassWordDialog with the
                    // same arguments that onclickItem would receive. The server check happens
                    // there.
                    if (data.getIspassword() == 1) {
                        //输入房间密码
                        new InputPassWordDialog(mContext, "" + data.getUser_id(), "" + data.getId(), data.getTelecamera().getPlayUrl(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "").show();
                    } else {
                        // Without a password, only live rows (type "1") are forwarded to the host.
                        // Other rows show a toast.
                        if (data.getType().equals("1")) {
                            tCvideoInterface.onclickItem("" + data.getUser_id(), "" + data.getId(), data.getTelecamera().getPlayUrl(), data.getPersonnum(), data.getIs_telecamera() + "", data.getShop_id() + "");

                        } else {
                            ToastUtils.showShort("\u8be5\u680f\u76ee\u8fd8\u672a\u5f00\u542f\u76f4\u64ad\uff0c\u656c\u8bf7\u671f\u5f85");

                        }

                    }

                }
                // The timestamp is updated even for ignored taps. With taps at 0, 800 and 1500 ms,
                // only the first is handled, because each tap is compared with the one just before
                // it.
                mLastClickTime = System.currentTimeMillis();
            }
        });
        holder.addWorkPlatformLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The whole row is serialized with fastjson under "info", alongside separate
                // extras for the live id, the author's mobile, avatar, nickname and the person
                // count.
                Intent intent = new Intent(mContext, RoomInfoActivity.class);
                intent.putExtra("liveId", ""+data.getId());
                intent.putExtra("info", JSON.toJSONString(data));
                intent.putExtra("mobile", data.getUser().getMobile());
                intent.putExtra("authorid", "" + data.getUser_id());
                intent.putExtra("authoridAvater", data.getUser().getAvatar());
                intent.putExtra("authoridNickName", data.getUser().getNickname());
                intent.putExtra("personnum",data.getPersonnum());
                ActivityUtils.startActivity(intent);
            }
        });

        holder.mdelPlatform.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
            }
        });
        // A tap on the video area reports only the author's user id to the host.
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onclickAuthor(""+data.getUser_id());
            }
        });

    }
    /**
     * mAnimation holds only the most recently started animation. The stop branch cancels the
     * animation of the view it is given, so other rows keep theirs.
     */
    private void setViewAnimation(View view,boolean mflag) {
        // Starting a pulse loads a new Animation instance for this view, so rows do not share one
        // animation object.
        if(mflag){
            // 创建动画
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
            view.setAnimation(mAnimation);
            mAnimation.start(); // 开始动画


        }else{
            // The stop branch does nothing when the view has no animation, so binding a non-live
            // row that never pulsed is harmless.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();// 停止动画
                view.clearAnimation(); // 清除动画
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so the host must notify the adapter
        // after changing that list.
        return mList.size();
    }

    /**
     * Timers keyed by an int. cancelAllTimers reads it.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Holds the view references looked up once per inflated item, so binding avoids repeated
     * findViewById calls.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;          // 贴图（直播列表项封面）
        TextView tvTitle;           // 标题（主播标题）
        TextView tvHost;            // 地域主播名
        FrameLayout videolist_sq;
        TextView tvAnimation;

        TextView tvPlayBack;        // 回放标识
        TextView tvLivestate;
        LinearLayout llLiveTypeTop;
        TextView tvLiveType;   //topView  直播类型
        LinearLayout addWorkPlatformLinear;
        LinearLayout llVideo;
        TextView tv_video;
        LinearLayout mllVod;
        TextView mtvplayvod;
        LinearLayout mllShop;
        ImageView mivShop;
        LinearLayout mdistanceLinear;

        LinearLayout mdelPlatform;
        //        相隔距离
        TextView distance;
        //        作者头像
        ImageView authorHeadImg;
        //        未读提示
        TextView tv_newtip;
        //点赞的总数
        TextView dianzanCount;
        //        红包效果
        ImageView redBao;

        /**
         * Every field here is filled from the item layout. A missing id leaves that field null,
         * and binding would fail when it uses that field.
         */
        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvHost = itemView.findViewById(R.id.host_name);
            videolist_sq=itemView.findViewById(R.id.videolist_sq);
            tvAnimation=itemView.findViewById(R.id.tv_animation);

            tvPlayBack = itemView.findViewById(R.id.tv_playback);
            tvLivestate = itemView.findViewById(R.id.tv_livestate);
            llLiveTypeTop = itemView.findViewById(R.id.ll_live_type_top);
            tvLiveType = itemView.findViewById(R.id.tv_live_type);
            addWorkPlatformLinear = itemView.findViewById(R.id.add_work_platform_linear);
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);
            mllVod = itemView.findViewById(R.id.llVod);
            mtvplayvod = itemView.findViewById(R.id.tv_play_vod);
            mllShop = itemView.findViewById(R.id.llShop);
            mivShop = itemView.findViewById(R.id.ivShop);

            mdistanceLinear = itemView.findViewById(R.id.distance_linear);

            mdelPlatform=itemView.findViewById(R.id.del_platform);
            distance = itemView.findViewById(R.id.distance);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            redBao = itemView.findViewById(R.id.red_bao);

        }
    }

    /**
     * Callbacks the host implements. onclickItem handles live rows without a password,
     * onclickItemPwd runs after a successful server password check, and onPlaybackVod and
     * onclickAuthor handle the playback and author areas. Every id is passed as a String.
     */
    public interface TCvideoInterface {
        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId);

        void onclickFl(String groupId);
        void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId);
        void onPlaybackVod(String liveId, String authorId);

        void onclickAuthor(String authorId);
    }

    private TCvideoInterface tCvideoInterface;

    /**
     * Must be called before any row callbacks or password checks run, because none of them check
     * the listener for null.
     */
    public void setTCvideoInterface(TCvideoInterface inf) {
        tCvideoInterface = inf;
    }

    /**
     * 取消全部倒计时
     */
    public void cancelAllTimers() {
        if (countDownCounters == null)
            return;

        // Iterates by index and looks each timer up by its key. Timers are cancelled but left in
        // the array.
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * Inner class, so it can reach the adapter's tCvideoInterface. It stores the row's play
     * arguments only to pass them on unchanged after the server accepts the password.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private EditText et_pwd;
        private Button bt_pwd_false, bt_pwd_true;
        private String groupId;
        private String liveId;
        private String playUrl;
        private int num;
        private String isShexiang;
        private String shopId;

        public InputPassWordDialog(@NonNull Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content view must be set before iniview, because its findViewById calls search
            // this layout.
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniData() {

        }

        private void iniview() {
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_pwd = findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The cancel button only dismisses. The confirm button validates the input and then
            // posts it.
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The empty check uses the raw text, but the trimmed value is sent. A
                    // spaces-only entry therefore passes the check and is sent as an empty string.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bc6\u7801");
                        return;
                    } else {
                        // The user id comes from preferences at tap time, not from the row.
                        String userId = SPStaticUtils.getString("sp_userId");
                        OkHttpUtils.post()
                                .url(HttpUtils.ISCHECKLIVEPASSWORD)
                                .addParams("liveId", liveId)
                                .addParams("userId", userId)
                                .addParams("password", et_pwd.getText().toString().trim())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A network failure is only logged, and the dialog stays
                                        // open so the user can try again.
                                        Log.d("pwd=========", "" + e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("pwd=========", response + liveId);
                                        BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                                        // Code 1 closes the dialog and then hands the stored
                                        // arguments to the host. Any other code shows the server
                                        // message. If parsing yields null, nothing happens.
                                        if (baseModel != null && baseModel.getCode() == 1) {
                                            dismiss();
                                            tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId);
                                        } else if (baseModel != null) {
                                            ToastUtils.showShort(baseModel.getMsg());
                                        }
                                    }

                                });
                    }


            }
        }
    }

    /**
     * Runs three POSTs in sequence: the merchant's active count, then the company's order count,
     * then the sign application, which uses results from both earlier steps. A step starts only
     * when the one before it returns code 1. Errors and parse failures in the first and last steps
     * are silent, while the middle step shows a failure toast.
     */
    private void inviteSign(String companyLiveId, String userId, String companyId) {
        OkHttpUtils.post()
                .url(HttpUtils.MERCHANTLIVENUM)
                .addParams("merchant_id", SPStaticUtils.getString("sp_merchantId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantActiveNum merchantActiveNum = new Gson().fromJson(response, MerchantActiveNum.class);
                            // Any code other than 1, and any parse exception, ends the chain
                            // without user feedback.
                            if (merchantActiveNum.getCode() == 1) {
                                OkHttpUtils.post()
                                        .url(HttpUtils.GETPLATFORMORDERCOUNT)
                                        .addParams("companyId", companyId)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtils.showShort("\u83b7\u53d6\u5e73\u53f0\u8ba2\u5355\u62bd\u6210\u5931\u8d25");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                try {
                                                    MerchantSignPrice merchantSignPrice = new Gson().fromJson(response, MerchantSignPrice.class);
                                                    // The order count is subtracted from 100 and the
                                                    // remainder is split three ways.
                                                    if (merchantSignPrice.getCode() == 1) {
                                                        String allOrderCount = merchantSignPrice.getData().getCount() + "";
                                                        BigDecimal backPrice = new BigDecimal("100");
                                                        backPrice = backPrice.subtract(new BigDecimal(allOrderCount));
                                                        BigDecimal numD = new BigDecimal("3");
                                                        // divide(numD, 1) uses rounding mode 1 (round down)
                                                        // at the scale of backPrice, which is 0. For
                                                        // example, a count of 10 gives 90 / 3 = 30, and a
                                                        // count of 11 gives 89 / 3 = 29.
                                                        int shopPrice = backPrice.divide(numD, 1).setScale(0, BigDecimal.ROUND_DOWN).intValue();
                                                        // The parent share absorbs the rounding remainder. A
                                                        // count of 11 gives 89 - 29 - 29 = 31, so the three
                                                        // shares always add up to 100 minus the count. If
                                                        // the count text is not a whole number,
                                                        // Integer.valueOf throws, and the catch below shows
                                                        // the failure toast.
                                                        int parentPrice = (100 - Integer.valueOf(allOrderCount)) - shopPrice - shopPrice;

                                                        String merchantId = SPStaticUtils.getString("sp_merchantId");
                                                        String userId = SPStaticUtils.getString("sp_userId");

                                                        // shopdiscount and carriersdiscount both get
                                                        // shopPrice. personnum comes from the first
                                                        // response's total. payer is "1" only when the
                                                        // stored group id is exactly "3", and "2" otherwise.
                                                        OkHttpUtils.post()
                                                                .url(HttpUtils.MERCHANTAPPLY)
                                                                .addParams("merchantId", SPStaticUtils.getString("sp_merchantId"))
                                                                .addParams("liveId", companyLiveId)
                                                                .addParams("price", "0")
                                                                .addParams("daycount", 0 + "")
                                                                .addParams("personnum", merchantActiveNum.getData().getTotal() + "")
                                                                .addParams("amount", 0 + "")
                                                                .addParams("discount", merchantSignPrice.getData().getCount() + "")
                                                                .addParams("shopdiscount", "" + shopPrice)
                                                                .addParams("carriersdiscount", "" + shopPrice)
                                                                .addParams("parentdiscount", "" + parentPrice)
                                                                .addParams("payer", SPStaticUtils.getString("sp_groupId").equals("3") ? "1" : "2")
                                                                .build()
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {

                                                                    }

                                                                    @Override
                                                                    public void onResponse(String response, int id) {
                                                                        try {
                                                                            // Whatever code the server returns, its message is
                                                                            // shown. A parse failure is swallowed silently.
                                                                            SignResult model = new Gson().fromJson(response, SignResult.class);
                                                                            int code = model.getCode();
                                                                            ToastUtils.showShort(model.getMsg());

                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                });


                                                    } else {
                                                        // A non-1 code from the order-count step shows the
                                                        // server's message, and the application is not sent.
                                                        ToastUtils.showShort(merchantSignPrice.getMsg());
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception while parsing or computing the split
                                                    // shows the same failure toast as a network error in
                                                    // this step.
                                                    ToastUtils.showShort("\u83b7\u53d6\u5e73\u53f0\u8ba2\u5355\u62bd\u6210\u5931\u8d25");
                                                }
                                            }
                                        });


                            }

                        } catch (Exception e) {

                        }
                    }
                });
    }
}
