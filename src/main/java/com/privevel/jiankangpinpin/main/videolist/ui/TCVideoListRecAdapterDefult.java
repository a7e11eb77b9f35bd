/*
 * Binds a list of AgentListNew.DataBean rooms into RecyclerView cards, and sends each tap on a
 * card to the host through TCvideoInterface. Each card shows a cover, viewer and like counts, live
 * state, a shop icon and a red-envelope badge. The host must call setTCvideoInterface before the
 * play, replay, author or room areas are tapped, because those listeners call it directly.
 * Password rooms go through the inner InputPassWordDialog: it posts the entered password and, when
 * the response code is 1, passes the same room arguments to onclickItemPwd. Open live rooms go
 * straight to onclickItem, chat taps open a one-to-one ChatActivity and shop taps open
 * MarketActivity.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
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
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapterDefult extends RecyclerView.Adapter<TCVideoListRecAdapterDefult.RecyclerHolder> {

    private Context mContext;
    /**
     * Host callback; it stays null until setTCvideoInterface is called, and the play, replay,
     * author and password-success paths all call it.
     */
    private TCvideoInterface tCvideoInterface;
    /**
     * One timestamp shared by every row, so a tap on the room area of any row within 1000 ms of
     * the previous tap on any row is ignored; 0 means there has been no tap yet.
     */
    private long mLastClickTime = 0;
    /**
     * Timers keyed by int; in this class only cancelAllTimers reads it.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Holds the most recently loaded scale animation, because setViewAnimation replaces it on
     * every start.
     */
    private Animation mAnimation;

    private final String spGroupId;

    /**
     * The constructor replaces this default with the caller's list reference, so changes the
     * caller makes appear after a notify call.
     */
    private List<AgentListNew.DataBean> mList = new ArrayList<>();

    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    public TCVideoListRecAdapterDefult(Context context, List<AgentListNew.DataBean> listVideoDefult) {
        mContext = context;
        mList = listVideoDefult;
        countDownCounters = new SparseArray<>();
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);

        // Read once here, so a later change to the stored "sp_groupId" is not seen by this
        // adapter.
        spGroupId = SPStaticUtils.getString("sp_groupId");
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_listview_video_rewrite_defult, viewGroup, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder viewHolder, int i) {
        final AgentListNew.DataBean data = mList.get(i);
        // The works badge is hidden at zero and shows the raw count otherwise.
        if (data.getWorksNum()==0){
            viewHolder.tv_newtip.setVisibility(View.GONE);
        }else {
            viewHolder.tv_newtip.setVisibility(View.VISIBLE);
            viewHolder.tv_newtip.setText(data.getWorksNum()+"");
        }
        String bgImg = data.getImage();
        // A null or empty image path falls back to the app logo; otherwise the relative path is
        // appended to BASE_URL, and the logo is also used on load error.
        if (TextUtils.isEmpty(bgImg)) {
            viewHolder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);
        } else {
            Glide.with(mContext)
                    .load(HttpUtils.BASE_URL + bgImg)
                    .error(R.drawable.jiankangpinpin_log)
                    .into(viewHolder.ivCover);
        }

        viewHolder.tvViewerCount.setText(data.getPersonnum() + "");
        viewHolder.authorHeadName.setText(data.getTitle());

        // compareTo(...) > -1 means the like sum is at least 10000; such counts are shown in units
        // of ten thousand with two decimals and a "w" suffix, e.g. 12345 gives 1.2345 and then
        // 1.23w, and 10000 gives 1.00w.
        if (new BigDecimal("" + data.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            viewHolder.dianzanCount.setText(new BigDecimal("" + data.getLikeSum()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
        } else {
            viewHolder.dianzanCount.setText(data.getLikeSum() + "");
        }
        // The red-envelope icon shows for any nonzero is_activity value.
        if (data.getIs_activity()==0){
            viewHolder.redBao.setVisibility(View.GONE);
        }else {
            viewHolder.redBao.setVisibility(View.VISIBLE);
        }

        RequestOptions options = RequestOptions.circleCropTransform();
        // Expects data.getUser() to be non-null, here and in startChatActivity; the avatar path is
        // appended to BASE_URL and cropped to a circle.
        Glide.with(mContext).load(HttpUtils.BASE_URL + data.getUser().getAvatar()).centerCrop().apply(options).into(viewHolder.authorHeadImg);
        //放心购 0没商铺 非0有商铺
        if (data.getShop_id() == 0){
            Glide.with(mContext).load(R.drawable.shopcar_gray).into(viewHolder.mivShop);
        }else {
            Glide.with(mContext).load(R.drawable.caty).into(viewHolder.mivShop);
        }
        /*进入商铺*/
        viewHolder.mllShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No shop gives one toast, and a shop with neither goods nor courses gives
                // another; otherwise MarketActivity opens with shop_type "1" when goods exist and
                // "2" when only courses exist.
                if (data.getShop_id() != 0){
                    if (data.getShop_goods_count()>0||data.getShop_course_count()>0){
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("shopId",data.getShop_id()+"");
                        intent.putExtra("authorId",data.getUser_id()+"");
                        intent.putExtra("type","1");//来自视频列表页
                        if (data.getShop_goods_count()>0){
                            intent.putExtra("shop_type","1");//有商品
                        }else {
                            intent.putExtra("shop_type","2");//无商品有商铺
                        }
                        mContext.startActivity(intent);
                    }else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }
                }else {
                    ToastUtils.showShort("该作者还有没有店铺");
                }
            }
        });
        //1直播中，其余未开播
        if (data.getType().equals("1")) {
            // Live rows show the live badge and start the scale animation on both the badge and
            // the avatar; other rows hide the badge and stop the avatar's animation, which matters
            // because recycled holders keep the previous row's animation.
            viewHolder.tvLivestate.setVisibility(View.VISIBLE);
            viewHolder.tvLivestateNo.setVisibility(View.GONE);
            setViewAnimation(viewHolder.tvLivestate, true);
            setViewAnimation(viewHolder.authorHeadImg, true);
        } else {
            viewHolder.tvLivestate.setVisibility(View.GONE);
            viewHolder.tvLivestateNo.setVisibility(View.VISIBLE);
            setViewAnimation(viewHolder.authorHeadImg, false);
        }
        // The short title passes a limit of 10 to TCUtils.getLimitString, while authorHeadName
        // gets the full title.
        viewHolder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 10));
        viewHolder.mlinearChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCVideoListRecAdapterDefult.this.startChatActivity(data);
            }
        });
        viewHolder.mtvplayvod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay receives the room id first and the author's user id second.
                tCvideoInterface.onPlaybackVod(data.getId() + "", data.getUser_id() + "");
            }
        });
        //判断是否有密码
        viewHolder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap (mLastClickTime 0), or a tap more than 1000 ms after the previous
                // one, proceeds. mLastClickTime is updated on every tap, ignored ones included, so
                // taps 500 ms apart keep being ignored until a pause longer than one second.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    // Password rooms open the dialog whatever their live state, passing user_id as
                    // groupId and the room id as liveId; getTelecamera() must be non-null on both
                    // branches.
                    if (data.getIspassword() == 1) {
                        //判断是否有输入密码
                            InputPassWordDialog dialog = new InputPassWordDialog(mContext, data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl(), data.getPersonnum(), data.getIs_telecamera() + "",data.getShop_id()+"");
                            dialog.show();

                    } else {
                        // Open rooms are entered only when type is "1"; any other type shows a
                        // not-yet-live toast.
                        if (data.getType().equals("1")) {
                            tCvideoInterface.onclickItem(data.getUser_id() + "", data.getId() + "", data.getTelecamera().getPlayUrl(), data.getPersonnum(), data.getIs_telecamera() + "",data.getShop_id()+"");

                        } else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                        }
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        //抖音作者入口
        viewHolder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                //抖音入口的作者主页
                tCvideoInterface.onclickAuthor(data.getUser_id() + "");
            }
        });
    }

    /**
     * Starting loads a fresh instance on each call, so each view runs its own animation; stopping
     * cancels and clears only when an animation is attached.
     */
    private void setViewAnimation(View v, boolean startState) {
        if (startState) {
            mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale);
            v.setAnimation(mAnimation);
            mAnimation.start();
        } else {
            if (v.getAnimation() != null) {
                v.getAnimation().cancel();
                v.clearAnimation();
            }
        }
    }

    /**
     * Builds a C2C ChatInfo whose id is "user" plus the author's user id (user_id 42 gives
     * "user42"). It is named by the nickname, or by the user id string when the nickname is empty,
     * and NEW_TASK is added before ActivityUtils starts it.
     */
    private void startChatActivity(AgentListNew.DataBean videoListBean) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId("user" + videoListBean.getUser_id());
        String customerUserId = videoListBean.getUser_id() + "";
        String accountName = TextUtils.isEmpty(videoListBean.getUser().getNickname()) ? customerUserId : videoListBean.getUser().getNickname();
        chatInfo.setChatName(accountName);
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, so rows only change when that list
        // and a notify call change.
        return mList.size();
    }

    /**
     * An inner (non-static) class, so the success callback can reach the adapter's
     * tCvideoInterface; it holds the room arguments until the server accepts the password.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false, bt_pwd_true;
        private EditText et_pwd;
        private String groupId, liveId;
        private String playUrl, isShexiang;
        private int num;
        private String shopId;

        /**
         * Only stores the arguments; the views are built later in onCreate when show() first runs.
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
            // The layout must be set before iniview looks up the buttons and the input field.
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

        private void iniData() {

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // The emptiness check uses the untrimmed text while the posted value is
                    // trimmed, so input of only spaces passes the check and posts an empty
                    // password.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    // The current user id comes from the "sp_userId" preference and is sent along
                    // with liveId and the password.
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
                                    // On a network error the message is only logged and the dialog
                                    // stays open for another try.
                                    Log.d("pwd=========", "" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);
                                    BaseModel model = new Gson().fromJson(response, BaseModel.class);
                                    // Code 1 dismisses the dialog and forwards the stored
                                    // arguments; any other parsed code shows the server's msg, and
                                    // a null parse result does nothing.
                                    if (model != null && model.getCode() == 1) {
                                        dismiss();
                                        tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang,shopId);
                                    } else if (model != null) {
                                        ToastUtils.showShort(model.getMsg());
                                    }
                                }
                            });

                    break;
            }
        }
    }

    /**
     * Cancels every non-null timer but leaves the entries in the array; it returns at once if the
     * array was never created.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Looks up all views once per created holder, so binding only sets data and listeners.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvAnimation, tvTitle, tvHost, mtv_live, tv_video, tvViewerCount, authorHeadName, dianzanCount, tvLivestateNo, tv_newtip;
        ImageView ivCover, authorHeadImg, mivShop,redBao;
        FrameLayout videolist_sq;
        LinearLayout mllShop, tvLivestate, llVideo, mlinearChat;
        TextView mtvplayvod;//观看回放

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvHost = itemView.findViewById(R.id.host_name);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            mtv_live = itemView.findViewById(R.id.tv_live);
            tvLivestate = itemView.findViewById(R.id.tv_livestate);//直播中
            llVideo = itemView.findViewById(R.id.llVideo);
            tv_video = itemView.findViewById(R.id.tv_video);
            mtvplayvod = itemView.findViewById(R.id.tv_play_vod);

            mllShop = itemView.findViewById(R.id.llShop);
            mivShop = itemView.findViewById(R.id.ivShop);
            mlinearChat = itemView.findViewById(R.id.linear_chat);//聊天
            tvViewerCount = itemView.findViewById(R.id.tv_viewer_count);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            authorHeadName = itemView.findViewById(R.id.author_head_name);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            tvLivestateNo = itemView.findViewById(R.id.tv_livestate_no);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            redBao = itemView.findViewById(R.id.red_bao);
        }
    }

    /**
     * Each id reaches the host as a string built from a number in onBindViewHolder; groupId
     * carries the author's user_id and isShexiang carries is_telecamera.
     */
    public interface TCvideoInterface {
        //进入直播间
        void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang,String shopId);

        void onclickAuthor(String authorId);//作者主页

        void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang,String shopId);//输入密码进入直播间

        void onPlaybackVod(String liveId, String authorId);//观看回放，直播id  作者id

    }
}
