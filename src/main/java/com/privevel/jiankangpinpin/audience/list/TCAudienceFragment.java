package com.privevel.jiankangpinpin.audience.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.TcAudienceShopModleAdapter;
import com.privevel.jiankangpinpin.audience.JkbRechargeActivity;
import com.privevel.jiankangpinpin.audience.ProductActivity;
import com.privevel.jiankangpinpin.audience.TCFrequeControl;
import com.privevel.jiankangpinpin.common.msg.TCChatEntity;
import com.privevel.jiankangpinpin.common.msg.TCChatMsgListAdapter;
import com.privevel.jiankangpinpin.common.msg.TCSimpleUserInfo;
import com.privevel.jiankangpinpin.common.report.TCELKReportMgr;
import com.privevel.jiankangpinpin.common.ui.ErrorDialogFragment;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.common.utils.TiemUtils;
import com.privevel.jiankangpinpin.common.utils.WrapContentLinearLayoutManager;
import com.privevel.jiankangpinpin.common.widget.TCInputTextMsgDialogNew;
import com.privevel.jiankangpinpin.common.widget.TCSwipeAnimationController;
import com.privevel.jiankangpinpin.common.widget.TCUserAvatarListAdapter;
import com.privevel.jiankangpinpin.common.widget.beauty.LiveRoomBeautyKit;
import com.privevel.jiankangpinpin.common.widget.danmaku.TCDanmuMgr;
import com.privevel.jiankangpinpin.common.widget.like.TCHeartLayout;
import com.privevel.jiankangpinpin.common.widget.video.TCVideoView;
import com.privevel.jiankangpinpin.common.widget.video.TCVideoViewMgr;
import com.privevel.jiankangpinpin.dialog.showBottomDialog;
import com.privevel.jiankangpinpin.login.TCUserMgr;
import com.privevel.jiankangpinpin.login.model.BaseModleThree;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.login.model.EnterExitLiveModel;
import com.privevel.jiankangpinpin.login.model.GiftCustomMsg;
import com.privevel.jiankangpinpin.login.model.GiftModelFromServer;
import com.privevel.jiankangpinpin.login.model.LikeLiveModel;
import com.privevel.jiankangpinpin.login.model.LiveUserInfo;
import com.privevel.jiankangpinpin.login.model.SendGiftResult;
import com.privevel.jiankangpinpin.login.model.UserEntity;
import com.privevel.jiankangpinpin.login.model.VideoUserInfo;
import com.privevel.jiankangpinpin.main.model.AddShopVo;
import com.privevel.jiankangpinpin.main.model.LiveCollectLiveModle;
import com.privevel.jiankangpinpin.main.model.LiveGetLivePersonNum;
import com.privevel.jiankangpinpin.main.model.LiveGetLiveProductInfoModle;
import com.privevel.jiankangpinpin.main.model.LiveGetMyLiveInfo;
import com.privevel.jiankangpinpin.main.model.LiveShopAudientModle;
import com.privevel.jiankangpinpin.main.model.SendLiveCommentModel;
import com.privevel.jiankangpinpin.main.model.ShopListData;
import com.privevel.jiankangpinpin.main.model.ShopListData3;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoInfo;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.jiankangpinpin.utils.PopUtils;
import com.privevel.jiankangpinpin.utils.RxTimer;
import com.privevel.jiankangpinpin.utils.Utils;
import com.privevel.jiankangpinpin.view.CircleProgress2;
import com.privevel.jiankangpinpin.view.SpaceItemOddDecoration;
import com.privevel.liteav.demo.beauty.BeautyPanel;
import com.privevel.liteav.demo.beauty.BeautyParams;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

import okhttp3.Call;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.GiftPanelControl;
import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;

/**
 * The lint suppression covers the two-argument constructor. When Android recreates a fragment it
 * calls the no-argument constructor, which leaves tcVideoInfo as a fresh empty TCVideoInfo and
 * mPos at 0.
 */
@SuppressLint("ValidFragment")
public class TCAudienceFragment extends BaseFragment implements IMLVBLiveRoomListener, View.OnClickListener, TCInputTextMsgDialogNew.OnTextSendListener {

    private static final String TAG = "TCAudienceFragment";

    /**
     * Minimum gap in milliseconds between two link-mic requests, checked in the link-mic button
     * listener. With the last accepted request at 10000 ms, a click at 12500 ms is refused with a
     * toast and a click at 13000 ms goes through.
     */
    private static final long LINK_MIC_INTERVAL = 3000;

    /**
     * Bound to the main looper. notifyMsg posts every chat change through it, so the list and its
     * adapter are touched on the main thread whichever thread delivered the room message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in lazyLoad and set to null in stopLoad. It hands out TCVideoView slots by user id,
     * both for remote anchors and for this viewer's own preview during link mic.
     */
    private TCVideoViewMgr mVideoViewMgr;

    /**
     * Room id given to enterRoom and exitRoom. startPlay and stopPlay reset it from
     * tcVideoInfo.groupId before use, because getUserInfo overwrites it with the logged-in account
     * id. initPusherFocus reads it as the author id.
     */
    private String mGroupId = "";
    private String mUserId = "";
    private String mNickname = "";
    private String mAvatar = "";

    /**
     * Ids returned by the enter-live request. The exit report sends both, and sendText sends
     * LiveLookAccessId with each comment. Until the enter response arrives they are null, except
     * that LiveLookLogId becomes "" on the first liveLook call; while unset they are sent as empty
     * strings.
     */
    private String LiveLookAccessId;
    private String LiveLookLogId;

    private String mFileId = "";

    private String mTimeStamp = "";
    private String mCoverUrl = "";
    private String mTitle = "";
    private String liveID;
    private String programId;
    private String liveDesc;
    private RelativeLayout buttonToolBar;
    private TextView mTvPusherName;
    private ImageView mIvAvatar;
    private TextView mMemberCount;
    private ListView mListViewMsg;
    /**
     * Backing list of TCChatMsgListAdapter. Only notifyMsg changes it, on the main thread, and it
     * keeps the list to about a thousand entries.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private Button mBtnLinkMic;
    private Button mBtnSwitchCamera;
    private BeautyPanel mBeautyControl;
    private TCHeartLayout mHeartLayout;
    private ImageView mBgImageView;

    private ImageView ibt_liwuhe;
    private RecyclerView mUserAvatarList;
    private TCUserAvatarListAdapter mAvatarListAdapter;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Wall-clock milliseconds taken at the start of lazyLoad. stopLoad reports the difference, in
     * whole seconds, as the play duration.
     */
    private long mStartPlayPts;

    private TCFrequeControl mLikeFrequeControl;

    /**
     * mPlaying makes startPlay a no-op while already in the room, and stopPlay clears it.
     * mIsBeingLinkMic is true only between a successful joinAnchor and stopLinkMic, and it decides
     * whether the button starts or stops link mic. mLastLinkMicTime is the time of the last
     * request that passed the LINK_MIC_INTERVAL check.
     */
    private boolean mPlaying = false;
    private boolean mIsBeingLinkMic;
    private long mLastLinkMicTime;

    private IDanmakuView mDanmuView;
    private TCDanmuMgr mDanmuMgr;

    /**
     * Likes tapped here since the last accepted like report. It is seeded from
     * tcVideoInfo.likeCount in lazyLoad and incremented by the like button. dianZan sends it as
     * likeNum, the like timer sends it as the cmd 4 message body, and it is reset to 0 when
     * dianZan gets code 1.
     */
    private long mHeartCount;

    private TCInputTextMsgDialogNew mInputTextMsgDialog;

    private String mPusherId;
    private String mPusherNickname;
    private String mPusherAvatar;
    private Toast mNoticeToast;
    private Timer mNoticeTimer;
    private String playUrl;
    private Animation mAnimation;

    /**
     * Anchors whose remote video is playing, with at most one entry per userID compared
     * case-insensitively. onAnchorEnter adds to it, onDoAnchorExit removes from it and stopLinkMic
     * clears it.
     */
    private List<AnchorInfo> mPusherList = new ArrayList<>();
    /**
     * Room description passed to the two-argument constructor. lazyLoad, startPlay and stopPlay
     * read the room id, play URL, live id and anchor fields from it.
     */
    TCVideoInfo tcVideoInfo = new TCVideoInfo();
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();
    private RelativeLayout mControlLayer;
    private TCSwipeAnimationController mTCSwipeAnimationController;
    private MLVBLiveRoom mLiveRoom;

    /**
     * Audience count shown in the header, including this viewer. initView and getOnlineNum add 1
     * to their starting number, handleAudienceJoinMsg adds 1 per newly listed user, and the back
     * button subtracts 1 when it reports the count.
     */
    private long mCurrentAudienceCount;


    private TextView dianzanCount;
    /**
     * Server like total as a decimal string, taken from the enter response or a successful
     * dianZan. It stays null until one of them succeeds, and while it is null neither the like
     * button nor cmd 4 messages change the displayed count.
     */
    private String mLikeCount;
    private String shopId;
    private ImageView liveLog;

    private LinearLayout llBottomGift;
    private LinearLayout llGift;
    private LinearLayout llShop;
    private String mGifturl = "";
    private String spGroupId;

    private GiftControl giftControl;
    private int product_id;
    /**
     * Message posted to myhandler by requestShopInfo. What 1 hides the product bar, and what 2
     * carries the product fields in its data Bundle for Myhandler to show.
     */
    private Message msg;
    private Myhandler myhandler;
    /**
     * Set to this in lazyLoad and passed as the first argument of showLiveShopInfo.
     */
    private TCAudienceFragment myTcAudience;
    private String activityPrice;
    private RelativeLayout mrelativeLayout;
    /**
     * Wall-clock milliseconds used as "now" when product countdowns are computed; the
     * seconds-based code divides it by 1000. It is 0 until first assigned.
     */
    private long nowDateTimeLong;
    /**
     * Rows shown in the product pop-up and ticked by startProductCountdown. getShoplist replaces
     * it on page 1 and appends later pages, addShop1 and addShop2 append converted rows, and
     * getShoplist2 clears it before reading the first product.
     */
    private List<LiveShopAudientModle.DataBean.RowsBean> shopDataList;
    private TimerTask timerTask;
    private RelativeLayout mrelativeLayout1;
    private String vieoUrl;
    /**
     * First product row from getShoplist2. It is null when there is no row or the request did not
     * return code 1. The red-packet ticker uses it each second to show or hide the product bar.
     */
    private LiveShopAudientModle.DataBean.RowsBean rowsBeanLiveShop = null;
    /**
     * Red-packet cycle length in minutes, from the live info. startRedPacketTicker multiplies it
     * by 60 to get seconds, so 5 gives a 300-second cycle.
     */
    private int activityCycle = 0;
    /**
     * Red-packet switch from the live info: progress runs only while it is 1. getRedBaoMoney sets
     * it to 0 on response code 120, which hides the ring from the next tick.
     */
    private int activityStatus;
    private TextView tvCoinNum;
    private String userId;
    private String giftid;
    private String authorId;
    /**
     * Red-packet ring progress as a percentage. It grows each tick until it reaches 100, and it is
     * reset to 0 when the viewer taps the packet or closes its pop-up.
     */
    private BigDecimal nowRedProgress = BigDecimal.ZERO;
    private ImageView circleProgressIn;
    private TextView IncircleProgressText;
    private CircleProgress2 circleProgressAudience;
    /**
     * True once the red-packet pop-up and vibration have fired for the current full ring.
     * startAnimationSet runs on every tick while the ring is full, and this flag keeps the pop-up
     * and vibration to one showing. The ticker resets it while the ring is not full, and so do
     * both reset paths.
     */
    private boolean isRedBao = false;
    private String mGiftName = "";
    private String mGiftPrice = "";
    /**
     * Tip amount sent by sendGiftNum. The preset buttons set it through selectShapeButton, and the
     * amount field sets it to the typed text. It starts at "0" and keeps its last value across
     * dialogs.
     */
    private String giftMoney = "0";
    private ImageView liveRedBao, liveRedBaoClose;
    private AnimationSet animationSet;
    /**
     * Whether the welcome notice has been added to chat. It stays true for this fragment instance,
     * so entering the room again does not repeat the notice.
     */
    boolean isFirst = false;
    private int mPos;


    //商品列表弹窗的上拉加载
    private SmartRefreshLayout refreshLayoutShop;


