/*
 * Turns a list of merchant live entries into scrolling cards and sends each tap where it belongs.
 * onBindViewHolder fills a card from one AgentListNew.DataBean. It formats the like count, picks
 * images, and starts or stops the pulse animation on live rows. Tapping the stream area goes
 * either straight to the host through TCvideoInterface or first through the nested password
 * dialog, which checks the password on the server. The host must call setTCvideoInterface before
 * any stream, playback or author tap. mLastClickTime is shared by every row, so the one-second tap
 * gate applies across the whole list.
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

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.login.model.AgentListNew;
import com.privevel.jiankangpinpin.login.model.BaseModel;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapterMerchant extends RecyclerView.Adapter<TCVideoListRecAdapterMerchant.RecyclerHolder> {

    private Context mContext;

    /**
     * The constructor replaces this with the caller's own list reference. Changes the caller makes
     * to that list show up here once the adapter is notified.
     */
    private List<AgentListNew.DataBean> mList = new ArrayList<>();
    /**
     * Timers are stopped by index in cancelAllTimers.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Zero means no stream tap has happened yet, and the first tap always gets through the gate.
     */
    private long mLastClickTime = 0;
    private final String spGroupId;
    /**
     * Set through setTCvideoInterface. The stream, playback and author listeners and the password
     * dialog call it without checking, so it must be set before the list can be tapped.
     */
    private TCvideoInterface tCvideoInterface;
    private Animation mAnimation;

    public TCVideoListRecAdapterMerchant(Context context, List<AgentListNew.DataBean> list) {
        mContext = context;
        mList = list;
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
        return new RecyclerHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_video_rewrite_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int i) {

        // Every listener created below captures this item, so a tap acts on the entry that was
        // bound last to this holder.
        AgentListNew.DataBean itemdata = mList.get(i);

        // A works count of 0 hides the badge, and any other value is shown as a plain number.
        if (itemdata.getWorksNum() == 0) {
            holder.tv_newtip.setVisibility(View.GONE);

        } else {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(itemdata.getWorksNum() + "");
        }

        String image = itemdata.getImage();
        if (TextUtils.isEmpty(image)) {
            holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);

        } else {
            // The image field is a relative path that is appended to BASE_URL. If loading fails,
            // the app logo is shown, the same picture used when the path is empty.
            Glide.with(mContext).load(HttpUtils.BASE_URL + image).
                    error(R.drawable.jiankangpinpin_log)
                    .into(holder.ivCover);
        }
        holder.tvLiveType.setText(itemdata.getCategory().getName());
        holder.distance.setText(itemdata.getDistance());
        holder.authorHeadName.setText(itemdata.getTitle());
        if (itemdata.getActivity_status() == 0) {
            holder.redBao.setVisibility(View.GONE);
        } else {
            //有红包活动时显示图标
            holder.redBao.setVisibility(View.VISIBLE);
        }
        // Counts of at least 10000 are shown in units of ten thousand with two decimals and a "w"
        // suffix. For example, 12345 divided by 10000 gives 1.2345, which rounds half-up to
        // "1.23w". Exactly 10000 shows as "1.00w", and 9999 stays "9999".
        BigDecimal likeSum = new BigDecimal(itemdata.getLikeSum() + "");
        BigDecimal tenThousand = new BigDecimal("10000");
        // A compareTo result greater than -1 means the count is equal to or larger than ten
        // thousand.
        if (likeSum.compareTo(tenThousand) > -1) {
            // Dividing by 10000 always ends in a finite decimal, so divide without a scale does
            // not throw here.
            holder.dianzanCount.setText(new BigDecimal(itemdata.getLikeSum() + "").divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");

        } else {
            holder.dianzanCount.setText(itemdata.getLikeSum() + "");

        }

        if (itemdata.getShop_id() == 0) {
            //没有店铺显示普通店铺图片

            Glide.with(mContext).load(R.drawable.caty).into(holder.mivShop);

        } else {
            //有店铺显示普通店铺图片

            Glide.with(mContext).load(R.drawable.caty).into(holder.mivShop);

        }

        // The author avatar is cropped to a circle. It has no fallback image, unlike the cover.
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(mContext).load(HttpUtils.BASE_URL + itemdata.getUser().getAvatar()).centerCrop().apply(options).into(holder.authorHeadImg);
        // Opens MarketActivity only when the entry has a shop with at least one good or course.
        // Otherwise it shows a toast saying the shop is empty or that the author has no shop.
        holder.mllShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转普通店铺
                if (itemdata.getShop_id() != 0) {
                    if (itemdata.getShop_goods_count() > 0 || itemdata.getShop_course_count() > 0) {
                        // 该主播有产品
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("shopId", itemdata.getShop_id() + "");

                        intent.putExtra("authorId", itemdata.getUser_id() + "");
                        intent.putExtra("type", "1");

                    // shop_type "1" is chosen when goods exist, even if courses exist as well. "2"
                    // means courses only. For example, 0 goods and 3 courses gives "2".
                    if (itemdata.getShop_goods_count() > 0) {

                        intent.putExtra("shop_type", "1");

                    } else {

                        intent.putExtra("shop_type", "2");

                    }
                    mContext.startActivity(intent);
                    } else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");

                    }

                } else {
                    ToastUtils.showShort("该作者还有没有店铺");

                }
            }
        });

        // type为1时表示正在直播
        if (itemdata.getType().equals("1")) {
            // For live rows the "live" badge and the avatar both pulse. For other rows only the
            // avatar's animation is stopped, and the live badge is just hidden.
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestateNo.setVisibility(View.GONE);
            setViewAnimation(holder.tvLivestate, true);
            setViewAnimation(holder.authorHeadImg, true);

        } else {
            holder.tvLivestate.setVisibility(View.GONE);
            holder.tvLivestateNo.setVisibility(View.VISIBLE);
            setViewAnimation(holder.authorHeadImg, false);

        }
            // After a debounced tap, a confirmation dialog opens that the back key cannot dismiss.
            // Only the confirm button sends the sign invitation for this entry's id.
            holder.llLiveTypeTop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    new androidx.appcompat.app.AlertDialog.Builder(mContext, R.style.NormalDialog).setCancelable(false)//不可以用“返回键”取消
                            .setMessage("邀请进行签约").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            inviteSign(itemdata.getId() + "");
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();


                }
            });

        // Passes the live id first and the user id second, matching the parameter order of
        // onPlaybackVod.
        holder.mtvplayvod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                tCvideoInterface.onPlaybackVod(itemdata.getId() + "", itemdata.getUser_id() + "");
            }
        });

        // The card title is the entry title cut to 10 by TCUtils.getLimitString, while
        // authorHeadName above shows it in full.
        holder.tvTitle.setText(TCUtils.getLimitString(itemdata.getTitle(), 10));
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onclickFl(itemdata.getUser_id() + "");

            }
        });
        // This listener is registered last on the same view, so it is the one that handles taps on
        // the stream area.
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //两次点击间隔需大于1000毫秒
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // Entries with a password open the dialog, which reports to the host only
                    // after the server accepts the password. The dialog is opened whatever the
                    // live type.
                    if (itemdata.getIspassword() == 1) {
                        InputPassWordDialog inputPassWordDialog = new InputPassWordDialog(mContext, itemdata.getUser_id() + "", itemdata.getId() + "", itemdata.getTelecamera().getPlayUrl(), itemdata.getPersonnum(), itemdata.getIs_telecamera() + "", itemdata.getShop_id() + "");
                        inputPassWordDialog.show();
                    } else {
                        // Without a password, only type "1" (live now) is forwarded to the host.
                        // Other types get a toast saying the stream has not started yet.
                        if (itemdata.getType().equals("1")) {
                            tCvideoInterface.onclickItem(itemdata.getUser_id() + "", itemdata.getId() + "", itemdata.getTelecamera().getPlayUrl(), itemdata.getPersonnum(), itemdata.getIs_telecamera() + "", itemdata.getShop_id() + "");
                        } else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");

                        }
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        // Tapping the author block passes only the user id to the host.
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                tCvideoInterface.onclickAuthor(itemdata.getUser_id() + "");

            }
        });

    }

    /**
     * Sends a sign invitation for one live id, on behalf of the merchant id kept in shared
     * preferences. payer is "1" when the stored group id is "3" and "2" otherwise. Errors are
     * ignored, and on success the server's msg is shown as a toast.
     */
    private void inviteSign(String liveID) {

        OkHttpUtils.post().url(HttpUtils.CONTRACTINSERTINVITE)
                .addParams("merchantId", SPStaticUtils.getString("sp_merchantId"))
                .addParams("liveId", liveID)
                .addParams("payer", SPStaticUtils.getString("sp_groupId").equals("3") ? "1" : "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            // Parses with an adapter factory that is applied to string fields. Any
                            // parse exception is caught, so a bad response shows no toast.
                            BaseModleTwo baseModleTwo = new GsonBuilder().
                                    registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create().fromJson(response, BaseModleTwo.class);
                            baseModleTwo.getCode();
                            ToastUtils.showShort(baseModleTwo.getMsg());
                        } catch (Exception w) {

                        }
                    }
                });
    }


    /**
     * 设置view播放动画
     */
    private void setViewAnimation(View view, boolean start) {
        // Loads a new Animation for each start, so each view gets its own instance. The mAnimation
        // field is left holding the most recent one.
        if (start) {
            //放大的动画
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
            view.setAnimation(mAnimation);
            mAnimation.start();
        } else {
            // Stopping works only when an animation is attached to the view. A view that never
            // pulsed is left as it is.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
                view.clearAnimation();
            }

        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list each time it is called, so it follows changes to the
        // caller's list.
        return mList.size();
    }

    /**
     * Looks up every child view once per inflated row so that binding does not repeat
     * findViewById. Some fields are looked up here but never filled in onBindViewHolder.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvHost;
        FrameLayout videolist_sq;
        TextView tvAnimation;
        TextView tvPlayBack;
        LinearLayout tvLivestate;
        TextView tvLivestateNo;
        TextView llLiveTypeTop;
        TextView tvLiveType;
        LinearLayout llVideo;
        TextView tv_video;
        TextView mtvplayvod;
        LinearLayout mllShop;
        ImageView mivShop;
        TextView distance;
        ImageView authorHeadImg;
        TextView dianzanCount;
        TextView authorHeadName;
        TextView tv_newtip;
        ImageView redBao;


        /**
         * The ids must exist in item_listview_video_rewrite_merchant. Otherwise the matching field
         * stays null, and a bind that uses it fails.
         */
        public RecyclerHolder(@NonNull View view) {
            super(view);
            ivCover = view.findViewById(R.id.anchor_btn_cover);
            tvTitle = view.findViewById(R.id.anchor_tv_title);
            tvHost = view.findViewById(R.id.host_name);
            videolist_sq = view.findViewById(R.id.videolist_sq);
            tvAnimation = view.findViewById(R.id.tv_animation);
            tvPlayBack = view.findViewById(R.id.tv_playback);
            tvLivestate = view.findViewById(R.id.tv_livestate_yes);
            tvLivestateNo = view.findViewById(R.id.tv_livestate_no);
            llLiveTypeTop = view.findViewById(R.id.ll_live_type_top);
            tvLiveType = view.findViewById(R.id.tv_live_type);
            llVideo = view.findViewById(R.id.llVideo);
            tv_video = view.findViewById(R.id.tv_video);
            mtvplayvod = view.findViewById(R.id.tv_play_vod);
            mllShop = view.findViewById(R.id.llShop);
            mivShop = view.findViewById(R.id.ivShop);
            distance = view.findViewById(R.id.distance);
            authorHeadImg = view.findViewById(R.id.author_head_img);
            dianzanCount = view.findViewById(R.id.dianzan_count);
            authorHeadName = view.findViewById(R.id.author_head_name);
            tv_newtip = view.findViewById(R.id.tv_newtip);
            redBao = view.findViewById(R.id.red_bao);

        }
    }

    /**
     * Asks for a live room's password before entering it. It holds the same six values that
     * onclickItem receives and passes them to onclickItemPwd only after the server accepts the
     * password. It is an inner class, so it reaches the adapter's listener directly.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {

        private String groupId, liveId, playUrl,isShexiang,shopId;
        private int num;
        private Button bt_pwd_false, bt_pwd_true;
        private EditText et_pwd;

        /**
         * The groupId argument here receives the entry's user id, as passed in at the stream-area
         * listener.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
            super(context, R.style.ShareDialog);

            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang=isShexiang;
            this.num = num;
            this.shopId=shopId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The views exist only after setContentView, so iniview must run after it. Otherwise
            // the findViewById calls in iniview would find nothing.
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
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
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The empty check uses the raw text, but the text that is sent is trimmed
                    // first.
                    if (!TextUtils.isEmpty(et_pwd.getText().toString())) {
                        String userId = SPStaticUtils.getString("sp_userId");
                        // Posts the live id, the stored user id and the password. The dialog stays
                        // open until the reply arrives.
                        OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD)
                                .addParams("liveId",liveId)
                                .addParams("userId", userId)
                                .addParams("password",et_pwd.getText().toString().trim()).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("pwd=========","" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d("pwd=========",response+liveId);
                                BaseModel baseModel =new Gson().fromJson(response,BaseModel.class);
                                // Code 1 means the password was accepted: the dialog closes and
                                // the host enters the room. Any other code shows the server
                                // message and keeps the dialog open so the user can try again. A
                                // null parse result does nothing.
                                if (baseModel!=null&&baseModel.getCode()==1) {
                                    dismiss();
                                    tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num,isShexiang,shopId);
                                } else if (baseModel != null) {
                                    ToastUtils.showShort(baseModel.getMsg());
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShort("请输入密码");
                    }


                    break;
                default:
                    break;
            }
        }

        private void iniData() {
        }
    }

    /**
     * Safe to call more than once, because cancel on a timer that was already cancelled has no
     * effect. The timers stay in the array after they are cancelled.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            // Reads each timer by position through keyAt, so sparse keys are not a problem.
            CountDownTimer customCountDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (customCountDownTimer != null) {
                customCountDownTimer.cancel();
            }
        }
    }

    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * Implemented by the screen that hosts the list. Each method receives ids as decimal strings
     * made from the entry's numeric fields.
     */
    public interface TCvideoInterface {
        /**
         * Called for live entries without a password. playUrl comes from the entry's telecamera,
         * and num is its personnum.
         */
        void onclickItem(String groupId, String liveId, String playUrl, int num,String isShexiang,String shopId);

        void onclickFl(String groupId);

        void onPlaybackVod(String liveId, String groupId);

        void onclickAuthor(String authorId);

        /**
         * Takes the same arguments as onclickItem but is called only after the server accepts the
         * password.
         */
        void onclickItemPwd(String groupId, String liveId, String playUrl, int num,String isShexiang,String shopId);

    }
}
