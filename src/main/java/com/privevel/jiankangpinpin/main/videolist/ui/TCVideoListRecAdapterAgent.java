/*
 * Binds each AgentListNew.DataBean row into a merchant card showing cover, category, like count,
 * distance, live state and author, and wires its taps. Most taps leave the adapter through the
 * TCvideoInterface listener, so setTCvideoInterface has to be called before the user can tap a
 * row. A password-protected row first opens InputPassWordDialog, which posts the password to the
 * server and calls onclickItemPwd only when the server accepts it. Tapping the category label
 * posts a cooperation invite after a confirm dialog, and tapping the together area opens a
 * one-to-one chat. All rows share the mLastClickTime tap guard and the mAnimation field.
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
import com.privevel.jiankangpinpin.main.model.SignResult;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapterAgent extends RecyclerView.Adapter<TCVideoListRecAdapterAgent.RecyclerHolder> {
    /**
     * Receives every play, author, playback and password-accepted event. Click handlers call it
     * without a null check, so it must be set before rows can be tapped.
     */
    private TCvideoInterface tCvideoInterface;
    private Context mContext;
    private Animation mAnimation;
    private List<AgentListNew.DataBean> mList = new ArrayList<>();
    private SparseArray<CountDownTimer> countDownCounters;
    public View mCurrentView;

    /**
     * Read once, when the adapter is built. inviteCooperate reads the same preference again at
     * request time instead of using this copy.
     */
    private final String spGroupId;//获取 sp_groupId 信息

    /**
     * Keeps the caller's list reference rather than a copy, so the caller's changes show up after
     * a notify call.
     */
    public TCVideoListRecAdapterAgent(Context context, List<AgentListNew.DataBean> mList) {
        mContext = context;
        this.mList = mList;
        countDownCounters = new SparseArray<>();
        // Only an initial value: setViewAnimation loads a fresh instance each time it starts an
        // animation and stores it here.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);

        spGroupId = SPStaticUtils.getString("sp_groupId");//获取 sp_groupId 信息

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_merchant2, parent, false);
        RecyclerHolder holder = new RecyclerHolder(view);
        // Holders are kept out of the recycle pool, so a running scale animation or an old click
        // listener is never carried into another row.
        holder.setIsRecyclable(false);
        // Overwritten on every holder creation, so it always holds the root view of the most
        // recent parent.
        mCurrentView = parent.getRootView();
        return holder;
    }

    /**
     * Shared by every row, so a tap on one row within 1000 ms of a tap on any row is ignored.
     */
    private long mLastClickTime = 0;

    @Override
    public void onBindViewHolder(@NonNull final RecyclerHolder holder, int position) {
        final AgentListNew.DataBean data = mList.get(position);

        // A works count of 0 hides the badge, and any other count is shown as plain text.
        if(data.getWorksNum()==0){
            holder.tv_newtip.setVisibility(View.GONE);
        }else {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(data.getWorksNum()+"");
        }


        String image = data.getImage();
        // A null or empty image path shows the app logo. Otherwise the path is treated as relative
        // and prefixed with HttpUtils.BASE_URL, with the logo also used if loading fails.
        if (TextUtils.isEmpty(image)) {
            holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);
        } else {

                Glide.with(mContext)
                        .load(HttpUtils.BASE_URL+image)
                        .error(R.drawable.jiankangpinpin_log)
                        .into(holder.ivCover);


        }

        // getCategory() is dereferenced directly, so every row is expected to carry a category.
        holder.tvLiveType.setText(data.getCategory().getName());

        // A result above -1 from compareTo means likeSum is at least 10000. For example, 12345
        // becomes 1.2345 and then "1.23w", 15000 becomes "1.50w", and 9999 stays "9999". Dividing
        // by 10000 always ends, so divide() without a scale cannot throw here.
        if(new BigDecimal(""+data.getLikeSum()).compareTo(new BigDecimal("10000"))>-1){

            holder.dianzanCount.setText(new BigDecimal(""+data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"w");
        }else {
            holder.dianzanCount.setText(data.getLikeSum()+"");

        }

        // Any non-zero activity status shows the red packet icon.
        if(data.getActivity_status()==0){
            holder.redBao.setVisibility(View.GONE);
        }else {
            holder.redBao.setVisibility(View.VISIBLE);

        }
        holder.distance.setText(data.getDistance());

        holder.authorHeadName.setText(data.getTitle());

        // The avatar path is prefixed with BASE_URL the same way as the cover and is cropped to a
        // circle.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(mContext)
                .load(HttpUtils.BASE_URL+data.getUser().getAvatar())
                .centerCrop()
                .apply(requestOptions)
                .into(holder.authorHeadImg);


        // Type "1" is the live case: the live badge shows and both it and the avatar pulse. Any
        // other type shows the not-live badge and cancels the avatar's animation.
        if (data.getType().equals("1")) {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestateNo.setVisibility(View.GONE);
            setViewAnimation(holder.tvLivestate, true);
            setViewAnimation(holder.authorHeadImg, true);
        } else {
            holder.tvLivestate.setVisibility(View.GONE);
            holder.tvLivestateNo.setVisibility(View.VISIBLE);
            setViewAnimation(holder.authorHeadImg, false);
        }
        // Asks for confirmation before sending an invite for this row's company. Because the
        // dialog is not cancelable, the user must choose a button, and the negative button only
        // closes it.
        holder.llLiveTypeTop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View view) {
                new AlertDialog.Builder(mContext, R.style.NormalDialog).setCancelable(false)
                        .setMessage("邀请进行合作")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                inviteCooperate(data.getCompany_id()+"");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .create().show();
            }
        });


        // Sends the row id and author id to the host for on-demand playback.
        holder.mtvplayvod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View view) {
                tCvideoInterface.onPlaybackVod(data.getId()+"",  data.getUser_id()+"");
            }
        });

        // Shortens the title with TCUtils.getLimitString using a limit of 10.
        holder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 10));//直播标题
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onclickFl(data.getUser_id()+"");
            }
        });

        // Opens the live room: a row with ispassword == 1 goes through the password dialog first.
        // Otherwise only type "1" rows are forwarded to onclickItem, and any other type shows a
        // not-yet-live toast. getTelecamera() is dereferenced in both forwarding paths.
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLastClickTime is updated even when a tap is ignored, so taps at 5000, 5600 and
                // 6400 ms all fail after the first, because each gap is under 1000 ms from the tap
                // before it.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {//双击问题
                    if(data.getIspassword()==1){//有密码的话显示输入密码dialog
                        new InputPassWordDialog(mContext, data.getUser_id()+"", data.getId()+"", data.getTelecamera().getPlayUrl(), data.getPersonnum(), data.getIs_telecamera()+"",data.getShop_id()+"").show();
                    }else {
                        if(data.getType().equals("1")){
                            tCvideoInterface.onclickItem(data.getUser_id()+"", data.getId()+"", data.getTelecamera().getPlayUrl(), data.getPersonnum(), data.getIs_telecamera()+"",data.getShop_id()+"");
                        }else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                        }
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        // Hands the author's user id to the host to show that author's works.
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                tCvideoInterface.onclickAuthor(data.getUser_id()+"");//作品集合
            }
        });

        // Opens a direct chat with the row's author.
        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                startChatActivity(data);
            }
        });


    }
    /**
     * Carries the row's play parameters until the server accepts the password, then forwards them
     * unchanged to onclickItemPwd.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;

        private String groupId;
        private String liveId;
        private String playUrl;
        private int num;
        private String isShexiang;
        private String shopId;


        /**
         * The row passes its user id as the groupId argument, and it is forwarded as is.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String isShexiang,String shopId) {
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
            this.setContentView(R.layout.dialog_input_password);
            // Views are looked up only after setContentView, which is why this runs inside
            // onCreate and not in the constructor.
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
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // An empty field stops here with a toast, and no request is sent.
                    if(TextUtils.isEmpty(et_pwd.getText().toString())){
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    // Sent together with the row's liveId so the server checks the password for
                    // this user and this room.
                    String userId = SPStaticUtils.getString("sp_userId");
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addParams("liveId", liveId)
                            .addParams("userId", userId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                // A network failure is only logged, so the dialog stays open and
                                // the user can try again.
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========","" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========",response+liveId);
                                    BaseModel model = new Gson().fromJson(response, BaseModel.class);
                                    // Code 1 means the password was accepted: the dialog closes,
                                    // then the host is told to enter the room. Any other code
                                    // shows the server's message. A null model, which Gson returns
                                    // for an empty body, does nothing.
                                    if (model != null && model.getCode() == 1) {
                                        dismiss();
                                        tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang,shopId);
                                    }else if (model != null) {
                                        ToastUtils.showShort(model.getMsg());
                                    }
                                }
                            });

                    break;
            }
        }
    }


    /**
     * Posts an invite from the stored agent id to the given company. The payer is "1" when the
     * stored group id is "3" and "2" for any other group.
     */
    private void inviteCooperate(String companyId) {
        OkHttpUtils
                .post()
                .url(HttpUtils.INSERTINVITE)
                .addParams("agentId", SPStaticUtils.getString("sp_agentId"))
                .addParams("companyId", companyId)
                .addParams("payer", SPStaticUtils.getString("sp_groupId").equals("3")?"1":"2")

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A response that fails to parse is silently dropped. For any parsed
                        // result, whatever its code, the server's message is shown as a toast.
                        try {
                            SignResult result = new Gson().fromJson(response, SignResult.class);
                            if (result.getCode() == 200) {
                            }
                            ToastUtils.showShort(result.getMsg());

                        } catch (Exception e) {
                        }

                    }
                });
    }


    /**
     * Builds a C2C conversation whose id is "user" plus the author id, so user_id 42 becomes
     * "user42". The chat title uses the nickname, or the user id when the nickname is empty.
     */
    private void startChatActivity(AgentListNew.DataBean data) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId("user" + data.getUser_id());
        chatInfo.setChatName(TextUtils.isEmpty(data.getUser().getNickname()) ? data.getUser_id() + "" : data.getUser().getNickname());

        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // NEW_TASK lets the activity start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);

    }



    /**
     * With action true, each call loads a new Animation instance so views do not share one running
     * animation. With false, an existing animation is cancelled and cleared, and a view without
     * one is left alone.
     */
    private void setViewAnimation(View view, boolean action) {
        if (action) {
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
            view.setAnimation(mAnimation);
            mAnimation.start();
        } else {
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
                view.clearAnimation();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each child view once, when the holder is created, so binding never searches the
     * layout.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle, tvHost, tvAnimation, tvPlayBack, tvLivestateNo, llLiveTypeTop, tvLiveType,tv_video,mtvplayvod;

        LinearLayout tvLivestate,llVideo,togetherLayout;
        TextView distance,dianzanCount,authorHeadName,tv_newtip;

        FrameLayout videolist_sq;
        ImageView authorHeadImg,redBao,mivShop;
        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvHost = itemView.findViewById(R.id.host_name);
            videolist_sq=itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tvPlayBack = itemView.findViewById(R.id.tv_playback);
            tvLivestateNo = itemView.findViewById(R.id.tv_livestate_no);
            tvLivestate = itemView.findViewById(R.id.tv_livestate_yes);
            llLiveTypeTop = itemView.findViewById(R.id.ll_live_type_top);
            tvLiveType = itemView.findViewById(R.id.tv_live_type);
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);
            mtvplayvod= itemView.findViewById(R.id.tv_play_vod);
            mivShop = itemView.findViewById(R.id.ivShop);

            distance = itemView.findViewById(R.id.distance);
            togetherLayout = itemView.findViewById(R.id.together_layout);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);

            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            authorHeadName = itemView.findViewById(R.id.author_head_name);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);

            redBao = itemView.findViewById(R.id.red_bao);
        }
    }


    /**
     * Must be called before rows can be tapped, because the handlers use this listener directly.
     */
    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }


    /**
     * Ids reach the host as strings built by concatenating the row's numeric fields with "".
     */
    public interface TCvideoInterface {
        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang,String shopId);

        void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang,String shopId);

        void onclickFl(String userId);
        void onclickAuthor(String authorId);

        void onPlaybackVod(String live_id, String user_id);//点播
    }

    /**
     * Cancels every timer stored in countDownCounters and does nothing when the array is null. The
     * array itself is not emptied.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

}