    /**
     * Whether the next message from the input pop-up goes out as danmaku (cmd 5) or as plain room
     * text. Both barrage controls toggle it.
     */
    private boolean mDanmuOpen = false;

    /**
     * Product list pop-up. getRadioProductList rebuilds it on each first-page load, and
     * getShoplist shows it after each successful page.
     */
    private PopupWindow popupWindow;
    /**
     * Page requested by getShoplist. Load-more increments it and getRadioProductList resets it to
     * 1. getShoplist2 reads it only to pick its toast text.
     */
    int pageNum = 1;
    String pageSize = "10";
    private TcAudienceShopModleAdapter tcAudienceShopModleAdapter;



    /**
     * Per-second product countdown, six-second like report and per-second red-packet ticker.
     * stopLoad cancels the like and red-packet timers and onDestroy cancels all three. getShoplist
     * also cancels the countdown before restarting it.
     */
    RxTimer productCountdownTimer = new RxTimer();
    RxTimer likeReportTimer = new RxTimer();
    RxTimer redPacketTimer = new RxTimer();
    /**
     * activityCycleBigDecimal is activityCycle as a BigDecimal. secondsBig is the number of
     * seconds left in the current red-packet cycle, shown under the ring: a 5-minute cycle starts
     * at 300 and loses 1 per tick.
     */
    BigDecimal activityCycleBigDecimal = BigDecimal.ZERO;
    BigDecimal secondsBig = BigDecimal.ZERO;

    /**
     * Follow button, visible only while the author-centre response says the viewer does not follow
     * the author.
     */
    private TextView tvFocus;

    /**
     * Used when the system recreates the fragment; tcVideoInfo then stays the empty default.
     */
    public TCAudienceFragment() {
    }

    /**
     * Stores the room to play and the page position. Nothing else reads them until lazyLoad.
     */
    public TCAudienceFragment(TCVideoInfo tcVideoInfo, int pos) {
        this.tcVideoInfo = tcVideoInfo;
        this.mPos = pos;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens the product pop-up by requesting page pageNum. Only getRadioProductList resets pageNum
     * to 1, and it runs on a first-page response. After a load-more, the next open therefore
     * requests the later page and appends it to the existing list.
     */
    private void initShop() {

        getShoplist();
    }

    /**
     * Wires the gift panel: it toggles between the panel and the chat and toolbar, loads the coin
     * balance and the gift list, and builds the on-screen gift animator and the recharge link. The
     * two requests run independently, and each touches only its own views.
     */
    private void initGiftPanel() {
        ImageView gift_panel = findViewById(R.id.gift_panel);
        llGift = findViewById(R.id.giftLayout);
        Button btn_close_gift = findViewById(R.id.btn_close_gift);
        llBottomGift = findViewById(R.id.bottom);
        tvCoinNum = findViewById(R.id.toolbox_tv_num);
        RecyclerView mRecyclerView = findViewById(R.id.rv_gift);
        ViewPager mViewpager = findViewById(R.id.toolbox_pagers_face);
        LinearLayout mDotsLayout = findViewById(R.id.face_dots_container);
        buttonToolBar= findViewById(R.id.tool_bar);
        // Opening the panel hides the chat list and toolbar through changeMsgView(false), and
        // closing it shows them again. The close button below toggles the same way.
        gift_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llBottomGift.getVisibility() == View.VISIBLE){
                    llBottomGift.setVisibility(View.GONE);
                    changeMsgView(true);

                }else {
                    llBottomGift.setVisibility(View.VISIBLE);
                    changeMsgView(false);
                }

            }
        });
        btn_close_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llBottomGift.getVisibility() == View.VISIBLE) {
                    changeMsgView(true);
                    llBottomGift.setVisibility(View.GONE);
                } else {
                    llBottomGift.setVisibility(View.VISIBLE);
                    changeMsgView(false);
                }

            }
        });

        // Coin balance for the panel header. onResume repeats this request so the figure updates
        // after a recharge.
        OkHttpUtils.post().url(HttpUtils.ADDRESSGETUSERINFO).addParams("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LiveUserInfo bean = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, LiveUserInfo.class);
                    if (bean.getCode() == 1) {
                        tvCoinNum.setText(bean.getData().getPpb());
                    }
                } catch (Exception e) {

                }

            }
        });

        // Gifts for this live, as one page of up to 100. The panel's pager and list are filled
        // only after this returns code 1.
        OkHttpUtils.post().url(HttpUtils.LIVE_GIFT_LIST).addParams("userId", userId).addParams("liveId", liveID).addParams("pageNum", "1").addParams("pageSize", "100").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    GiftModelFromServer bean = new Gson().fromJson(response, GiftModelFromServer.class);
                    if (bean.getCode() == 1) {
                        List<GiftModel> list = new ArrayList<>();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            GiftModel giftModel = new GiftModel();
                            giftModel.setJumpCombo(1);
                            giftModel.setGiftName(bean.getData().get(i).getName());
                            giftModel.setGiftPrice(bean.getData().get(i).getPpb_price());
                            // Gift images come back as server-relative paths and are joined to
                            // BASE_URL. The numeric id is turned into a string for GiftModel.
                            giftModel.setGiftPic(HttpUtils.BASE_URL + bean.getData().get(i).getImage());
                            giftModel.setGiftId(bean.getData().get(i).getId() + "");
                            list.add(giftModel);

                        }


                        GiftPanelControl giftPanelControl = new GiftPanelControl(getActivity(), mViewpager, mRecyclerView, mDotsLayout);
                        giftPanelControl.init(list);
                        // The first listener only records the selected gift. The second records it
                        // and sends it at once through sendGiftUrl, which needs mGiftName to be
                        // non-empty.
                        giftPanelControl.setGiftListener(new GiftPanelControl.GiftListener() {
                            @Override
                            public void getGiftInfo(String giftUrl, String name, String price, String giftId) {
                                mGifturl = giftUrl;
                                mGiftName = name;
                                mGiftPrice = price;
                                giftid = giftId;

                            }
                        });
                        giftPanelControl.setGiftListener2(new GiftPanelControl.GiftListener2() {
                            @Override
                            public void getGiftInfo2(String giftUrl, String name, String price, String giftId) {
                                mGifturl = giftUrl;
                                mGiftName = name;
                                mGiftPrice = price;
                                giftid = giftId;
                                sendGiftUrl();

                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("GiftPanelControl", e.getMessage());
                }


            }
        });
        // The animator is built synchronously, before either response, so handleGiftMsg and
        // sendGiftUrl can load gifts into it as soon as lazyLoad has run.
        LinearLayout giftParent = findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(getActivity());
        giftControl.setGiftLayout(giftParent, 3)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());
        TextView toolbox_tv_gift_num = findViewById(R.id.toolbox_tv_gift_num);
        TextView toolbox_tv_recharge = findViewById(R.id.toolbox_tv_recharge);
        // Opens the recharge screen for this user; onResume then refreshes the coin balance.
        toolbox_tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转充值页面
                Intent intent = new Intent(getActivity(), JkbRechargeActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
            }
        });
    }


    /**
     * Turns a cmd 110 room message, JSON in the GiftCustomMsg shape, into a one-count GiftModel
     * for the animator. giftTime must be a decimal number string. A non-numeric value, including
     * an empty one, makes Long.valueOf throw, and the message is only logged.
     */
    private void handleGiftMsg(String data) {

        try {
            GiftCustomMsg giftCustomMsg = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(data, GiftCustomMsg.class);
            GiftModel giftModel = new GiftModel();
            giftModel.setGiftId(giftCustomMsg.getGiftId())
                    .setGiftName(giftCustomMsg.getGiftName())
                    .setGiftCount(1)
                    .setGiftPic(giftCustomMsg.getGiftUrl())
                    .setSendUserId(giftCustomMsg.getUserId())
                    .setSendUserName(giftCustomMsg.getUserName())
                    .setSendUserPic(giftCustomMsg.getUserPic())
                    .setSendGiftTime(Long.valueOf(giftCustomMsg.getGiftTime()))
                    .setCurrentStart(false);
            giftModel.setJumpCombo(1);
            giftControl.loadGift(giftModel);
        } catch (Exception e) {
            Log.e("handleGiftMsg", e.getMessage());
        }

    }

    //type 1：进入直播间，其他：退出直播间
    private void liveLook(int type) {
        // After any call this field is non-null. The null check in stopPlay
        // therefore passes from the first enter onward, and the exit report is sent even when the
        // enter request failed.
        LiveLookLogId = LiveLookLogId == null ? "" : LiveLookLogId;
        // Enter report. Its response supplies the ids used later by the exit report and by
        // comments, plus the room's like total.
        if (type == 1) {
            OkHttpUtils.post().url(HttpUtils.LIVEENTERLIVE).addParams("userId", "" + userId).addParams("liveId", liveID).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("liveLookerror1", e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("liveLook", response + "--" + liveID);
                    EnterExitLiveModel model = new Gson().fromJson(response, EnterExitLiveModel.class);
                    if (model != null && model.getCode() == 1) {
                        LiveLookLogId = model.getData().getDataId();
                        LiveLookAccessId = "" + model.getData().getAccessId();
                        mLikeCount = model.getData().getLikeCount();
                        // Totals of 10000 or more are shown in units of 10000 to two places with
                        // "w", so 25000 gives "2.50w". Dividing by 10000 always terminates, so the
                        // exact divide does not throw.
                        if (new BigDecimal(mLikeCount).compareTo(new BigDecimal("10000")) > -1) {
                            dianzanCount.setText(new BigDecimal(model.getData().getLikeCount()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
                        } else {
                            dianzanCount.setText(mLikeCount);
                        }
                    }
                }
            });
        } else {
            // Exit report. dianZan first sends any likes tapped since the last batch. The stored
            // ids are then sent, as empty strings when the enter response never arrived.
            dianZan();
            OkHttpUtils.post().url(HttpUtils.LIVEEXITLIVE)
                    .addParams("accessId", StringUtils.isEmpty(LiveLookAccessId) ? "" : LiveLookAccessId)
                    .addParams("dataId", StringUtils.isEmpty(LiveLookLogId) ? "" : LiveLookLogId)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Log.e("liveLook", response + "--" + liveID);
                    new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, BaseModleTwo.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }

    /**
     * Fetches the current product of programId and turns the result into a Message for myhandler.
     * It sends what 2, with the fields in a Bundle, when product_id is non-zero. It sends what 1
     * on a request error, a non-1 code, a zero product_id or a parse failure.
     */
    private void requestShopInfo() {
        OkHttpUtils.get().url(HttpUtils.LIVEGETLIVEPRODUCTINFO).addParams("liveId", programId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                msg = new Message();
                msg.what = 1;
                myhandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("timerTask", programId + "---" + response);
                try {
                    LiveGetLiveProductInfoModle bean = new Gson().fromJson(response, LiveGetLiveProductInfoModle.class);
                    if (bean.getCode() == 1) {
                        msg = new Message();
                        LiveGetLiveProductInfoModle.DataDTO data = bean.getData();
                        // A product_id of 0 hides the bar, the same as a failure.
                        if (data.getProduct_id() != 0) {
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            product_id = data.getProduct_id();
                            bundle.putInt("id", product_id);
                            // If reading the optional fields throws, name and image fall back to
                            // empty strings; the id has already been stored by then.
                            try {
                                bundle.putString("name", data.getName());
                                bundle.putString("image", data.getImage());
                                bundle.putString("price", data.getSpecial_price());
                                bundle.putString("original_price", data.getOriginal_price());
                                bundle.putString("type", data.getProduct_type());
                            } catch (Exception e) {
                                bundle.putString("name", "");
                                bundle.putString("image", "");
                            }
                            msg.setData(bundle);
                        } else {
                            msg.what = 1;
                        }
                        myhandler.sendMessage(msg);
                    } else {
                        msg = new Message();
                        msg.what = 1;
                        myhandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    msg = new Message();
                    msg.what = 1;
                    myhandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Play-duration start; stopLoad measures from here.
        mStartPlayPts = System.currentTimeMillis();

        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);

        // The anchor's display name falls back to the anchor's user id when the nickname is empty.
        // The like and audience counts are parsed from their string form.
        mPusherId = tcVideoInfo.userId != null ? tcVideoInfo.userId : "";
        mGroupId = tcVideoInfo.groupId;
        mPusherNickname = TextUtils.isEmpty(tcVideoInfo.nickname) ? tcVideoInfo.userId : tcVideoInfo.nickname;
        mPusherAvatar = tcVideoInfo.avatar;
        mHeartCount = Long.decode(tcVideoInfo.likeCount + "");
        mCurrentAudienceCount = Long.decode(tcVideoInfo.viewerCount + "");
        mFileId = tcVideoInfo.fileId != null ? tcVideoInfo.fileId : "";
        mTimeStamp = tcVideoInfo.createTime;
        mTitle = tcVideoInfo.title;
        // The viewer's identity. mUserId and mAvatar come from TCUserMgr, and the nickname comes
        // from preferences, falling back to mUserId below. userId also comes from preferences, and
        // getUserInfo later replaces it.
        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname = SPStaticUtils.getString("sp_nickName");
        mAvatar = TCUserMgr.getInstance().getAvatar();

        mCoverUrl = tcVideoInfo.frontCover;
        liveID = tcVideoInfo.liveId;
        playUrl = tcVideoInfo.playUrl;
        programId = tcVideoInfo.programId;
        liveDesc = tcVideoInfo.content;
        shopId = tcVideoInfo.shopId;
        vieoUrl = SPStaticUtils.getString("vieourl");
        userId = SPStaticUtils.getString("sp_userId");
        spGroupId = SPStaticUtils.getString("sp_groupId");

        SPStaticUtils.put("mGroupId", mGroupId);
        // Video-view manager used by link mic and by remote anchors. stopLoad recycles it.
        mVideoViewMgr = new TCVideoViewMgr(getActivity(), null);


        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }

        mLiveRoom = MLVBLiveRoom.sharedInstance(getActivity());

        // The live-info and user-info requests go out before initView builds the views. The beauty
        // kit below needs mBeautyControl, which initView sets.
        initLiveInfo();
        getUserInfo();
        initView();

        LiveRoomBeautyKit beautyKit = new LiveRoomBeautyKit(mLiveRoom);
        mBeautyControl.setProxy(beautyKit);
        // Only the visible page enters the room here. onResume checks the same hint and calls
        // startPlay.
        if (getUserVisibleHint()) {
            startPlay();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        myTcAudience = this;
        // initGiftPanel and getShoplist2 need liveID and userId, which are set above.
        initGiftPanel();
        getShoplist2();
        llShop = findViewById(R.id.ll_shop);

        circleProgressIn = findViewById(R.id.circle_progress_in);
        IncircleProgressText = findViewById(R.id.circle_progress_text);
        circleProgressAudience = findViewById(R.id.circle_progress_audience);

        // Gradient colours of the red-packet ring.
        int[] colorss = new int[]{getResources().getColor(R.color.circle_color1),
                getResources().getColor(R.color.circle_color2),
                getResources().getColor(R.color.circle_color3),};

        circleProgressAudience.setGradientColors(colorss);
        liveRedBao = findViewById(R.id.live_red_bao);
        findViewById(R.id.btn_message_input).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_log).setOnClickListener(this);
        findViewById(R.id.btn_like).setOnClickListener(this);
        findViewById(R.id.get_shop_goods).setOnClickListener(this);
        liveRedBao.setOnClickListener(this);
        TextView llInputContainer = findViewById(R.id.btn_message_input);
        llInputContainer.setOnClickListener(this);
        llInputContainer.setHintTextColor(getResources().getColor(R.color.white));
        // Starts the six-second like batches; stopLoad cancels them.
        startLikeReport();

    }

    @Override
    protected void stopLoad() {
        super.stopLoad();

        // stopPlay leaves the room before the danmaku, video views and link mic are torn down. The
        // like batches and the red-packet ring stop with it; lazyLoad starts them again.
        stopPlay();
        cancelLikeReport();
        cancelRedPacketTicker();

        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }

        // The whole manager is recycled and dropped here. The stopLinkMic call below therefore
        // skips its own per-user recycle, because mVideoViewMgr is already null.
        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;

        stopLinkMic();

        hideNoticeToast();

        // Whole seconds of play, truncated: 125900 ms gives 125.
        long playDuration = (System.currentTimeMillis() - mStartPlayPts) / 1000;
        TCELKReportMgr.getInstance().reportELK(
                "live_play_duration",
                TCUserMgr.getInstance().getUserId(),
                playDuration,
                "直播播放时长",
                null);
    }

    /**
     * Finds and configures the room views: swipe-to-hide controls, video view, chat list, header,
     * avatar list, danmaku, link-mic and camera buttons, beauty panel, follow state, share and tip
     * dialog. The listeners set here read fields such as liveID and mPusherId when they are
     * clicked, not when they are set.
     */
    private void initView() {
        dianzanCount = findViewById(R.id.dianzan_count);
        mrelativeLayout = findViewById(R.id.audience_play_root);
        // Touches on the root go to the swipe controller, which slides mControlLayer. The
        // controller is assigned just below, before any touch can arrive.
        mrelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return mTCSwipeAnimationController.processEvent(motionEvent);
            }
        });
        mControlLayer = findViewById(R.id.anchor_rl_controllLayer);
        mTCSwipeAnimationController = new TCSwipeAnimationController(getActivity());
        mTCSwipeAnimationController.setAnimationView(mControlLayer);

        mTXCloudVideoView = findViewById(R.id.anchor_video_view);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);

        mListViewMsg = findViewById(R.id.im_msg_listview);
        mListViewMsg.setVisibility(View.VISIBLE);

        mHeartLayout = findViewById(R.id.heart_layout);
        mTvPusherName = findViewById(R.id.anchor_tv_broadcasting_time);
        mTvPusherName.setText(TCUtils.getLimitString(mPusherNickname, 10));
        ibt_liwuhe = findViewById(R.id.ibt_liwuhe);

        findViewById(R.id.anchor_iv_record_ball).setVisibility(View.GONE);

        liveLog = findViewById(R.id.btn_log);
        mUserAvatarList = findViewById(R.id.anchor_rv_avatar);
        mUserAvatarList.setVisibility(View.VISIBLE);
        mAvatarListAdapter = new TCUserAvatarListAdapter(getActivity(), mPusherId);
        mUserAvatarList.setAdapter(mAvatarListAdapter);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserAvatarList.setLayoutManager(layoutManager);

        mInputTextMsgDialog = new TCInputTextMsgDialogNew(getContext(), R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        mIvAvatar = findViewById(R.id.anchor_iv_head_icon);
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("authorId", mPusherId);
                startActivity(intent);
            }
        });

        TCUtils.showPicWithUrl(getActivity(), mIvAvatar, mPusherAvatar, R.drawable.face);

        mMemberCount = findViewById(R.id.anchor_tv_member_counts);
        // Counts this viewer on top of the count from the video info. getOnlineNum later replaces
        // this with the server count plus 1.
        mCurrentAudienceCount = mCurrentAudienceCount + 1;
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));

        mChatMsgListAdapter = new TCChatMsgListAdapter(getActivity(), mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);


        // Danmaku view and manager. onResume and onPause resume and pause the manager, and
        // stopLoad destroys it.
        mDanmuView = findViewById(R.id.anchor_danmaku_view);
        mDanmuView.setVisibility(View.VISIBLE);
        mDanmuMgr = new TCDanmuMgr(getActivity());
        mDanmuMgr.setDanmakuView(mDanmuView);

        mBgImageView = findViewById(R.id.audience_background);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The gift-box icon is hidden and animated each time it is attached to the window.
        setViewAnimation(ibt_liwuhe);

        mBtnLinkMic = findViewById(R.id.audience_btn_linkmic);
        // The link-mic button starts hidden. Its listener either requests link mic, rate-limited
        // by LINK_MIC_INTERVAL, or stops link mic and restarts playback.
        mBtnLinkMic.setVisibility(View.GONE);
        mBtnLinkMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsBeingLinkMic) {
                    long curr = System.currentTimeMillis();
                    if (curr < mLastLinkMicTime + LINK_MIC_INTERVAL) {
                        Toast.makeText(getActivity(), "太频繁啦，休息一下！", Toast.LENGTH_SHORT).show();
                    } else {
                        mLastLinkMicTime = curr;
                        startLinkMic();
                    }
                } else {
                    // startPlay returns at once while mPlaying is true, so this re-enters the room
                    // only if playback had been stopped.
                    stopLinkMic();
                    startPlay();
                }
            }
        });

        mBtnSwitchCamera = findViewById(R.id.audience_btn_switch_cam);
        mBtnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera switching applies only while linked, because the local camera preview
                // runs only then.
                if (mIsBeingLinkMic)
                    mLiveRoom.switchCamera();
            }
        });
        mBeautyControl = findViewById(R.id.beauty_panel);


        // The blurred cover picture is the background until enterRoom succeeds and hides it.
        TCUtils.blurBgPic(getActivity(), mBgImageView, mCoverUrl, R.drawable.jiankangpinpin_log);

        focusPusher();
        ImageView shareImg = findViewById(R.id.live_share_img);
        LinearLayout shareImgLinearlayout = findViewById(R.id.live_share_img_linear);
        // The share path carries liveID under anchorId and mPusherId under roomId, plus the
        // referral code from preferences. The debouncing listener ignores rapid repeat taps.
        shareImgLinearlayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                Utils.shareLiveToWx(liveDesc, String.format("pages/tabbar/index/index?anchorId=%s&roomId=%s&recommend=%s", liveID, mPusherId, SPStaticUtils.getString("sp_code")), mCoverUrl,
                        "YOUR_MINI_PROGRAM_ID",
                        mTitle,HttpUtils.BASE_URL+HttpUtils.WEBPAGEURL);
            }
        });
        // Sharing is shown only for user groups "1" and "2" from preferences. For other groups the
        // container keeps its place in the layout but is invisible.
        if (StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "1") || StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "2")) {
            shareImgLinearlayout.setVisibility(View.VISIBLE);
            shareImg.setVisibility(View.VISIBLE);
        } else {
            shareImgLinearlayout.setVisibility(View.INVISIBLE);
            shareImg.setVisibility(View.GONE);
        }
        ImageView send_gift = findViewById(R.id.send_gift);
        // Tip dialog with five preset amounts and a free amount field. The confirm button sends
        // whatever giftMoney holds at that moment.
        send_gift.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view1) {
                //弹出打赏金额选择的界面
                AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
                View viewbuy = View.inflate(getActivity(), R.layout.activity_room_send_gift, null);
                myDialog.setCancelable(true);
                EditText send_gift_yuan6 = viewbuy.findViewById(R.id.send_gift_yuan6);
                Button send_gift_yuan1 = viewbuy.findViewById(R.id.send_gift_yuan1);
                Button send_gift_yuan2 = viewbuy.findViewById(R.id.send_gift_yuan2);
                Button send_gift_yuan3 = viewbuy.findViewById(R.id.send_gift_yuan3);
                Button send_gift_yuan4 = viewbuy.findViewById(R.id.send_gift_yuan4);
                Button send_gift_yuan5 = viewbuy.findViewById(R.id.send_gift_yuan5);
                Button send_gift_canle = viewbuy.findViewById(R.id.send_gift_canle);
                Button send_gift_sure = viewbuy.findViewById(R.id.send_gift_sure);


                myDialog.setView(viewbuy).create();
                AlertDialog dialog = myDialog.show();
                // buttons and moneys are parallel lists, so button i selects moneys.get(i); the
                // third button gives "5".
                List<Button> buttons = new LinkedList<>();
                List<String> moneys = new LinkedList<>();
                buttons.add(send_gift_yuan1);
                buttons.add(send_gift_yuan2);
                buttons.add(send_gift_yuan3);
                buttons.add(send_gift_yuan4);
                buttons.add(send_gift_yuan5);
                moneys.add("1");
                moneys.add("2");
                moneys.add("5");
                moneys.add("10");
                moneys.add("20");

                send_gift_yuan1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        selectShapeButton(0, buttons, moneys);

                    }
                });
                send_gift_yuan2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        selectShapeButton(1, buttons, moneys);

                    }
                });
                send_gift_yuan3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        selectShapeButton(2, buttons, moneys);

                    }
                });
                send_gift_yuan4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        selectShapeButton(3, buttons, moneys);

                    }
                });
                send_gift_yuan5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        selectShapeButton(4, buttons, moneys);

                    }
                });

                send_gift_canle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        dialog.dismiss();
                    }
                });
                send_gift_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        sendGiftNum(giftMoney, liveID, dialog);

                    }
                });

                // Typing a non-empty amount makes it the tip and clears every preset highlight.
                // Clearing the field selects the first preset, so giftMoney becomes "1".
                send_gift_yuan6.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!StringUtils.isEmpty(editable.toString())) {
                            giftMoney = editable.toString();
                            selectShapeButton(-1, buttons, moneys);
                        } else {
                            selectShapeButton(0, buttons, moneys);
                        }

                    }
                });

            }
        });


    }

    /**
     * Sends the tip. The dialog closes only on code 1, and the server message is toasted either
     * way. A failed request leaves the dialog open with no message.
     */
    private void sendGiftNum(String giftMoney, String liveID, AlertDialog dialog) {
        OkHttpUtils.post().url(HttpUtils.LIVELIVEPLAYTOUR).addParams("userId", userId).addParams("money", giftMoney).addParams("liveId", liveID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BaseModleTwo bean = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, BaseModleTwo.class);
                if (bean.getCode() == 1) {
                    dialog.dismiss();
                }
                ToastUtils.showShort(bean.getMsg());

            }
        });

    }

    /**
     * Highlights the button at position and takes its amount. The Integer position is unboxed for
     * the comparison, so -1 matches no button and giftMoney is left unchanged.
     */
    private void selectShapeButton(Integer position, List<Button> buttons, List<String> moneys) {
        for (int i = 0; i < buttons.size(); i++) {
            if (position == i) {
                buttons.get(i).setBackground(getResources().getDrawable(R.drawable.button_circle_shape_green));
                buttons.get(i).setTextColor(getResources().getColor(R.color.white));
                giftMoney = moneys.get(i);
            } else {
                buttons.get(i).setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey2));
                buttons.get(i).setTextColor(getResources().getColor(R.color.colorLight));
            }
        }

    }

    /**
     * Asks the author centre whether the viewer follows the author, reading the author id from
     * mGroupId. The follow button is shown only if the viewer does not follow.
     */
    private void initPusherFocus() {
        authorId = mGroupId;
        OkHttpUtils.get().url(HttpUtils.VIDEOWORKAUTHORCENTER).addParams("userId", userId).addParams("authorId", authorId).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("initPusherFocus", response);
                try {
                    VideoUserInfo bean = new Gson().fromJson(response, VideoUserInfo.class);
                    if (bean.getCode() == 1) {
                        if (bean.getData().getIsFollow() == 1) {
                            tvFocus.setVisibility(View.GONE);
                        } else {
                            tvFocus.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Tapping follow sends a collect request of type 1 for this live and hides the button on code
     * 1. Failures leave the button visible.
     */
    private void focusPusher() {
        tvFocus = findViewById(R.id.anchor_tv_focus);
        initPusherFocus();
        tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkHttpUtils.get().url(HttpUtils.LIVECOLLECTLIVE).addParams("liveId", liveID).addParams("type", "1").addParams("userId", userId).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("focusStatus", response);
                        try {
                            if (new Gson().fromJson(response, LiveCollectLiveModle.class).getCode() == 1) {
                                tvFocus.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
            }
        });
    }

    /**
     * When no user id is stored, TCUtils.getId supplies one so the requests fired next have a
     * value. A code 1 user-info response then replaces both userId and mGroupId with the account
     * id.
     */
    private void getUserInfo() {
        if (TextUtils.isEmpty(userId)) {
            userId = TCUtils.getId(getActivity());
        }

        OkHttpUtils.post().url(HttpUtils.USERINFO).addHeader("token", SPStaticUtils.getString("sp_token")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("responseStr=========", e.getMessage());
            }

            @Override
            public void onResponse(String responseStr, int id) {
                Log.e("responseStr=========", responseStr);
                UserEntity entity = new Gson().fromJson(responseStr, UserEntity.class);
                if (entity != null && entity.getCode() == 1) {
                    userId = entity.getData().getId() + "";
                    mGroupId = entity.getData().getId() + "";
                }
            }
        });
    }

    /**
     * Reads the live's red-packet settings and access id. On code 1 it fetches the online count
     * and starts the red-packet ticker.
     */
    private void initLiveInfo() {
        OkHttpUtils.post().url(HttpUtils.LIVEGETMYLIVEINFO).addParams("liveId", liveID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("show_product3", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("show_product4", response + "--");
                try {
                    LiveGetMyLiveInfo info = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, LiveGetMyLiveInfo.class);
                    if (info.getCode() == 1) {
                        LiveGetMyLiveInfo.DataDTO data = info.getData();
                        // startRedPacketTicker reads activityCycle when it starts. It is started only
                        // here, after activityStatus, activityCycle and activityPrice have been
                        // set from the live info. A failed or non-1 response never starts the
                        // red-packet ticker.
                        int accessId = data.getAccess_id();
                        activityStatus = data.getActivity_status();
                        activityCycle = data.getActivity_cycle();
                        activityPrice = data.getActivity_price();
                        getOnlineNum(accessId + "");
                        //启动红包进度的定时器
                        startRedPacketTicker();
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Replaces the audience figure with the server's viewer count plus this viewer, so 41 is shown
     * as 42.
     */
    private void getOnlineNum(String accessid) {
        OkHttpUtils.post().url(HttpUtils.LIVEGETLIVEPERSONNUM).addParams("accessId", accessid).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("liveLook==========", response);
                LiveGetLivePersonNum bean = new Gson().fromJson(response, LiveGetLivePersonNum.class);
                if (bean != null && bean.getCode() == 1) {
                    mCurrentAudienceCount = bean.getData().getViewer_count() + 1;
                    mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Keeps the current listener in the view's tag, so a repeat call removes the old listener
     * first instead of adding a second one.
     */
    private void setViewAnimation(final ImageView view) {

        if (view.getTag() instanceof View.OnAttachStateChangeListener) {
            view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) view.getTag());
        }

        View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each attach hides the view and restarts the shared mAnimation on it; detach
                // clears the animation.
                view.setVisibility(View.GONE);
                view.setAnimation(mAnimation);
                mAnimation.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        };

        view.addOnAttachStateChangeListener(onAttachStateChangeListener);
        view.setTag(onAttachStateChangeListener);
    }

    /**
     * Resumes danmaku and re-enters the room if this page is visible and not already playing. It
     * also refreshes the coin balance, which may have changed on the recharge screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // mDanmuMgr is null before lazyLoad and after stopLoad.
        if (mDanmuMgr != null) {
            mDanmuMgr.resume();
        }
        if (getUserVisibleHint()) {
            startPlay();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //余额变动后重新更新余额
        try {
            OkHttpUtils.post().url(HttpUtils.ADDRESSGETUSERINFO).addParams("userId", userId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        LiveUserInfo bean = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, LiveUserInfo.class);
                        if (bean.getCode() == 1) {
                            tvCoinNum.setText(bean.getData().getPpb());
                        }
                    } catch (Exception e) {

                    }

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Only the danmaku is paused; playback and the timers keep running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mDanmuMgr != null) {
            mDanmuMgr.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three Rx timers run until stopLoad or onDestroy. onStop only cancels timerTask.
        cancelProductCountdown();
        cancelLikeReport();
        cancelRedPacketTicker();
    }


    /**
     * Enters the anchor's room, rendering playUrl into mTXCloudVideoView, at most once until
     * stopPlay. setSelfProfile and setListener run before enterRoom, so the room's callbacks reach
     * this fragment from the entry onward.
     */
    public void startPlay() {
        if (mPlaying) {
            return;
        }

        // The calling thread waits 500 ms before entering the room. lazyLoad and onResume wait
        // another 500 ms after this returns.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        mLiveRoom.setListener(this);

        mGroupId = tcVideoInfo.groupId;
        mLiveRoom.enterRoom(mGroupId, mTXCloudVideoView, playUrl, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onSuccess() {
                // Once in the room, the blurred cover is hidden and a cmd 2 message announces this
                // viewer. Other clients handle that message in onRecvRoomCustomMsg through
                // handleAudienceJoinMsg.
                mBgImageView.setVisibility(View.GONE);
                //通知进入直播间
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        10000L,
                        "进入LiveRoom成功",
                        null);
                // The welcome notice is added once per fragment instance, on the first successful
                // entry.
                if (!isFirst) {
                    TCChatEntity entity = new TCChatEntity();
                    entity.setSenderName("通知:");
                    entity.setContent("欢迎来到直播间。直播间禁止未成年人打赏礼物或进行直播/连麦，禁止主播诱导观众私下交易，直播及连麦时禁止出现违法违规、色情低俗、诱导欺诈、抽烟酗酒等内容。请谨慎判断，理性消费，避免财产及人身损失，发现违规行为请及时投诉。");
                    entity.setType(0);
                    notifyMsg(entity);
                    isFirst = true;
                }
            }

            @Override
            public void onError(int errcode, String errmsg) {
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -10001L,
                        "进入LiveRoom失败",
                        null);
            }
        });
        // mPlaying is set before the enter callback arrives. The enter report to the server is
        // sent once per entry, however often a visible onResume calls startPlay.
        mPlaying = true;
        // Without liveID no enter report is sent, LiveLookLogId stays null, and stopPlay then
        // sends no exit report either.
        if (null != liveID) {
            liveLook(1);
        }

    }

    /**
     * Leaves the room: a cmd 3 message goes out before exitRoom, mPlaying is cleared and the
     * listener is detached, and then the exit report is sent.
     */
    public void stopPlay() {
        if (mLiveRoom != null) {
            mGroupId = tcVideoInfo.groupId;
            //通知退出直播间
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(mGroupId, new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    TXLog.w(TAG, "exit room error : " + errInfo);
                }
            });
            mPlaying = false;
            mLiveRoom.setListener(null);
        }
        if (null != LiveLookLogId) {
            liveLook(2);
        }

    }

    /**
     * Asks the anchor for link mic. It returns early when already linked or when
     * TCUtils.checkRecordPermission fails. Otherwise it disables the button and shows a repeating
     * notice until the anchor answers. Accept goes on to joinPusher; reject, time-out and error
     * re-enable the button.
     */
    private void startLinkMic() {
        if (mIsBeingLinkMic) {
            return;
        }

        if (!TCUtils.checkRecordPermission(getActivity())) {
            showNoticeToast("请先打开摄像头与麦克风权限");
            return;
        }

        mBtnLinkMic.setEnabled(false);
        mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_off);
        showNoticeToast("等待主播接受......");
        mLiveRoom.requestJoinAnchor("", new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
            @Override
            public void onAccept() {
                hideNoticeToast();
                Toast.makeText(getActivity(), "主播接受了您的连麦请求，开始连麦", Toast.LENGTH_SHORT).show();
                joinPusher();

            }

            @Override
            public void onReject(String reason) {
                mBtnLinkMic.setEnabled(true);
                hideNoticeToast();
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }

            @Override
            public void onTimeOut() {
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                hideNoticeToast();
                Toast.makeText(getActivity(), "连麦请求超时，主播没有做出回应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errCode, String errInfo) {
                Toast.makeText(getActivity(), "连麦请求发生错误，" + errInfo, Toast.LENGTH_SHORT).show();
                hideNoticeToast();
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }
        });
    }

    /**
     * Takes the first room view from the manager for this viewer and starts the local camera
     * preview into it with default beauty values, then joins the anchor. Success marks link mic as
     * active and shows the camera switch.
     */
    private void joinPusher() {

        TCVideoView videoItem = mVideoViewMgr.getFirstRoomView();
        // The view's userID is set to mUserId, the id stopLinkMic recycles it by.
        videoItem.setUsed(true);
        videoItem.userID = mUserId;
        mLiveRoom.startLocalPreview(true, videoItem.videoView);
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
        BeautyParams params = new BeautyParams();
        mLiveRoom.getBeautyManager().setBeautyStyle(params.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(params.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(params.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(params.mRuddyLevel);
        mLiveRoom.joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {
            @Override
            public void onSuccess() {
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = true;
                if (null != mBtnSwitchCamera) {
                    mBtnSwitchCamera.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errCode, String errInfo) {
                // mIsBeingLinkMic is still false here, so it is set for stopLinkMic to release the
                // preview and the view taken above. The lines below restore the button.
                mIsBeingLinkMic = true;
                stopLinkMic();
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);

                Toast.makeText(getActivity(), "连麦失败：" + errInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Ends link mic if it is active: it restores the buttons, stops the preview, quits the join
     * and gives back the viewer's video view. The quit result is ignored.
     */
    private void stopLinkMic() {
        if (!mIsBeingLinkMic) {
            return;
        }
        mIsBeingLinkMic = false;

        if (mBtnLinkMic != null) {
            mBtnLinkMic.setEnabled(true);
            mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
        }

        if (mBtnSwitchCamera != null) {
            mBtnSwitchCamera.setVisibility(View.INVISIBLE);
        }

        mLiveRoom.stopLocalPreview();
        mLiveRoom.quitJoinAnchor(new IMLVBLiveRoomListener.QuitAnchorCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errCode, String errInfo) {

            }
        });

        // Clears every remote anchor entry, not only this viewer's, while only this viewer's view
        // is recycled.
        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView(mUserId);
            mPusherList.clear();
        }

    }

    /**
     * Plays a newly entered anchor in a view from the manager. A null anchor, a null userID or a
     * null view from applyVideoView ends it there. A failed play is handled as if the anchor left,
     * and play events go to report.
     */
    @Override
    public void onAnchorEnter(AnchorInfo pusherInfo) {
        if (pusherInfo == null || pusherInfo.userID == null) {
            return;
        }

        final TCVideoView videoView = mVideoViewMgr.applyVideoView(pusherInfo.userID);
        if (videoView == null) {
            return;
        }

        if (mPusherList != null) {
            boolean isRepeat = false;
            for (AnchorInfo item : mPusherList) {
                if (pusherInfo.userID.equalsIgnoreCase(item.userID)) {
                    isRepeat = true;
                    break;
                }
            }

            if (!isRepeat) {
                mPusherList.add(pusherInfo);
            }
        }

        videoView.startLoading();
        mLiveRoom.startRemoteView(pusherInfo, videoView.videoView, new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
                videoView.stopLoading(false);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                videoView.stopLoading(false);
                onDoAnchorExit(pusherInfo);
            }

            @Override
            public void onEvent(int event, Bundle bundle) {
                report(event);
            }
        });
    }

    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
        onDoAnchorExit(pusherInfo);
    }

    /**
     * Removes the first entry with the same userID, ignoring case, then stops that anchor's remote
     * view and recycles its video view.
     */
    private void onDoAnchorExit(AnchorInfo pusherInfo) {
        if (mPusherList != null) {
            Iterator<AnchorInfo> iterator = mPusherList.iterator();
            while (iterator.hasNext()) {
                AnchorInfo next = iterator.next();
                if (pusherInfo.userID.equalsIgnoreCase(next.userID)) {
                    iterator.remove();
                    break;
                }
            }
        }
        mLiveRoom.stopRemoteView(pusherInfo);
        mVideoViewMgr.recycleVideoView(pusherInfo.userID);
    }

    /**
     * The anchor removed this viewer from link mic; stopLinkMic releases the local side.
     */
    @Override
    public void onKickoutJoinAnchor() {
        Toast.makeText(getActivity(), "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
        stopLinkMic();
    }

    /**
     * Plain room text goes straight to chat under the sender's name.
     */
    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        Log.e("onRecvRoom", "audience_onRecvRoomTextMsg--" + message);
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        handleTextMsg(userInfo, message);
    }

    /**
     * Dispatches custom room messages by cmd. A cmd that is not an integer is logged and dropped,
     * and 99 and unknown values are ignored. This class sends the same numbers itself: 2 on enter,
     * 3 on exit, 4 with the like batch, 5 for danmaku and 110 for gifts.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        Log.e("onRecvRoom", "audience_onRecvRoomCustomMsg" + message + "---" + cmd);
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        int cmdType;
        try {
            cmdType = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            Log.w(TAG, "unknown custom msg cmd: " + cmd);
            return;
        }
        switch (cmdType) {
            case 1://文本消息
                handleTextMsg(userInfo, message);
                break;
            case 2://进入直播间
                handleAudienceJoinMsg(userInfo);
                break;
            case 3://退出直播间
                handleAudienceQuitMsg(userInfo);
                break;
            case 4://点赞
                handlePraiseMsg(userInfo, message);
                break;
            case 5://弹幕
                handleDanmuMsg(userInfo, message);
                break;
            case 99:
                break;
            // On 101, a notice goes into chat and the first product is reloaded for the bar.
            case 101://重新请求商品列表
                try {
                    handleTextMsg(userInfo, "已上架新商品");
                    getShoplist2();
                } catch (Exception e) {

                }
                break;
            case 110://礼物
                handleGiftMsg(message);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the first product of this live (page 1, size 1) for the product bar, not for the
     * pop-up. It first empties the pop-up list if one exists. The row is stored in
     * rowsBeanLiveShop, which the red-packet ticker keeps re-evaluating.
     */
    private void getShoplist2() {
        OkHttpUtils.post().url(HttpUtils.LIVEGETLIVEPRODUCTSINFO).addParams("liveId", liveID).addParams("pageNum", "" + 1).addParams("pageSize", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    // shopDataList and its adapter exist only after the pop-up has been opened
                    // once. Before that both are null and this step is skipped.
                    if (shopDataList != null) {
                        shopDataList.clear();
                        tcAudienceShopModleAdapter.notifyDataSetChanged();
                    }
                    LiveShopAudientModle bean = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, LiveShopAudientModle.class);
                    if (bean.getCode() == 1) {
                        List<LiveShopAudientModle.DataBean.RowsBean> rowBeanList = bean.getData().getRows();
                        if (rowBeanList.size() > 0) {
                            rowsBeanLiveShop = rowBeanList.get(0);
                            // With unit MSEC (1), TimeUtils.getTimeSpan returns the difference between
                            // endtime and now without scaling. Both are in seconds here, so the
                            // result is in seconds, e.g. 1000600 and 1000000 give 600.
                            long seconds = TimeUtils.getTimeSpan(Long.valueOf("" + rowsBeanLiveShop.getEndtime()), (nowDateTimeLong / 1000), TimeConstants.MSEC);
                            // The seconds left replace the row's millisecond_time field, and the
                            // bar is shown at once.
                            rowsBeanLiveShop.getProduct_info().setMillisecond_time(seconds + "");
                            showLiveShopInfo(myTcAudience, rowsBeanLiveShop, true);
                        } else {
                            rowsBeanLiveShop = null;
                            showLiveShopInfo(myTcAudience, null, false);
                        }

                    } else {
                        // The toast text depends on the pop-up's pageNum, so after a load-more
                        // this bar refresh shows the "no more" text instead of the "none listed"
                        // one.
                        rowsBeanLiveShop = null;
                        if (pageNum == 1) {
                            ToastUtils.showShort("暂无上架商品");
                        } else {
                            ToastUtils.showShort("没有更多商品了");
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常1，请稍后再试");
                }
            }
        });
    }

    /**
     * Looks up addShopVo.getGoodsId() in the shop's goods list and appends each match to the
     * pop-up as a type 1 row. Status, hour and end time are copied from live_info, and the seconds
     * left are computed from a fresh timestamp. No match appends nothing.
     */
    private void addShop1(AddShopVo addShopVo) {
        //拿所有的商品进行匹配显示出来
        OkHttpUtils.post().url(HttpUtils.GETSHOPGOODSIISTONOPENLIVE).addParams("pageNum", "999").addParams("pageSize", "1").addParams("shopId", addShopVo.getShopId()).addParams("userId", addShopVo.getUserId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    nowDateTimeLong = new Date().getTime();
                    ShopListData bean = new Gson().fromJson(response, ShopListData.class);
                    if (bean.getCode() == 1) {
                        List<ShopListData.DataBean.RowsBean> productList = bean.getData().getRows();
                        for (int i = 0; i < productList.size(); i++) {
                            ShopListData.DataBean.RowsBean rowBean = productList.get(i);
                            if (StringUtils.equals("" + rowBean.getId(), addShopVo.getGoodsId())) {
                                LiveShopAudientModle.DataBean.RowsBean rowBeans = new LiveShopAudientModle.DataBean.RowsBean();
                                LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean productInfoBean = new LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean();
                                rowBeans.setProduct_status(rowBean.getLive_info().getProduct_status());
                                rowBeans.setProduct_hour(rowBean.getLive_info().getProduct_hour());
                                rowBeans.setProduct_type(1);
                                Long end_time = Long.valueOf(rowBean.getLive_info().getEndtime() + "");
                                long seconds = TimeUtils.getTimeSpan(end_time, (nowDateTimeLong / 1000), TimeConstants.MSEC);
                                productInfoBean.setMillisecond_time(seconds + "");
                                productInfoBean.setId(rowBean.getLive_info().getId());
                                productInfoBean.setImage(rowBean.getImage());
                                productInfoBean.setTitle(rowBean.getTitle());
                                productInfoBean.setOriginal_price(rowBean.getOriginal_price());
                                productInfoBean.setSpecial_price(rowBean.getSpecial_price());

                                rowBeans.setProduct_info(productInfoBean);
                                shopDataList.add(rowBeans);
                                tcAudienceShopModleAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Works like addShop1, but on the course list: matching rows are appended with product_type 2.
     */
    private void addShop2(AddShopVo addShopVo) {
        //拿所有的课程进行匹配显示出来
        OkHttpUtils.post().url(HttpUtils.GETSHOPCOURSEIISTONOPENLIVE).addParams("pageNum", "999").addParams("pageSize", "1").addParams("shopId", addShopVo.getShopId()).addParams("userId", addShopVo.getUserId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    nowDateTimeLong = new Date().getTime();
                    ShopListData3 bean = new Gson().fromJson(response, ShopListData3.class);
                    if (bean.getCode() == 1) {
                        List<ShopListData3.DataBean.RowsBean> productList = bean.getData().getRows();
                        for (int i = 0; i < productList.size(); i++) {
                            ShopListData3.DataBean.RowsBean rowBean = productList.get(i);
                            if (StringUtils.equals("" + rowBean.getId(), addShopVo.getGoodsId())) {
                                LiveShopAudientModle.DataBean.RowsBean rowBeans = new LiveShopAudientModle.DataBean.RowsBean();
                                LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean productInfoBean = new LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean();
                                rowBeans.setProduct_status(rowBean.getLive_info().getProduct_status());
                                rowBeans.setProduct_hour(rowBean.getLive_info().getProduct_hour());
                                rowBeans.setProduct_type(2);
                                Long end_time = Long.valueOf(rowBean.getLive_info().getEndtime() + "");
                                long seconds = TimeUtils.getTimeSpan(end_time, (nowDateTimeLong / 1000), TimeConstants.MSEC);
                                productInfoBean.setMillisecond_time(seconds + "");
                                productInfoBean.setId(rowBean.getLive_info().getId());
                                productInfoBean.setImage(rowBean.getImage());
                                productInfoBean.setTitle(rowBean.getTitle());
                                productInfoBean.setOriginal_price(rowBean.getOriginal_price());
                                productInfoBean.setSpecial_price(rowBean.getSpecial_price());
                                rowBeans.setProduct_info(productInfoBean);
                                shopDataList.add(rowBeans);
                                tcAudienceShopModleAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * The anchor ended the live. Link mic is released and the error dialog is shown, which also
     * leaves the room.
     */
    @Override
    public void onRoomDestroy(String roomID) {
        stopLinkMic();
        showErrorAndQuit("直播已结束");
    }

    /**
     * Error code -7 goes to TCUtils.showKickOut. Any other error leaves the room with the
     * play-failure dialog.
     */
    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        if (errorCode == -7) {
            TCUtils.showKickOut(getActivity());
        } else {
            showErrorAndQuit("视频流播放失败，Error:");
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }

    /**
     * A user entered. When the avatar adapter accepts the user (addItem returns true), the count
     * goes up by one and a join notice is added; when it returns false, neither changes.
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        if (!mAvatarListAdapter.addItem(userInfo)) {
            return;
        }
        Log.e("mCurrentAudienceCount=", mCurrentAudienceCount + "");
        mCurrentAudienceCount = mCurrentAudienceCount + 1;
        Log.e("mCurrentAudienceCount=", mCurrentAudienceCount + "");
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        String msg_content;
        if (TextUtils.isEmpty(userInfo.nickname))
            msg_content = userInfo.userid + "加入直播";
        else
            msg_content = userInfo.nickname + "加入直播";

        entity.setContent(msg_content);
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * Handles a cmd 4 message carrying the sender's like batch. A null or "0" count is ignored,
     * and a non-number is logged and dropped. Otherwise a heart floats up and the total is shown.
     */
    public void handlePraiseMsg(TCSimpleUserInfo userInfo, String num) {
        if (null != num && !StringUtils.equals("0", num)) {
            BigDecimal praiseNum;
            try {
                praiseNum = new BigDecimal(num);
            } catch (NumberFormatException e) {
                Log.w(TAG, "invalid praise count: " + num);
                return;
            }
            TCChatEntity entity = new TCChatEntity();
            entity.setSenderName("通知");
            String msg_content;
            if (TextUtils.isEmpty(userInfo.nickname))
                msg_content = userInfo.userid + "点了个赞";
            else
                msg_content = userInfo.nickname + "点了个赞";

            entity.setContent(msg_content);
            if (null != mHeartLayout) {
                mHeartLayout.addFavor();
            }
            // The displayed value is num plus mLikeCount. At 10000 or more it is shown in units of
            // 10000 to two places with "w", e.g. 12000 + 345 → "1.23w". Without the enter
            // response's total (mLikeCount null) the count is left as it is.
            if (mLikeCount != null) {
                if(praiseNum.add(new BigDecimal(mLikeCount)).compareTo(new BigDecimal("10000")) > -1){
                    dianzanCount.setText(praiseNum.add(new BigDecimal(mLikeCount)).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
                }else {
                    dianzanCount.setText(praiseNum.add(new BigDecimal(mLikeCount)).toString() + "");
                }
            }
            entity.setType(1);
            notifyMsg(entity);
        }

    }

    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String msg) {
        // Order notices, text that starts with "1" and ends with "已下单", appear in chat under the
        // sender name "通知". They also appear as danmaku, with the whole text passed where other
        // danmaku pass the nickname and an empty body. Other messages use the sender's own
        // nickname.
        if (msg.startsWith("1") && msg.endsWith("已下单")) {
            userInfo.nickname = "通知";
            handleTextMsg(userInfo, msg);
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu(userInfo.avatar, msg, "");
            }
        } else {
            handleTextMsg(userInfo, msg);
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu(userInfo.avatar, userInfo.nickname, msg);
            }
        }
    }

    /**
     * Adds a user message to chat, named by the nickname or, when that is empty, by the user id.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String msg) {

        TCChatEntity entity = new TCChatEntity();
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(userInfo.userid);
        } else {
            entity.setSenderName(userInfo.nickname);
        }
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * Appends on the main thread. Once the list holds more than 1000 entries, the oldest are
     * dropped down to 900 first: at 1001 entries, 101 are removed and the new entry makes 901.
     */
    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Leaves the room and returns result code 100 with the message to the activity. It shows the
     * error dialog unless the dialog is already added or the activity is finishing.
     * commitAllowingStateLoss lets this run from a callback that arrives after the state was
     * saved.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();

        Intent intent = new Intent();
        intent.putExtra("activity_result", errorMsg);
        getActivity().setResult(100, intent);

        if (!mErrDlgFragment.isAdded() && !getActivity().isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentTransaction transcation = getActivity().getFragmentManager().beginTransaction();
            transcation.add(mErrDlgFragment, "loading");
            transcation.commitAllowingStateLoss();
        }
    }

    /**
     * Bottom pop-up for typing a message, with the barrage toggle; tapping its content view
     * dismisses it. Sending goes through onTextSend with the current mDanmuOpen.
     */
    private void showMessageInputPopup() {
        final View view = View.inflate(getActivity(), R.layout.dialog_input_text, null);
        final PopupWindow customDialog = new PopupWindow(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                return false;
            }
        });

        customDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        customDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        customDialog.setFocusable(true);
        customDialog.setOutsideTouchable(true);
        customDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        customDialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        customDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText messageTextView = view.findViewById(R.id.et_input_message);
        messageTextView.requestFocus();
        messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        messageTextView.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);

        TextView btn = view.findViewById(R.id.confrim_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送之前将输入的内容取出来
                String s = messageTextView.getText().toString().trim();
                // Whitespace-only input is trimmed to empty and rejected with a toast. The field
                // is cleared in both cases.
                if (!TextUtils.isEmpty(s)) {
                    onTextSend(s, mDanmuOpen);
                    imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    messageTextView.setText("");
                    customDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "请输入!", Toast.LENGTH_LONG).show();
                }
                messageTextView.setText(null);
            }
        });
        // The button and the area around it flip the same flag and set the same background.
        final Button barrageBtn = view.findViewById(R.id.barrage_btn);
        barrageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDanmuOpen = !mDanmuOpen;

                if (mDanmuOpen) {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_on);
                } else {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_off);
                }
            }
        });

        LinearLayout barrageArea = view.findViewById(R.id.barrage_area);
        barrageArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDanmuOpen = !mDanmuOpen;

                if (mDanmuOpen) {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_on);
                } else {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_off);
                }
            }
        });
        customDialog.showAtLocation((View) findViewById(R.id.audience_play_root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Dispatches toolbar clicks by view id.
        int id = view.getId();
        // Back reports the audience count without this viewer, floored at 0 (1 gives 0, and 0
        // gives 0, not -1), along with the local like count and the anchor id. It then leaves the
        // room and finishes the activity.
        if (id == R.id.btn_back) {
            Intent intent = new Intent();
            long audienceCount = mCurrentAudienceCount - 1;
            intent.putExtra("member_count", (audienceCount >= 0) ? audienceCount : 0);
            intent.putExtra("heart_count", mHeartCount);
            intent.putExtra("pusher_id", mPusherId);
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            stopPlay();

            getActivity().finish();
        } else if (id == R.id.btn_like) {
            if (null != mHeartLayout) {
                mHeartLayout.addFavor();
            }

            // Shows the server total plus local taps, without the "w" form: 9999 plus 3 shows
            // 10002.
            mHeartCount = mHeartCount + 1;

            if (mLikeCount != null) {
                dianzanCount.setText(new BigDecimal(mLikeCount).add(new BigDecimal(mHeartCount)).toString() + "");
            }
        } else if (id == R.id.btn_message_input) {
            showMessageInputPopup();
        } else if (id == R.id.btn_share) {
            Log.e("vieoUrl", vieoUrl);
            startIntent(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.ZHIBOSHOP + "?shopid=" + shopId + "&userId=" + authorId + "&type=2");
        } else if (id == R.id.btn_log) {
            startIntent(HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.ZHIBOSHOP + "?shopid=" + shopId + "&userId=" + authorId + "&type=1" + "&isLiveIn=1");
        } else if (id == R.id.get_shop_goods) {
            // A fresh timestamp is taken first, so the pop-up's countdowns are measured from now.
            nowDateTimeLong = new Date().getTime();
            initShop();
        } else if (id == R.id.live_red_bao) {
            // Tapping the full red packet resets progress to 0, stops the swing, shows the ring
            // again and restarts the countdown at a full cycle. It does not open the money pop-up;
            // that pop-up opens on its own when the ring fills.
            nowRedProgress = BigDecimal.ZERO;
            if (animationSet != null) {
                liveRedBao.setAnimation(null);
                animationSet.cancel();
                animationSet.reset();
            }
            isRedBao = false;
            liveRedBao.setVisibility(View.GONE);
            circleProgressAudience.setValue(nowRedProgress.longValue());
            circleProgressAudience.setVisibility(View.VISIBLE);
            circleProgressIn.setVisibility(View.VISIBLE);
            IncircleProgressText.setVisibility(View.VISIBLE);
            secondsBig = activityCycleBigDecimal.multiply(new BigDecimal("60"));
        }
    }

    /**
     * Sends the local likes as likeNum. On code 1 the local count returns to 0 and mLikeCount
     * takes the server total. The like timer calls this every six seconds, and the exit report
     * calls it first.
     */
    private void dianZan() {
        OkHttpUtils.post().url(HttpUtils.LIVELIKELIVE).addParams("liveId", liveID).addParams("userId", userId).addParams("likeNum", "" + mHeartCount).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    LikeLiveModel model = new Gson().fromJson(response, LikeLiveModel.class);
                    if (model.getCode() == 1) {
                        mHeartCount = 0;
                        mLikeCount = model.getData().getLike_count();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Shows url in a showBottomDialog.
     */
    private void startIntent(String url) {
        showBottomDialog dialog = new showBottomDialog(getActivity(), url);
        dialog.show();
    }

    //点击输入内容弹出键盘
    private void showInputMsgDialog() {
        // Full-width input dialog with the keyboard shown. The second setType call replaces the
        // first, so the window type ends as TYPE_TOAST.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度

        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mInputTextMsgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg, boolean danmuOpen) {
        // Empty messages are dropped, and messages over 160 bytes in UTF-8 are refused. For
        // example, 54 Chinese characters at 3 bytes each make 162 bytes.
        if (msg.length() == 0)
            return;
        try {
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        sendText(msg, danmuOpen);
    }

    /**
     * Stores the comment on the server first. Only a code 1 response puts it in local chat and
     * sends it to the room, either as cmd 5 danmaku (also shown locally) or as plain text. A non-1
     * code toasts the server message, and a parse failure toasts a send error.
     */
    private void sendText(String msg, boolean danmuOpen) {
        OkHttpUtils.post().url(HttpUtils.LIVEINSERTLIVECOMMENT).addParams("userId", userId).addParams("accessId", StringUtils.isEmpty(LiveLookAccessId) ? "" : LiveLookAccessId).addParams("content", msg).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.w(TAG, "sendRoomDanmuMsg error11: " + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    SendLiveCommentModel bean = new Gson().fromJson(s, SendLiveCommentModel.class);
                    if (bean!=null&&bean.getCode() == 1) {
                        TCChatEntity entity = new TCChatEntity();
                        entity.setSenderName("我:");
                        entity.setContent(msg);
                        entity.setType(0);
                        notifyMsg(entity);
                        if (danmuOpen) {
                            if (mDanmuMgr != null) {
                                mDanmuMgr.addDanmu(mAvatar, mNickname, msg);
                            }
                            mLiveRoom.sendRoomCustomMsg(String.valueOf(5), msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "sendRoomDanmuMsg success");
                                }

                                @Override
                                public void onError(int errCode, String errInfo) {
                                    Log.w(TAG, "sendRoomDanmuMsg error: " + errInfo);
                                }
                            });
                        } else {
                            mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "sendRoomTextMsg success:");

                                }

                                @Override
                                public void onError(int errCode, String errInfo) {

                                    Log.d(TAG, "sendRoomTextMsg error:");
                                }
                            });
                        }

                    } else {
                        ToastUtils.showShort(bean.getMsg());
                    }

                } catch (Exception e) {
                    ToastUtils.showShort("系统异常,发送弹幕失败");
                }

            }
        });

    }




    /**
     * Shows a long toast now and again every 3000 ms from the timer thread until hideNoticeToast.
     * The toast and timer are reused, and each call adds another repeating task to the same timer.
     */
    private void showNoticeToast(final String tips) {
        if (mNoticeToast == null) {
            mNoticeToast = Toast.makeText(getActivity(), tips, Toast.LENGTH_LONG);
        }

        if (mNoticeTimer == null) {
            mNoticeTimer = new Timer();
        }

        mNoticeToast.setText(tips);

        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mNoticeToast.show();
            }
        }, 0, 3000);
    }

    /**
     * Cancels the toast and the timer with all its tasks; the next showNoticeToast creates both
     * again.
     */
    private void hideNoticeToast() {
        if (mNoticeToast != null) {
            mNoticeToast.cancel();
            mNoticeToast = null;
        }
        if (mNoticeTimer != null) {
            mNoticeTimer.cancel();
            mNoticeTimer = null;
        }
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100, link mic starts only when every permission was granted; any denial
        // returns silently.
        if (requestCode == 100) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) return;
            }
            startLinkMic();
        }
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {

    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {

    }

    /**
     * Maps play events from a remote anchor view to ELK reports under "live_play". Only the listed
     * events are reported, each with its own fixed value, and other events are ignored.
     */
    private void report(int event) {
        switch (event) {
            case 2003:
                // 视频播放成功
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        0L,
                        "视频播放成功",
                        null);
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                // 网络断连,且经多次重连无效
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -1L,
                        "网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放",
                        null);
                break;
            case -2302:
                // 获取加速拉流地址失败
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -2L,
                        "获取加速拉流地址失败",
                        null);
                break;

            case -2303:
                // 播放文件不存在
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -3L,
                        "播放文件不存在",
                        null);
                break;

            case -2304:
                // H265解码失败
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -4L,
                        "H265解码失败",
                        null);
                break;

            case -2305:
                // HLS解码key获取失败
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -5L,
                        "HLS解码Key获取失败",
                        null);
                break;

            case -2306:
                // 获取点播文件信息失败
                TCELKReportMgr.getInstance().reportELK(
                        "live_play",
                        TCUserMgr.getInstance().getUserId(),
                        -6L,
                        "获取点播文件信息失败",
                        null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("timerTask", "sssss");
        // Only timerTask is stopped here.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /**
     * Layout that BaseFragment inflates for this page.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_audience;
    }

    /**
     * Handles requestShopInfo's messages. It holds the fragment weakly, so a pending message does
     * not keep the fragment alive.
     */
    class Myhandler extends Handler {
        private WeakReference<TCAudienceFragment> fragmentReference;

        public Myhandler(TCAudienceFragment fragment) {
            this.fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentReference == null) {
                return;
            }
            // The product bar is looked up on each message, and any exception in the switch is
            // swallowed.
            LinearLayout ll_shop = fragmentReference.get().findViewById(R.id.ll_shop);
            try {
                switch (msg.what) {
                    case 1:
                        ll_shop.setVisibility(View.GONE);
                        Log.e("handleMessage", "1");
                        break;

                    case 2:
                        TextView toShop = fragmentReference.get().findViewById(R.id.tv_shopname);
                        TextView priceShop = fragmentReference.get().findViewById(R.id.tv_price);
                        ImageView iv_shop = fragmentReference.get().findViewById(R.id.iv_shop);
                        String imageurl = "";
                        // When an image is present the bar is made visible. With several
                        // comma-separated images the first is used, so "a.jpg,b.jpg" loads
                        // BASE_URL + "a.jpg". An empty string skips loading but still fills the
                        // name and price.
                        if (msg.getData().getString("image") != null) {
                            if (ll_shop.getVisibility() == View.GONE)
                                ll_shop.setVisibility(View.VISIBLE);
                            imageurl = msg.getData().getString("image").contains(",") ? msg.getData().getString("image").split(",")[0] : msg.getData().getString("image");
                            if (!msg.getData().getString("image").equals("")) {
                                Glide.with(fragmentReference.get())
                                        .load(HttpUtils.BASE_URL + imageurl)
                                        .error(R.drawable.jiankangpinpin_log)
                                        .into(iv_shop);
                            }
                            int product_id = msg.getData().getInt("id");
                            String name = msg.getData().getString("name");
                            toShop.setText(name);
                            priceShop.setText("￥" + msg.getData().getString("price"));
                            String type = msg.getData().getString("type");
                            // The click opens ProductActivity with the type, name and id taken
                            // from this message.
                            ll_shop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.e("handleMessage", type + "==");
                                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                                    intent.putExtra("type", type);
                                    intent.putExtra("title", name);
                                    intent.putExtra("product_id", product_id);
                                    intent.putExtra("touserid", mPusherId);
                                    startActivity(intent);
                                }
                            });

                        }
                        Log.e("handleMessage", "2===" + msg.getData().getInt("id"));
                        break;
                }
            } catch (Exception e) {

            }

        }
    }



    /**
     * Loads page pageNum of this live's products for the pop-up. Each row with product_info gets
     * its seconds left from nowDateTimeLong. Page 1 builds a new list, adapter and pop-up and
     * restarts the countdown; later pages append. The pop-up is shown after every successful page,
     * and the item click listener is reattached to the current adapter each time.
     */
    private void getShoplist() {
        OkHttpUtils.post().url(HttpUtils.LIVEGETLIVEPRODUCTSINFO).addParams("liveId", liveID).addParams("pageNum", "" + pageNum).addParams("pageSize", pageSize).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LiveShopAudientModle bean = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, LiveShopAudientModle.class);
                    if (bean.getCode() == 1) {
                        List<LiveShopAudientModle.DataBean.RowsBean> rowBeanList = bean.getData().getRows();
                        for (LiveShopAudientModle.DataBean.RowsBean rowsBean : rowBeanList) {
                            // Rows without product_info get no countdown, and startProductCountdown skips
                            // them.
                            if (rowsBean.getProduct_info() != null) {
                                Long endtime = Long.valueOf(rowsBean.getEndtime() + "");
                                long seconds = TimeUtils.getTimeSpan(endtime, nowDateTimeLong / 1000, TimeConstants.MSEC);
                                rowsBean.getProduct_info().setMillisecond_time(seconds + "");
                            }
                        }
                        // Later pages reuse the list and adapter built by page 1.
                        if (pageNum > 1) {
                            shopDataList.addAll(rowBeanList);
                            tcAudienceShopModleAdapter.notifyDataSetChanged();
                        } else {
                            shopDataList = new ArrayList<>();
                            shopDataList.addAll(rowBeanList);
                            tcAudienceShopModleAdapter = new TcAudienceShopModleAdapter(getContext(), shopDataList);

                            // Inside this branch pageNum is 1, since it starts at 1 and only
                            // grows. getRadioProductList binds the new adapter to a new pop-up
                            // before the countdown restarts.
                            if (pageNum == 1) {
                                getRadioProductList();
                                productCountdownTimer.cancel();
                                startProductCountdown();
                            }
                        }

                        popupWindow.showAtLocation(mrelativeLayout, Gravity.BOTTOM, 0, 0);
                    } else {
                        if (pageNum == 1) {
                            ToastUtils.showShort("暂无上架商品");
                        } else {
                            ToastUtils.showShort("没有更多商品了");
                        }
                    }
                    if (tcAudienceShopModleAdapter != null) {
                        tcAudienceShopModleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only the seckill-time child reacts, and only for rows with
                                // product_status 1. It opens the product with its type and its
                                // product_info id.
                                if (view.getId() == R.id.set_seckill_time) {
                                    LiveShopAudientModle.DataBean.RowsBean rowsBean = shopDataList.get(position);
                                    if (rowsBean.getProduct_status() == 1) {
                                        Intent intent = new Intent(getContext(), ProductActivity.class);
                                        intent.putExtra("type", rowsBean.getProduct_type() + "");
                                        intent.putExtra("product_id", rowsBean.getProduct_info().getId());
                                        intent.putExtra("touserid", mPusherId);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    ToastUtils.showShort("网络异常1，请稍后再试");
                }

            }
        });

    }

    /**
     * Every second, each row with product_info loses one second. A row that reaches exactly 0 gets
     * product_status 0 and product_hour "0", and counting continues below zero: a row at 2 goes to
     * 1, then 0 (ended), then -1. Each ticked row is redrawn.
     */
    public void startProductCountdown() {

        productCountdownTimer.interval(1000, new RxTimer.RxAction() {
            @Override
            public void action(long number) {

                for (int i = 0; i < shopDataList.size(); i++) {
                    LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean infoBean = shopDataList.get(i).getProduct_info();

                    if (infoBean != null) {
                        BigDecimal millisecond_time = new BigDecimal(infoBean.getMillisecond_time());
                        BigDecimal nowtime = millisecond_time.subtract(BigDecimal.ONE);

                        if (nowtime.compareTo(BigDecimal.ZERO) == 0) {
                            shopDataList.get(i).setProduct_status(0);
                            shopDataList.get(i).setProduct_hour("0");

                        }
                        infoBean.setMillisecond_time(nowtime.toString());
                        tcAudienceShopModleAdapter.notifyItemChanged(i);
                    }
                }
            }
        });

    }

    /**
     * Every 6000 ms this increments the room's "praise" custom field by 1, broadcasts the local
     * like count as cmd 4, then sends that count to the server with dianZan, which resets it on
     * success. The broadcast goes first, so it carries the count from before the reset.
     */
    public void startLikeReport() {

        likeReportTimer.interval(1000 * 6, new RxTimer.RxAction() {

            @Override
            public void action(long number) {

                //给主播点赞
                if (mLiveRoom != null) {
                    mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "" + mHeartCount, null);
                }
                dianZan();
            }
        });

    }

    /**
     * Starts the per-second red-packet ticker with a full cycle in secondsBig. Each tick advances
     * the ring while activityStatus is 1 and the viewer's group is not "4"; otherwise the ring is
     * hidden. Every tick also re-evaluates the product bar when rowsBeanLiveShop is set.
     */
    public void startRedPacketTicker() {
        activityCycleBigDecimal = new BigDecimal(activityCycle);
        secondsBig = activityCycleBigDecimal.multiply(new BigDecimal("60"));
        redPacketTimer.interval(1000, new RxTimer.RxAction() {
            @Override
            public void action(long number) {

                // The step is 100 divided by the cycle's seconds, rounded up to four places. A
                // 5-minute cycle adds 0.3334 per tick, so 299 ticks reach 99.6866 and the 300th
                // reaches 100.0200. A cycle of 0 makes the divide throw ArithmeticException on
                // each such tick.
                if (activityStatus == 1 && !StringUtils.equals("4", spGroupId)) {
                    //每秒增加一次红包进度
                    nowRedProgress = nowRedProgress.add(new BigDecimal("100").divide(activityCycleBigDecimal.multiply(new BigDecimal("60")), 4, BigDecimal.ROUND_UP));
                    // At 100 or more the packet replaces the ring. startAnimationSet runs on every
                    // full tick, and isRedBao limits its pop-up to the first of those ticks.
                    if (nowRedProgress.compareTo(new BigDecimal("100")) > -1) {
                        liveRedBao.setVisibility(View.VISIBLE);
                        circleProgressAudience.setVisibility(View.GONE);
                        circleProgressIn.setVisibility(View.GONE);

                        IncircleProgressText.setVisibility(View.GONE);
                        startAnimationSet();

                    } else {
                        isRedBao = false;
                        LogUtils.e(number);
                        if (animationSet != null) {
                            animationSet.cancel();
                            animationSet.reset();
                        }
                        liveRedBao.setVisibility(View.GONE);
                        circleProgressAudience.setValue(nowRedProgress.longValue());

                        // secondsBig loses one per tick and is passed in milliseconds to
                        // TiemUtils.getCountTimeByLong2. The ring draws the whole-number part of
                        // the progress, so 33.34 draws 33.
                        secondsBig = secondsBig.subtract(BigDecimal.ONE);
                        String scheduleCount = TiemUtils.getCountTimeByLong2(secondsBig.multiply(new BigDecimal("1000")).longValue());
                        IncircleProgressText.setText(scheduleCount);
                        circleProgressAudience.setVisibility(View.VISIBLE);
                        circleProgressIn.setVisibility(View.VISIBLE);
                        IncircleProgressText.setVisibility(View.VISIBLE);
                    }
                } else {
                    //隐藏掉布局
                    IncircleProgressText.setVisibility(View.GONE);
                    circleProgressIn.setVisibility(View.GONE);
                    circleProgressAudience.setVisibility(View.GONE);
                }

                if (rowsBeanLiveShop != null) {

                    // This writer stores nowDateTimeLong in milliseconds, as addShop1, addShop2 and
                    // the get_shop_goods click do. getShoplist, getShoplist2 and the add methods
                    // divide by 1000 where they use it, and so does the endtime check below
                    // (rounded up).
                    nowDateTimeLong = new Date().getTime();

                    // Once endtime has passed (now rounded up to whole seconds), a zero
                    // product_hour keeps the bar shown and a non-zero one hides it. Before endtime
                    // the bar is shown.
                    if (rowsBeanLiveShop.getEndtime() <= new BigDecimal(nowDateTimeLong).divide(new BigDecimal("1000"), 0, BigDecimal.ROUND_UP).longValue()) {

                        if (new BigDecimal(rowsBeanLiveShop.getProduct_hour()).compareTo(BigDecimal.ZERO) == 0) {
                            showLiveShopInfo(myTcAudience, rowsBeanLiveShop, true);
                        } else {
                            showLiveShopInfo(myTcAudience, rowsBeanLiveShop, false);
                        }

                    } else {
                        //显示商品
                        showLiveShopInfo(myTcAudience, rowsBeanLiveShop, true);
                    }
                }

            }
        });
    }


    /**
     * Swings the packet between -10 and 10 degrees with two infinitely reversing 80 ms rotations.
     * The first call in a fill vibrates once with the fixed pattern and dims the window. It also
     * opens a pop-up at 80% of screen width and 40% of height, which loads the amount through
     * getRedBaoMoney.
     */
    public void startAnimationSet() {
        //红包左右摇摆的动画集合
        animationSet = new AnimationSet(false);
        //以自身中心为轴点旋转
        RotateAnimation animation = new RotateAnimation(-10f, 10f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation animation2 = new RotateAnimation(10f, -10f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(animation2);
        animation.setDuration(80);
        animation.setFillAfter(true);
        animation.setFillBefore(false);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setStartOffset(3);

        animation2.setDuration(80);
        animation2.setFillAfter(true);
        animation2.setFillBefore(false);
        animation2.setRepeatMode(Animation.REVERSE);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setStartOffset(7);
        //先停止并重置动画，再重新开启
        animationSet.cancel();
        animationSet.reset();
        liveRedBao.startAnimation(animationSet);

        if (!isRedBao) {
            isRedBao = true;
            long[] pattern = {500, 600, 500, 600};
            VibrateUtils.vibrate(pattern, -1);//不重复
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.red_bao_layout, null, false);

            PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setWidth(ScreenUtils.getScreenWidth() * 4 / 5);
            mPopupWindow.setHeight(ScreenUtils.getScreenHeight() * 4 / 10);
            PopUtils.initPopupWindou(mPopupWindow, false);

            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            // popupWindow背景变暗
            backgroundAlpha(0.5f);//设置屏幕透明度
            mPopupWindow.showAtLocation(mrelativeLayout, Gravity.CENTER, 0, 0);
            ImageView redBaoClose = inflate.findViewById(R.id.red_bao_close);
            TextView pipwindowMoney0 = inflate.findViewById(R.id.pipwindow_money0);
            TextView pipwindowMoney1 = inflate.findViewById(R.id.pipwindow_money1);
            TextView pipwindowMoney2 = inflate.findViewById(R.id.pipwindow_money2);
            TextView pipwindowMoney2_0 = inflate.findViewById(R.id.pipwindow_money2_0);
            getRedBaoMoney(pipwindowMoney0, pipwindowMoney1, pipwindowMoney2, pipwindowMoney2_0);
            // Closing the pop-up restores the window alpha, then resets the ring and countdown the
            // same way as tapping the packet.
            redBaoClose.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View view) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        backgroundAlpha(1f);
                        nowRedProgress = BigDecimal.ZERO;
                        if (animationSet != null) {
                            liveRedBao.setAnimation(null);
                            //取消动画集合
                            animationSet.cancel();
                            animationSet.reset();
                        }
                        isRedBao = false;
                        liveRedBao.setVisibility(View.GONE);
                        circleProgressAudience.setValue(nowRedProgress.longValue());
                        circleProgressAudience.setVisibility(View.VISIBLE);
                        circleProgressIn.setVisibility(View.VISIBLE);
                        IncircleProgressText.setVisibility(View.VISIBLE);

                        secondsBig = activityCycleBigDecimal.multiply(new BigDecimal("60"));
                    }


                }
            });
        }


    }

    /**
     * Sets the activity window's alpha: 0.5 dims it behind a pop-up and 1 restores it.
     */
    public void backgroundAlpha(float background) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = background;
        getActivity().getWindow().setAttributes(params);//0.0-1.0
    }

    //回收定时器
    public void cancelProductCountdown() {
        // Each cancel method can run more than once: stopLoad and onDestroy both call the like and
        // red-packet ones.
        if (productCountdownTimer != null) {
            productCountdownTimer.cancel();
        }
    }

    public void cancelLikeReport() {
        if (likeReportTimer != null) {
            likeReportTimer.cancel();
        }
    }

    public void cancelRedPacketTicker() {
        if (redPacketTimer != null) {
            redPacketTimer.cancel();
        }
    }

    /**
     * Fetches this viewer's packet amount into the pop-up. Code 1 fills both amount fields. Code
     * 120 shows the server message in them, hides the two prefix views and sets activityStatus to
     * 0, which stops the ring from the next tick. Other codes only toast.
     */
    public void getRedBaoMoney(TextView pipwindowMoney0, TextView pipwindowMoney1, TextView pipwindowMoney2, TextView pipwindowMoney2_0) {
        OkHttpUtils.post().url(HttpUtils.LIVELIVEACTIVITYMONEY).addParams("liveId", liveID).addParams("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("==========", response);
                try {
                    BaseModleThree bean = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, BaseModleThree.class);
                    if (bean.getCode() == 1) {

                        if (bean.getData() != null) {
                            String money = bean.getData().getMoney();
                            pipwindowMoney1.setText(money);
                            pipwindowMoney2.setText(money + "元现金");
                        }
                    } else if (bean.getCode() == 120) {
                        ToastUtils.showShort(bean.getMsg());
                        pipwindowMoney0.setVisibility(View.GONE);
                        pipwindowMoney2_0.setVisibility(View.GONE);
                        pipwindowMoney1.setText(bean.getMsg());
                        pipwindowMoney2.setText(bean.getMsg());
                        activityStatus = 0;
                    } else {
                        ToastUtils.showShort(bean.getMsg());
                    }
                } catch (Exception exception) {
                    Log.e("==========", exception.getMessage());
                }

            }
        });
    }

    /**
     * Fills and shows the product bar from a row when isShow is true, and hides it otherwise. A
     * non-zero product_hour adds a countdown of endtime minus now, computed in seconds and
     * formatted from milliseconds; a zero one hides the countdown. Any exception, such as a null
     * row with isShow true, is only logged.
     */
    private void showLiveShopInfo(TCAudienceFragment tcAudienceFragment, LiveShopAudientModle.DataBean.RowsBean rowBeanLiveShop, boolean isShow) {
        try {
            final LiveShopAudientModle.DataBean.RowsBean mrowBean = rowBeanLiveShop;
            TextView toShop = findViewById(R.id.tv_shopname);
            TextView priceShop = findViewById(R.id.tv_price);
            ImageView iv_shop = findViewById(R.id.iv_shop);
            TextView shop_seckill_time = findViewById(R.id.show_seckill_time);
            if (isShow) {
                llShop.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(HttpUtils.BASE_URL + mrowBean.getProduct_info().getImage())
                        .error(R.drawable.jiankangpinpin_log)
                        .into(iv_shop);
                toShop.setText(mrowBean.getProduct_info().getTitle());
                priceShop.setText("￥" + mrowBean.getProduct_info().getSpecial_price());
                if (new BigDecimal(mrowBean.getProduct_hour()).compareTo(BigDecimal.ZERO) != 0) {
                    Long endtime = Long.valueOf(mrowBean.getEndtime() + "");
                    Long nowTime = (new Date().getTime() / 1000);
                    Long seconds = TimeUtils.getTimeSpan(endtime, nowTime, TimeConstants.MSEC);
                    String scheduleCount = TiemUtils.getCountTimeByLong(new BigDecimal(seconds).multiply(new BigDecimal("1000")).longValue());
                    shop_seckill_time.setText(scheduleCount);
                    shop_seckill_time.setVisibility(View.VISIBLE);

                } else {
                    shop_seckill_time.setVisibility(View.GONE);
                }
                // The bar opens ProductActivity with the row's product_id, while the pop-up's item
                // click uses product_info's id.
                llShop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ProductActivity.class);
                        intent.putExtra("type", mrowBean.getProduct_type() + "");
                        intent.putExtra("title", mrowBean.getProduct_info().getTitle());
                        intent.putExtra("product_id", mrowBean.getProduct_id());
                        intent.putExtra("touserid", mPusherId);
                        startActivity(intent);

                    }
                });
            } else {
                llShop.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e("未知错误");

        }


    }


    /**
     * Builds the product pop-up around the current adapter with load-more only, at 60% of screen
     * height, and dims the window right away; dismissing the pop-up restores full alpha. Each call
     * creates a new pop-up and resets pageNum to 1.
     */
    private void getRadioProductList() {
        pageNum = 1;
        View inflate = View.inflate(getContext(), R.layout.live_alert_shop, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView recyclerViewShop = inflate.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewShop.setLayoutManager(linearLayoutManager);
        recyclerViewShop.addItemDecoration(new SpaceItemOddDecoration(2, 2));

        refreshLayoutShop = inflate.findViewById(R.id.refreshLayout_shop);
        refreshLayoutShop.setEnableRefresh(false);
        refreshLayoutShop.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayoutShop.setRefreshFooter(new ClassicsFooter(getContext()));
        ((SimpleItemAnimator) recyclerViewShop.getItemAnimator()).setSupportsChangeAnimations(false);


        recyclerViewShop.setAdapter(tcAudienceShopModleAdapter);
        refreshLayoutShop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is closed before the request, so the spinner stops at once. The next
                // page arrives through getShoplist and is appended.
                refreshLayout.finishLoadMore();
                pageNum++;
                getShoplist();
            }
        });


        popupWindow.setContentView(inflate);
        popupWindow.setHeight(ScreenUtils.getScreenHeight() * 6 / 10);

        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);//0.0-1.0
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);//0.0-1.0
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);


    }

    /**
     * Shows or hides the chat list and toolbar together, always the opposite of the gift panel.
     */
    public void changeMsgView(boolean show) {
        if (show) {
            mListViewMsg.setVisibility(View.VISIBLE);
            buttonToolBar.setVisibility(View.VISIBLE);
        }else {
            mListViewMsg.setVisibility(View.GONE);
            buttonToolBar.setVisibility(View.GONE);
        }

    }

    /**
     * Sends one unit of the selected gift, and sends nothing when no gift is selected. Code 0
     * toasts the server message. Any other code updates the coin balance, broadcasts the gift as
     * cmd 110 JSON, which other viewers animate in handleGiftMsg, and plays the same animation
     * here.
     */
    public void sendGiftUrl() {
        //检查是否已选择礼物
        if (!TextUtils.isEmpty(mGiftName)) {

            //发送礼物订单给后台
            OkHttpUtils.post().url(HttpUtils.LIVE_SEND_GIFT).addParams("userId", userId).addParams("liveId", liveID).addParams("giftId", giftid).addParams("amount", "1").build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort("网络问题，稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("sendgift", response);
                    try {
                        SendGiftResult bean = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, SendGiftResult.class);
                        if (bean.getCode() == 0) {
                            ToastUtils.showShort(bean.getMsg());

                        } else {
                            // The new coin balance comes from the send response.
                            tvCoinNum.setText(bean.getData().getUser_ppb() + "");
                            GiftCustomMsg giftCustomMsg = new GiftCustomMsg();
                            giftCustomMsg.setGiftId(giftid);
                            giftCustomMsg.setGiftName(mGiftName);
                            giftCustomMsg.setGiftUrl(mGifturl);
                            giftCustomMsg.setGiftTime(System.currentTimeMillis() + "");
                            giftCustomMsg.setUserId(userId);
                            giftCustomMsg.setUserName(SPStaticUtils.getString("sp_nickName"));
                            giftCustomMsg.setUserPic(HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));
                            mLiveRoom.sendRoomCustomMsg("110", GsonUtils.toJson(giftCustomMsg), null);
                            GiftModel giftModel = new GiftModel();
                            giftModel.setGiftId(giftCustomMsg.getGiftId())
                                    .setGiftName(giftCustomMsg.getGiftName())
                                    .setGiftCount(1)
                                    .setGiftPic(giftCustomMsg.getGiftUrl())
                                    .setSendUserId(giftCustomMsg.getUserId())
                                    .setSendUserName(giftCustomMsg.getUserName())
                                    .setSendUserPic(giftCustomMsg.getUserPic())
                                    .setSendGiftTime(Long.valueOf(giftCustomMsg.getGiftTime()))
                                    .setCurrentStart(false);
                            giftModel.setJumpCombo(1);
                            giftControl.loadGift(giftModel);
                            Log.e("TAG", "onClick: " + giftCustomMsg.toString());
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort("网络问题，稍后重试");
                    }

                }
            });

        } else {
            ToastUtils.showShort("你还没选择礼物呢");
        }


    }

    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {

    }

}
