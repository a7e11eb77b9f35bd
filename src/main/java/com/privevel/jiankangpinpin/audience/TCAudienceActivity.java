/*
 * Runs the viewer's side of a live room. It reads the room and host from the launching intent and
 * enters the room through the shared MLVBLiveRoom instance, playing the stream into the video
 * view. It reports entry and exit to the server, which returns the ids the visit needs. Room
 * messages arrive through the listener callbacks and are routed by command code into the chat
 * list, danmaku, likes, gifts and the pinned product card. Three RxTimer loops drive the product
 * countdown, the like report and the red-packet progress, and onDestroy cancels all three before
 * leaving the room. Server calls go through OkHttpUtils and parse JSON with Gson, and most parse
 * failures are caught and dropped.
 */
package com.privevel.jiankangpinpin.audience;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.TcAudienceShopModleAdapter;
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
 * Acts as its own room listener, attached in startPlay and detached in stopPlay. It is also the
 * click listener for the toolbar buttons and the send listener for the text dialog, so one
 * instance handles every route by which a message can be received or sent.
 */
public class TCAudienceActivity extends Activity  implements IMLVBLiveRoomListener, View.OnClickListener, TCInputTextMsgDialogNew.OnTextSendListener {
    private static final String TAG = TCAudienceActivity.class.getSimpleName();

    /**
     * Minimum gap in milliseconds between two accepted link requests. After a request accepted at
     * time t, a click at t+2000 is refused with a toast and a click at t+3000 goes through.
     */
    private static final long   LINK_MIC_INTERVAL = 3000;
    private RelativeLayout  mrelativeLayout;
    private RelativeLayout  mControlLayer;
    private TCSwipeAnimationController mTCSwipeAnimationController;
    private ImageView       mBgImageView;
    private TXCloudVideoView mTXCloudVideoView;
    private MLVBLiveRoom    mLiveRoom;
    private TCHeartLayout   mHeartLayout;
    private TCDanmuMgr      mDanmuMgr;
    private IDanmakuView    mDanmuView;
    private TextView        mTvPusherName;
    private ImageView       mIvAvatar;
    private RecyclerView    mUserAvatarList;
    private TCUserAvatarListAdapter mAvatarListAdapter;
    private ImageView       liveLog;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private ListView        mListViewMsg;

    /**
     * Room id passed to enterRoom. onCreate also saves it in SPStaticUtils under "mGroupId".
     */
    private String mGroupId = "";
    private String mUserId = "";
    private String mNickname = "";
    private String mAvatar = "";
    private String mPusherId;
    private String mPusherNickname;
    private String mPusherAvatar;
    private String mFileId = "";
    private String liveID;
    /**
     * Stream URL from the intent. startPlay enters the room with it, and the link button passes it
     * again after ending a link.
     */
    private String mPlayUrl;
    private String mCoverUrl = "";
    private String mTitle = "";

    private LinearLayout llGift;
    private ImageView ibt_liwuhe;
    private TextView tvCoinNum;
    private Button mBtnLinkMic;
    private Button mBtnSwitchCamera;
    private BeautyPanel mBeautyControl;

    private boolean mShowLog;
    /**
     * True while this viewer is linked to the host as a co-streamer. startLinkMic and stopLinkMic
     * each return early when the flag already holds the state they would set, and the link
     * button's click branches on it.
     */
    private boolean mIsBeingLinkMic;
    /**
     * Time of the last link request that passed the LINK_MIC_INTERVAL check. Refused clicks do not
     * move it.
     */
    private long    mLastLinkMicTime;
    /**
     * Wall-clock start of the visit, taken in onCreate. onDestroy reports the elapsed whole
     * seconds from it as the play duration.
     */
    private long    mStartPlayPts;
    /**
     * showNoticeToast creates this toast and the timer below lazily, and hideNoticeToast nulls
     * both, so the next notice builds fresh ones.
     */
    private Toast   mNoticeToast;
    private Timer   mNoticeTimer;

    /**
     * A single dialog instance reused for every fatal message. showErrorAndQuit checks isAdded so
     * the instance is never added twice.
     */
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();

    private AnimationSet animationSet;

    private TimerTask timerTask;
    /**
     * Main-looper handler that notifyMsg posts through. Chat entries therefore reach the list and
     * adapter on the UI thread, whichever thread the room callback ran on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Backing list shared with mChatMsgListAdapter. notifyMsg is the only method that adds to it,
     * and notifyMsg also trims it so it cannot grow without limit.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();

    /**
     * Likes tapped locally and not yet reported. btn_like increments it, and the six-second report
     * sends it as likeNum and as the cmd 4 payload. A successful report resets it to zero.
     */
    private long mHeartCount = 0;
    /**
     * Audience count on screen, which includes this viewer. initView adds one to the intent's
     * member_count, getOnlineNum stores the server's count plus one, and the back button returns
     * it minus one.
     */
    private long mCurrentAudienceCount;
    private TextView mMemberCount;
    /**
     * Set as soon as enterRoom is requested, not when entry succeeds. startPlay returns early
     * while it is set, and stopPlay only leaves the room while it is set.
     */
    private boolean mPlaying = false;

    private TCVideoViewMgr mVideoViewMgr;
    private TCInputTextMsgDialogNew mInputTextMsgDialog;

    private TextView tvFocus;
    private Myhandler myhandler;
    /**
     * Message that requestShopInfo builds for myhandler. Every path assigns a new Message before
     * sending it.
     */
    private Message msg;
    private String userId;
    private String authorId;
    private Animation mAnimation;

    private TcAudienceShopModleAdapter tcAudienceShopModleAdapter;
    private SmartRefreshLayout refreshLayoutShop;
    /**
     * Rows behind the shop popup's adapter. getShoplist replaces the list on page one and appends
     * on later pages, getShoplist2 clears it, addShop1 and addShop2 append to it, and the
     * countdown edits its rows in place.
     */
    private List<LiveShopAudientModle.DataBean.RowsBean> shopDataList;
    /**
     * Product shown in the pinned card. getShoplist2 sets it to the first row or to null, and the
     * red-packet ticker rechecks it every tick to decide whether the card is shown.
     */
    private LiveShopAudientModle.DataBean.RowsBean rowsBeanLiveShop = null;
    /**
     * Time in milliseconds of the last refresh. Product rows compute their remaining seconds as
     * their end time minus this value divided by 1000.
     */
    private long nowDateTimeLong;
    /**
     * Record id from the entry report. It also marks an exit report as still owed: liveLook sets
     * it to "" before entering, the entry response fills it, and each exit caller first checks
     * that it is not null.
     */
    private String LiveLookLogId;
    /**
     * Access id from the entry report. The exit report and sendText send it, or "" if it is still
     * missing.
     */
    private String LiveLookAccessId;
    private TextView dianzanCount;
    /**
     * Server like total as a decimal string, set by the entry report and by each successful like
     * report. It is null until then, and every like display skips its update while it is null.
     */
    private String mLikeCount;
    private String programId;
    private String liveDesc;
    private PopupWindow popupWindow;
    private String vieoUrl;
    private String shopId;
    private String spGroupId;
    private RelativeLayout buttonToolBar;
    private LinearLayout llShop;
    private ImageView ivShop;
    private TextView tvShopName;
    private TextView tvPrice;
    private int product_id ;
    /**
     * Red-packet activity state from initLiveInfo. The ticker only advances progress while it is
     * 1, and getRedBaoMoney sets it to 0 on code 120, which hides the progress ring from the next
     * tick on.
     */
    private int activityStatus;
    private CircleProgress2 circleProgressAudience;
    private ImageView circleProgressIn;
    private TextView IncircleProgressText;
    /**
     * Length of one red-packet cycle. The ticker multiplies it by 60 to get the number of
     * one-second ticks the cycle spans.
     */
    private int activityCycle = 0;
    private ImageView liveRedBao;
    /**
     * Red-packet progress as a percentage. The ticker adds one share per tick until it reaches
     * 100, and closing the packet popup sets it back to zero.
     */
    private BigDecimal nowRedProgress = BigDecimal.ZERO;
    private ImageView liveRedBaoClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks portrait, then sets full screen, screen on and no title before setContentView. The
        // platform only accepts requestWindowFeature before content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        mStartPlayPts = System.currentTimeMillis();
        setTheme(R.style.BeautyTheme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audience);

        mAnimation  = AnimationUtils.loadAnimation(this, R.anim.anim_scale);

        Intent intent = getIntent();
        mPusherId = intent.getStringExtra("pusher_id");
        mGroupId = intent.getStringExtra("group_id");
        mPusherNickname = intent.getStringExtra("pusher_name");
        mPusherAvatar = intent.getStringExtra("pusher_avatar");
        // mHeartCount starts at zero. member_count must be present and numeric, because
        // Long.decode throws otherwise, and Long.decode reads a leading zero as octal: "010"
        // becomes 8.
        mHeartCount = Long.decode("0");
        mCurrentAudienceCount = Long.decode(intent.getStringExtra("member_count"));
        mFileId = intent.getStringExtra("file_id");
        liveID = intent.getStringExtra("liveID");
        mTitle = intent.getStringExtra("room_title");
        // mUserId from TCUserMgr is used for the room profile and the link view. userId, read
        // below from preferences, is the id sent in server requests.
        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname= SPStaticUtils.getString("sp_nickName");
        mAvatar = TCUserMgr.getInstance().getAvatar();
        mCoverUrl = getIntent().getStringExtra("cover_pic");
        mPlayUrl = getIntent().getStringExtra("play_url");
        programId=getIntent().getStringExtra("programId");
        liveDesc=getIntent().getStringExtra("liveDesc");
        mVideoViewMgr = new TCVideoViewMgr(this, null);
        shopId=getIntent().getStringExtra("shopId");
        vieoUrl= SPStaticUtils.getString("vieourl");
        // getUserInfo may replace this value with the server's id once its response arrives.
        userId=SPStaticUtils.getString("sp_userId");
        spGroupId = SPStaticUtils.getString("sp_groupId");
        SPStaticUtils.put("mGroupId", mGroupId);
        // A missing nickname falls back to the user id, so room messages always carry some sender
        // name.
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }

        // Shared room instance. Its listener is only attached in startPlay.
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);

        // initLiveInfo only starts a request. initView must run before setProxy and startPlay,
        // because they use the beauty panel and the video view that initView looks up.
        initLiveInfo();
        initView();

        LiveRoomBeautyKit beautyKit = new LiveRoomBeautyKit(mLiveRoom);
        mBeautyControl.setProxy(beautyKit);
        Log.e("playUrl",mPlayUrl);
        startPlay(mPlayUrl);

        getUserInfo();

        // Pauses the main thread for 500 ms before the entry report. An interrupt is only printed
        // and does not stop onCreate.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The entry report is only sent when the intent carried a live id.
        if (liveID!=null){
            liveLook(1);
        }

        llShop = findViewById(R.id.ll_shop);
        ivShop = findViewById(R.id.iv_shop);
        tvShopName = findViewById(R.id.tv_shopname);
        tvPrice = findViewById(R.id.tv_price);
        circleProgressIn = findViewById(R.id.circle_progress_in);
        IncircleProgressText = findViewById(R.id.circle_progress_text);
        circleProgressAudience = findViewById(R.id.circle_progress_audience);

        // Three resource colors become the gradient of the red-packet progress ring.
        int[] colors = {getResources().getColor(R.color.circle_color1), getResources().getColor(R.color.circle_color2), getResources().getColor(R.color.circle_color3)};
        circleProgressAudience.setGradientColors(colors);
        liveRedBao = findViewById(R.id.live_red_bao);

        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_log).setOnClickListener(this);
        findViewById(R.id.btn_like).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.get_shop_goods).setOnClickListener(this);
        TextView mEditText = findViewById(R.id.btn_message_input);
        mEditText.setOnClickListener(this);
        liveRedBao.setOnClickListener(this);


        mEditText.setHintTextColor(getResources().getColor(R.color.white));

        // Must follow initView, because changeMsgView needs both mListViewMsg from initView and
        // buttonToolBar, which initGiftPanel looks up.
        initGiftPanel();

        // Loads the first product into the pinned card and starts the six-second like report.
        getShoplist2();
        startLikeReport();
    }


    private long lastClickTime;

    /**
     * Returns true when less than 1200 ms have passed since the last accepted click. Only accepted
     * clicks move lastClickTime, so clicks at 0, 500 and 1000 ms count as one, and the next is
     * accepted at 1200 ms.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.e("submitCount",timeD+"");
        if (timeD < 1200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void initShop() {
        getShoplist();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                boolean isInside = inRangeOfView(llBottomGift, ev);
                if (!isInside) {
                    if (llBottomGift.getVisibility() == View.VISIBLE) {
                        llBottomGift.setVisibility(View.GONE);
                        changeMsgView(true);
                    }
                }
            } catch (Exception e) {
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests the press against the view's on-screen rectangle, edges included. For a view at (0,
     * 1500) sized 1080 by 600, a press at y 1400 is outside and one at y 2100 is inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    private GiftControl giftControl;
    private LinearLayout llBottomGift;
    private String mGifturl="";
    private String mGiftName="";
    private String mGiftPrice="";
    private String giftid;
    /**
     * Wires the gift panel. Both toggles show the panel and hide the chat views, or the reverse.
     * The coin balance and the gift catalogue are fetched, and a tapped gift either records the
     * selection or sends it at once.
     */
    private void initGiftPanel() {
        ImageView giftPanel = findViewById(R.id.gift_panel);
        llGift = findViewById(R.id.giftLayout);
        Button btn_close_gift = findViewById(R.id.btn_close_gift);
        llBottomGift = findViewById(R.id.bottom);

        tvCoinNum = findViewById(R.id.toolbox_tv_num);
        RecyclerView mRecyclerView = findViewById(R.id.rv_gift);
        ViewPager mViewpager = findViewById(R.id.toolbox_pagers_face);
        LinearLayout mDotsLayout = findViewById(R.id.face_dots_container);
        buttonToolBar= findViewById(R.id.tool_bar);

        giftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llBottomGift.getVisibility() == View.VISIBLE) {
                    llBottomGift.setVisibility(View.GONE);
                    changeMsgView(true);
                } else {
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
        // Fills the coin balance from the user-info endpoint. onResume repeats the same request,
        // so the balance refreshes whenever the screen comes back, for instance from the recharge
        // screen.
        OkHttpUtils.post()
                .url(HttpUtils.ADDRESSGETUSERINFO)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    LiveUserInfo data = gson.fromJson(response, LiveUserInfo.class);
                    // Code 1 is success. Any other code, or a parse failure, leaves the balance
                    // text unchanged.
                    if (data.getCode() == 1) {
                        tvCoinNum.setText(data.getData().getPpb());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

        // Requests up to 100 gifts in one page. Each becomes a GiftModel with combo set to 1,
        // price in ppb and an image URL that prefixes BASE_URL to the server path.
        OkHttpUtils.post()
                .url(HttpUtils.LIVE_GIFT_LIST)
                .addParams("userId", userId)
                .addParams("liveId", liveID)
                .addParams("pageNum", "1")
                .addParams("pageSize", "100")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    GiftModelFromServer giftModelFromServer = gson.fromJson(response, GiftModelFromServer.class);
                    if (giftModelFromServer.getCode() == 1){
                        List<GiftModel> listGift = new ArrayList<>();
                        for (int i = 0; i < giftModelFromServer.getData().size(); i++) {
                            GiftModel model = new GiftModel();
                            model.setJumpCombo(1);
                            model.setGiftName(giftModelFromServer.getData().get(i).getName());
                            model.setGiftPrice(giftModelFromServer.getData().get(i).getPpb_price());
                            model.setGiftPic(HttpUtils.BASE_URL+giftModelFromServer.getData().get(i).getImage());
                            model.setGiftId(giftModelFromServer.getData().get(i).getId()+"");
                            listGift.add(model);
                        }
                        GiftPanelControl giftControlPanel = new GiftPanelControl(TCAudienceActivity.this, mViewpager,
                                mRecyclerView, mDotsLayout);
                        giftControlPanel.init(listGift);

                        // The first listener only records the selection. The second also calls
                        // sendGiftUrl, which reads these four fields, so they are stored before
                        // the send.
                        giftControlPanel.setGiftListener(new GiftPanelControl.GiftListener() {
                            @Override
                            public void getGiftInfo(String gifturl, String giftName, String giftPrice, String giftId) {
                                mGifturl =gifturl;
                                mGiftName = giftName;
                                mGiftPrice = giftPrice;
                                giftid = giftId;
                            }
                        });

                        giftControlPanel.setGiftListener2(new GiftPanelControl.GiftListener2() {
                            @Override
                            public void getGiftInfo2(String gifturl, String giftName, String giftPrice, String giftId) {
                                mGifturl =gifturl;
                                mGiftName = giftName;
                                mGiftPrice = giftPrice;
                                giftid = giftId;
                                sendGiftUrl();
                            }
                        });
                    }
                }catch (Exception e){
                    Log.e("GiftPanelControl",e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });

        LinearLayout ll_gift_parent = findViewById(R.id.ll_gift_parent);
        // giftControl draws gifts into ll_gift_parent. handleGiftMsg feeds it gifts from others
        // and sendGiftUrl feeds it the viewer's own.
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(ll_gift_parent, 3)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());
        TextView tvCurrentCoin = findViewById(R.id.toolbox_tv_gift_num);
        TextView tvRecharge = findViewById(R.id.toolbox_tv_recharge);
        // Opens the recharge screen for the id used in server requests.
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TCAudienceActivity.this, JkbRechargeActivity.class);
                intent.putExtra("user_id",userId);
                startActivity(intent);
            }
        });

    }



    /**
     * Turns a cmd 110 JSON payload, built by sendGiftUrl, into a one-count GiftModel and queues it
     * in giftControl. A malformed payload or a non-numeric giftTime is caught and logged, and
     * nothing is shown.
     */
    private void handleGiftMsg(String msg) {

        try {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
            GiftCustomMsg giftCustomMsg = gson.fromJson(msg, GiftCustomMsg.class);
            GiftModel model = new GiftModel();
            model.setGiftId(giftCustomMsg.getGiftId())
                    .setGiftName(giftCustomMsg.getGiftName())
                    .setGiftCount(1)
                    .setGiftPic(giftCustomMsg.getGiftUrl())
                    .setSendUserId(giftCustomMsg.getUserId())
                    .setSendUserName(giftCustomMsg.getUserName())
                    .setSendUserPic(giftCustomMsg.getUserPic())
                    .setSendGiftTime(Long.valueOf(giftCustomMsg.getGiftTime()))
                    .setCurrentStart(false);
            model.setJumpCombo(1);
            giftControl.loadGift(model);
        }catch (Exception e){
            Log.e("handleGiftMsg",e.getMessage());
        }
    }

    /**
     * Asks for the live product by programId and reports the outcome to myhandler. It sends what 2
     * with the product's fields in a Bundle when product_id is non-zero, and what 1 for no
     * product, a failed code, a parse error or a network error.
     */
    private void requestShopInfo() {
        OkHttpUtils.get()
                .url(HttpUtils.LIVEGETLIVEPRODUCTINFO)
                .addParams("liveId", programId)
                .build().execute(new StringCallback() {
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
                    Gson gson = new Gson();
                    LiveGetLiveProductInfoModle modle = gson.fromJson(response, LiveGetLiveProductInfoModle.class);
                    if (modle.getCode() == 1) {
                        msg = new Message();
                        LiveGetLiveProductInfoModle.DataDTO data = modle.getData();
                        // A product_id of 0 means the live has no product, which is reported as
                        // what 1.
                        if (data.getProduct_id() != 0) {
                            msg.what = 2;
                            Bundle data2 = new Bundle();
                            product_id = data.getProduct_id();
                            data2.putInt("id", product_id);

                            // If reading a field throws, only name and image are filled with empty
                            // strings, and price, original_price and type are left out of the
                            // Bundle.
                            try {
                                data2.putString("name", data.getName());
                                data2.putString("image", data.getImage());
                                data2.putString("price", data.getSpecial_price());
                                data2.putString("original_price", data.getOriginal_price());
                                data2.putString("type", data.getProduct_type());
                            } catch (Exception e) {
                                data2.putString("name", "");
                                data2.putString("image", "");
                            }
                            msg.setData(data2);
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


    /**
     * Shows or hides the pinned product card. When shown, it loads the image, title and price, and
     * if product_hour is non-zero it also shows how long remains until the row's end time.
     */
    private void showLiveShopInfo(TCAudienceActivity activity, LiveShopAudientModle.DataBean.RowsBean mrowBean, boolean isShow) {

        TextView tv_shopname = findViewById(R.id.tv_shopname);
        TextView tv_price = findViewById(R.id.tv_price);
        ImageView iv_shop = findViewById(R.id.iv_shop);
        TextView set_seckill_time = findViewById(R.id.show_seckill_time);

        if (isShow) {
            llShop.setVisibility(View.VISIBLE);
            Glide.with(this).load(HttpUtils.BASE_URL+mrowBean.getProduct_info().getImage()).error(R.drawable.jiankangpinpin_log).into(iv_shop);
            tv_shopname.setText(mrowBean.getProduct_info().getTitle());
            tv_price.setText("￥" + mrowBean.getProduct_info().getSpecial_price());

            // product_hour is parsed as a BigDecimal, so a non-numeric value throws here. "0" and
            // "0.0" both compare equal to zero.
            if (new BigDecimal(mrowBean.getProduct_hour()).compareTo(BigDecimal.ZERO) != 0) {
                // End time and now are both in seconds, and with the MSEC unit the span stays in
                // seconds. It is then scaled to milliseconds for the formatter, so an end 90 s
                // away gives 90000.
                long start = Long.valueOf("" + mrowBean.getEndtime());
                long end = new Date().getTime() / 1000;
                long seconds = TimeUtils.getTimeSpan(start, end, TimeConstants.MSEC);
                BigDecimal endTime = new BigDecimal(seconds).multiply(new BigDecimal("1000"));
                set_seckill_time.setText(TiemUtils.getCountTimeByLong(endTime.longValue()));
                set_seckill_time.setVisibility(View.VISIBLE);
            } else {
                set_seckill_time.setVisibility(View.GONE);
            }

            // Clicking the card opens the product screen with its type, title, id and the host as
            // touserid. The red-packet ticker calls this method every tick, which replaces the
            // listener each time.
            llShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TCAudienceActivity.this, ProductActivity.class);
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

    }

    /**
     * Sends the visit record. Type 1 reports entry and stores the returned ids and like total, and
     * any other type reports exit with those ids.
     */
    private void liveLook( int type){
        // Entry starts from "" so exit callers, which check for null, know a record is pending
        // even before the response arrives.
        if (LiveLookLogId ==null){
            LiveLookLogId = "";
        }

        if (type == 1){
            OkHttpUtils.post()
                    .url(HttpUtils.LIVEENTERLIVE)
                    .addParams("userId", userId+"")
                    .addParams("liveId", liveID)
                    .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("liveLookerror1",e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("liveLook",response+"--"+liveID);
                            EnterExitLiveModel enterExitLiveModel = new Gson().fromJson(response, EnterExitLiveModel.class);
                            if (enterExitLiveModel!=null){
                                if (enterExitLiveModel.getCode()==1){
                                    LiveLookLogId = enterExitLiveModel.getData().getDataId();
                                    LiveLookAccessId = enterExitLiveModel.getData().getAccessId()+"";
                                    mLikeCount = enterExitLiveModel.getData().getLikeCount();
                                    // Totals of 10000 or more are shown in units of ten thousand
                                    // with two decimals and a trailing w, so 12345 becomes 1.2345,
                                    // rounded half up to 1.23w. Division by 10000 always
                                    // terminates, so divide needs no scale.
                                    if (new BigDecimal(mLikeCount).compareTo(new BigDecimal("10000")) > -1) {
                                        dianzanCount.setText(new BigDecimal(enterExitLiveModel.getData().getLikeCount()).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
                                    } else {
                                        dianzanCount.setText(mLikeCount);
                                    }
                                }
                            }

                        }
                    });
        }else{
            OkHttpUtils.post()
                    .url(HttpUtils.LIVEEXITLIVE)
                    .addParams("accessId", StringUtils.isEmpty(LiveLookAccessId) ? "" : LiveLookAccessId)
                    .addParams("dataId", StringUtils.isEmpty(LiveLookLogId) ? "" : LiveLookLogId)
                    .build().execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("liveLook",response+"--"+liveID);
                            new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create().fromJson(response, BaseModleTwo.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                    });
            // the exit goes once: the later callers' checks see no record
            LiveLookLogId = null;
        }
    }

    /**
     * Falls back to TCUtils.getId when no id is stored, then asks the server with the saved token.
     * On code 1 it replaces userId with the server's id, and requests sent before that response
     * carry the earlier value.
     */
    private void getUserInfo() {
        if (TextUtils.isEmpty(userId)) {
            userId = TCUtils.getId(this);
        }
        OkHttpUtils.post()
                .url(HttpUtils.USERINFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("responseStr=========",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responseStr=========",response);
                UserEntity data = new Gson().fromJson(response, UserEntity.class);
                if (data!=null){
                    if (data.getCode()==1){
                        userId = data.getData().getId()+"";
                    }
                }
            }
        });
    }

    /**
     * Looks up and wires the room views: swipe layer, video view, chat list, avatars, danmaku,
     * link and camera buttons, beauty panel, follow, share and the tip dialog.
     */
    private void initView() {
        dianzanCount=findViewById(R.id.dianzan_count);
        mrelativeLayout = findViewById(R.id.audience_play_root);
        // Touches on the root go to the swipe controller, which animates mControlLayer. The
        // controller is created a few lines below, before any touch can be delivered.
        mrelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return mTCSwipeAnimationController.processEvent(e);
            }
        });
        mControlLayer = findViewById(R.id.anchor_rl_controllLayer);
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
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
        // The avatar adapter gets the host id. handleAudienceJoinMsg adds viewers to it, and its
        // result decides whether a join is counted.
        mAvatarListAdapter = new TCUserAvatarListAdapter(this, mPusherId);
        mUserAvatarList.setAdapter(mAvatarListAdapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mUserAvatarList.setLayoutManager(linearLayoutManager);
        mInputTextMsgDialog = new TCInputTextMsgDialogNew(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);

        mIvAvatar = findViewById(R.id.anchor_iv_head_icon);
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TCAudienceActivity.this, UserMainActivity.class);
                intent.putExtra("authorId", mPusherId);
                startActivity(intent);
            }
        });

        TCUtils.showPicWithUrl(this, mIvAvatar, mPusherAvatar, R.drawable.face);
        mMemberCount = findViewById(R.id.anchor_tv_member_counts);
        // Adds this viewer to the intent's count, so member_count 12 shows as 13.
        mCurrentAudienceCount++;
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
        // The adapter shares mArrayListChatEntity, so notifyMsg only has to call
        // notifyDataSetChanged after changing the list.
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);
        mDanmuView = findViewById(R.id.anchor_danmaku_view);
        mDanmuView.setVisibility(View.VISIBLE);

        mDanmuMgr = new TCDanmuMgr(this);
        mDanmuMgr.setDanmakuView(mDanmuView);

        mBgImageView = findViewById(R.id.audience_background);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Attaches the scale animation to the gift-box icon through attach and detach callbacks.
        setViewAnimation(ibt_liwuhe);

        mBtnLinkMic = findViewById(R.id.audience_btn_linkmic);
        mBtnLinkMic.setVisibility(View.GONE);
        // When not linked, this starts a request unless the last accepted one was less than
        // LINK_MIC_INTERVAL ago. When linked, it ends the link and calls startPlay, which returns
        // at once while mPlaying is still set.
        mBtnLinkMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsBeingLinkMic) {
                    long curTime = System.currentTimeMillis();
                    if (curTime < mLastLinkMicTime + LINK_MIC_INTERVAL) {
                        Toast.makeText(getApplicationContext(), "太频繁啦，休息一下！", Toast.LENGTH_SHORT).show();
                    } else {
                        mLastLinkMicTime = curTime;
                        startLinkMic();
                    }

                } else {
                    stopLinkMic();
                    startPlay(mPlayUrl);
                }

            }
        });
        mBtnSwitchCamera = findViewById(R.id.audience_btn_switch_cam);
        mBtnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching the camera only acts during a link, when the local preview is running.
                if (mIsBeingLinkMic) {
                    mLiveRoom.switchCamera();
                }
            }
        });

        mBeautyControl = findViewById(R.id.beauty_panel);

        // A blurred cover fills the background until enterRoom succeeds and hides it.
        TCUtils.blurBgPic(this, mBgImageView, mCoverUrl, R.drawable.jiankangpinpin_log);

        focusPusher();

        ImageView liveShareIV=findViewById(R.id.live_share_img);

        LinearLayout liveShareImg=findViewById(R.id.live_share_img_linear);
        // The share entry is shown for stored group "1" or "2". Any other group keeps its layout
        // space invisible and removes the icon.
        if (StringUtils.equals(spGroupId,"1") || StringUtils.equals(spGroupId,"2")  ){
            liveShareImg.setVisibility(View.VISIBLE);
            liveShareIV.setVisibility(View.VISIBLE);
        }else{
            liveShareImg.setVisibility(View.INVISIBLE);
            liveShareIV.setVisibility(View.GONE);
        }

        liveShareImg.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                // Builds a page path from liveID, mPusherId and the stored "sp_code" value, and
                // shares it with the cover, the title and a page URL made from BASE_URL and
                // WEBPAGEURL.
                Utils.shareLiveToWx(liveDesc,String.format("pages/tabbar/index/index?anchorId=%s&roomId=%s&recommend=%s",
                        liveID, mPusherId, SPStaticUtils.getString("sp_code")),mCoverUrl,"YOUR_MINIPROGRAM_ID",mTitle,HttpUtils.BASE_URL+HttpUtils.WEBPAGEURL);
            }
        });

        ImageView imageViewSendGift=  findViewById(R.id.send_gift);
        // Opens a tip dialog with five preset amounts and a field for any amount. The confirm
        // button posts whatever giftMoney holds at that moment.
        imageViewSendGift.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TCAudienceActivity.this);
                View view2 = View.inflate(TCAudienceActivity.this, R.layout.activity_room_send_gift, null);
                builder.setCancelable(true);
                EditText editText = view2.findViewById(R.id.send_gift_yuan6);
                Button send_gift_yuan1 = view2.findViewById(R.id.send_gift_yuan1);
                Button send_gift_yuan2 = view2.findViewById(R.id.send_gift_yuan2);
                Button send_gift_yuan3 = view2.findViewById(R.id.send_gift_yuan3);
                Button send_gift_yuan4 = view2.findViewById(R.id.send_gift_yuan4);
                Button send_gift_yuan5 = view2.findViewById(R.id.send_gift_yuan5);
                Button send_gift_canle = view2.findViewById(R.id.send_gift_canle);
                Button send_gift_sure = view2.findViewById(R.id.send_gift_sure);

                builder.setView(view2).create();
                AlertDialog buildWindow= builder.show();
                // Buttons and amounts are matched by index: 0 is 1, 1 is 2, 2 is 5, 3 is 10 and 4
                // is 20.
                List<Button> selectButtons=new LinkedList<>();
                List<String> selectMoneys=new LinkedList<>();
                selectButtons.add(send_gift_yuan1);
                selectButtons.add(send_gift_yuan2);
                selectButtons.add(send_gift_yuan3);
                selectButtons.add(send_gift_yuan4);
                selectButtons.add(send_gift_yuan5);
                selectMoneys.add("1");
                selectMoneys.add("2");
                selectMoneys.add("5");
                selectMoneys.add("10");
                selectMoneys.add("20");
                send_gift_yuan1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectShapeButton(0,selectButtons,selectMoneys);
                    }
                });

                send_gift_yuan2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectShapeButton(1,selectButtons,selectMoneys);
                    }
                });

                send_gift_yuan3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectShapeButton(2,selectButtons,selectMoneys);
                    }
                });

                send_gift_yuan4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectShapeButton(3,selectButtons,selectMoneys);
                    }
                });

                send_gift_yuan5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectShapeButton(4,selectButtons,selectMoneys);
                    }
                });

                send_gift_canle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buildWindow.dismiss();
                    }
                });

                send_gift_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendGiftNum(giftMoney,liveID,buildWindow);

                    }
                });

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Typing stores the text as the amount and greys every preset, because -1
                        // matches no index. Clearing the field selects the first preset, which
                        // sets giftMoney back to 1.
                        if(!StringUtils.isEmpty(editable.toString())){
                            giftMoney = editable.toString();
                            selectShapeButton(-1,selectButtons,selectMoneys);
                        }else{
                            selectShapeButton(0,selectButtons,selectMoneys);
                        }
                    }
                });


            }
        });
        mUserAvatarList.setVisibility(View.GONE);
    }
    private String activityPrice;
    /**
     * Highlights the button at index flag, greys the rest and copies that amount into giftMoney.
     * The Integer is unboxed for each comparison, and an index outside 0 to 4 leaves giftMoney
     * unchanged.
     */
    private void selectShapeButton(Integer flag,List<Button> selectButtons,List<String> selectMoneys){

        for (int i = 0; i < selectButtons.size(); i++) {
            if(flag==i){
                selectButtons.get(i).setBackground(getResources().getDrawable(R.drawable.button_circle_shape_green));
                selectButtons.get(i).setTextColor(getResources().getColor(R.color.white));
                giftMoney = selectMoneys.get(i);
            }else{
                selectButtons.get(i).setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey2));
                selectButtons.get(i).setTextColor(getResources().getColor(R.color.colorLight));
            }
        }
    }

    /**
     * Amount for the tip dialog. The field keeps its value across dialogs and holds "0" until a
     * preset or typed value sets it.
     */
    private String giftMoney = "0";
    /**
     * Posts the tip amount for the live. The dialog closes only on code 1, and the server's
     * message is shown in either case.
     */
    private void sendGiftNum(String money, String liveID, AlertDialog alertDialog) {
        OkHttpUtils.post()
                .url(HttpUtils.LIVELIVEPLAYTOUR)
                .addParams("userId", userId)
                .addParams("money", money)
                .addParams("liveId", liveID)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModleTwo baseModleTwo = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                                    .create()
                                                    .fromJson(response,BaseModleTwo.class);
                        if (baseModleTwo.getCode()==1){
                            alertDialog.dismiss();
                        }
                            ToastUtils.showShort(baseModleTwo.getMsg());
                    }
                });
    }

    int submitCount = 0;
    /**
     * Danmaku toggle for the text popup. Because it is a field, its value carries over to the next
     * popup.
     */
    private boolean mDanmuOpen = false;

    /**
     * Opens a bottom popup for chat text and toggles the soft keyboard. It sends the trimmed text
     * through onTextSend together with the current danmaku toggle.
     */
    private void showMessageInputPopup() {
        final View      commentView = View.inflate(this, R.layout.dialog_input_text, null);
        PopupWindow customDialog = new PopupWindow(commentView);
        // A touch on the popup's own view dismisses the popup. Returning false lets the view's
        // normal touch handling continue.
        commentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden, and INPUT_METHOD_NEEDED with
        // ADJUST_RESIZE keeps the popup above the keyboard.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        customDialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        customDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText mMessageTextView =commentView.findViewById(R.id.et_input_message);
        mMessageTextView.requestFocus();
        mMessageTextView.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // The CLEAR filter stops the input's default underline background from being drawn.
        mMessageTextView.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);
        TextView tv_sure = commentView.findViewById(R.id.confrim_btn);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String content = mMessageTextView.getText().toString().trim();
                    // Empty input shows a toast and keeps the popup open. In both branches the
                    // field is then cleared.
                    if (!TextUtils.isEmpty(content)) {
                        TCAudienceActivity.this.onTextSend(content, mDanmuOpen);
                        imm.showSoftInput(mMessageTextView, InputMethodManager.SHOW_FORCED);
                        imm.hideSoftInputFromWindow(mMessageTextView.getWindowToken(), 0);

                        mMessageTextView.setText("");
                        customDialog.dismiss();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "请输入!", Toast.LENGTH_LONG).show();
                    }
                mMessageTextView.setText(null);
            }
        });


        final Button barrageBtn = commentView.findViewById(R.id.barrage_btn);
        // The slider button and its surrounding area flip the same toggle and set the same slider
        // image.
        barrageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDanmuOpen = !mDanmuOpen;
                if (mDanmuOpen) {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_on);
                } else {
                    barrageBtn.setBackgroundResource(R.drawable.barrage_slider_off);
                }
            }
        });

        LinearLayout barrageArea = commentView.findViewById(R.id.barrage_area);
        barrageArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Shows or hides the follow button according to initPusherFocus. A click posts a follow (type
     * 1) for this live and hides the button on code 1.
     */
    private void focusPusher() {

        tvFocus = findViewById(R.id.anchor_tv_focus);
        initPusherFocus();
        tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                OkHttpUtils.get().url(HttpUtils.LIVECOLLECTLIVE)
                        .addParams("liveId", liveID)
                        .addParams("type", "1")
                        .addParams("userId", userId)
                        .build().execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("focusStatus", response);
                                try {
                                    LiveCollectLiveModle liveCollectLiveModle = new Gson().fromJson(response, LiveCollectLiveModle.class);
                                    if (liveCollectLiveModle.getCode() == 1) {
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
     * Sets authorId to the host, which the share and log links also use, and shows the follow
     * button unless the server reports isFollow as 1.
     */
    private void initPusherFocus() {
        authorId=mPusherId;
        OkHttpUtils.get().url(HttpUtils.VIDEOWORKAUTHORCENTER)
                .addParams("userId", userId)
                .addParams("authorId", authorId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("initPusherFocus", response);
                try {
                    VideoUserInfo data = new Gson().fromJson(response, VideoUserInfo.class);
                    if (data.getCode() == 1) {
                        if (data.getData().getIsFollow() == 1) {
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
     * Replaces the shown count with the server's viewer_count plus one for this viewer, so 40
     * shows as 41.
     */
    private void getOnlineNum(String access_id) {
        OkHttpUtils.post()
                .url(HttpUtils.LIVEGETLIVEPERSONNUM)
                .addParams("accessId", access_id)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("liveLook==========", response);
                LiveGetLivePersonNum data = new Gson().fromJson(response, LiveGetLivePersonNum.class);
                if (data != null) {
                    if (data.getCode() == 1) {
                        mCurrentAudienceCount = data.getData().getViewer_count() + 1;
                        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * Resumes danmaku and refreshes the coin balance each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDanmuMgr != null) {
            mDanmuMgr.resume();
        }

        try {
            OkHttpUtils.post()
                    .url(HttpUtils.ADDRESSGETUSERINFO)
                    .addParams("userId", userId)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    try {
                        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                        LiveUserInfo data = gson.fromJson(response, LiveUserInfo.class);
                        if (data.getCode() == 1) {
                            tvCoinNum.setText(data.getData().getPpb());
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmuMgr != null) {
            mDanmuMgr.pause();
        }
    }

    /**
     * Stops the three RxTimer loops first so no tick touches views during teardown. It then sends
     * the exit report if one is still owed, leaves the room, releases the video views and reports
     * the play duration.
     */
    @Override
    protected void onDestroy() {

        cancelProductCountdown();
        cancelLikeReport();
        cancelRedPacketTicker();

        VibrateUtils.cancel();
        super.onDestroy();
        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }
        if (LiveLookLogId !=null){
            liveLook(2);
        }

        stopPlay();

        // mVideoViewMgr is nulled before stopLinkMic, whose null check then skips its per-user
        // recycle.
        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;
        stopLinkMic();
        hideNoticeToast();

        // Whole seconds of the visit: 125400 ms reports as 125.
        long duration = (System.currentTimeMillis() - mStartPlayPts) / 1000;
        TCELKReportMgr.getInstance().reportELK("live_play_duration", TCUserMgr.getInstance().getUserId(), duration, "直播播放时长", null);
    }

    /**
     * Enters the room once. While mPlaying is set, repeated calls, such as the one after a link
     * ends, return without doing anything.
     */
    private void startPlay(String playUrl) {
        if (mPlaying) {
            return;
        }

        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        mLiveRoom.setListener(this);
        // The listener is attached before enterRoom so room events arriving during entry reach
        // this activity.
        mLiveRoom.enterRoom(mGroupId, mTXCloudVideoView, playUrl, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {

                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -10001, "进入LiveRoom失败", null);
                mPlaying = false;
                // On failure it clears the flag and calls startPlay again, retrying entry at once
                // with the same URL.
                startPlay(playUrl);
            }

            @Override
            public void onSuccess() {
                // Once entry succeeds, the blurred cover is hidden and the video shows through.
                mBgImageView.setVisibility(View.GONE);
                // custom command 2: audience entered the room
                {mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null); }

                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), 10000, "进入LiveRoom成功", null);

                {   TCChatEntity tcChatEntity2 = new TCChatEntity();
                    // Adds a fixed house-rules notice to the chat as a type 0 entry.
                    tcChatEntity2.setSenderName("通知:");
                    tcChatEntity2.setContent("欢迎来到直播间。直播间禁止未成年人打赏礼物或进行直播/连麦，禁止主播诱导观众私下交易，直播及连麦时禁止出现违法违规、色情低俗、诱导欺诈、抽烟酗酒等内容。请谨慎判断，理性消费，避免财产及人身损失，发现违规行为请及时投诉。");
                    tcChatEntity2.setType(0);
                    notifyMsg(tcChatEntity2);
                }
            }
        });

        // Set right after the request, before either callback runs.
        mPlaying = true;
    }

    /**
     * Leaves the room only if playback was started. Command 3 is sent before exitRoom, while the
     * viewer is still in the room.
     */
    private void stopPlay() {
        if (mPlaying && mLiveRoom != null) {
            // custom command 3: audience left the room
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    TXLog.w(TAG, "exit room error : " + errInfo);
                }

                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                }
            });
            mPlaying = false;
            // Detaching the listener stops later room events from reaching an activity that is
            // leaving.
            mLiveRoom.setListener(null);
        }
    }

    /**
     * Requests a link with the host. Without camera and microphone permission it only shows a
     * notice. Otherwise it disables the button until an outcome and repeats a waiting notice.
     */
    private void startLinkMic() {
        if (mIsBeingLinkMic) {
            return;
        }

        if(!TCUtils.checkRecordPermission(this)){
            showNoticeToast("请先打开摄像头与麦克风权限");
            return ;
        }
        mBtnLinkMic.setEnabled(false);
        mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_off);
        showNoticeToast("等待主播接受......");

        {
            // Accept hides the notice and joins. Reject, timeout and error each re-enable the
            // button and restore its image.
            mLiveRoom.requestJoinAnchor("",  new IMLVBLiveRoomListener.RequestJoinAnchorCallback() {
                @Override
                public void onAccept() {
                    hideNoticeToast();
                    Toast.makeText(TCAudienceActivity.this, "主播接受了您的连麦请求，开始连麦", Toast.LENGTH_SHORT).show();
                    joinPusher();
                }

                @Override
                public void onReject(String reason) {
                    mBtnLinkMic.setEnabled(true);
                    hideNoticeToast();
                    Toast.makeText(TCAudienceActivity.this, reason, Toast.LENGTH_SHORT).show();
                    mIsBeingLinkMic = false;
                    mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                }

                @Override
                public void onTimeOut() {
                    mBtnLinkMic.setEnabled(true);
                    mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                    hideNoticeToast();
                    Toast.makeText(TCAudienceActivity.this, "连麦请求超时，主播没有做出回应", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int errId, String errMsg) {
                    Toast.makeText(TCAudienceActivity.this, "连麦请求发生错误，"+errMsg, Toast.LENGTH_SHORT).show();
                    hideNoticeToast();
                    mBtnLinkMic.setEnabled(true);
                    mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                }
            });

        }
    }

    /**
     * Takes the first room view for the viewer's own preview, marks it with mUserId, applies the
     * default beauty values from BeautyParams, and only then asks to join the host.
     */
    private void joinPusher() {
        TCVideoView fristTcVideoView = mVideoViewMgr.getFirstRoomView();
        fristTcVideoView.setUsed(true);
        fristTcVideoView.userID = mUserId;

        mLiveRoom.startLocalPreview(true, fristTcVideoView.videoView);
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
        BeautyParams params = new BeautyParams();
        mLiveRoom.getBeautyManager().setBeautyStyle(params.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(params.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(params.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(params.mRuddyLevel);


        mLiveRoom.joinAnchor(new IMLVBLiveRoomListener.JoinAnchorCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                // the preview and the view taken above are released as a link's are
                mIsBeingLinkMic = true;
                stopLinkMic();
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                Toast.makeText(TCAudienceActivity.this, "连麦失败：" + errInfo, Toast.LENGTH_SHORT).show();
            }

            // Success re-enables the button as a stop control, marks the link active and shows the
            // camera switch.
            @Override
            public void onSuccess() {
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = true;
                if (mBtnSwitchCamera != null) {
                    mBtnSwitchCamera.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Ends a link: resets the buttons, stops the preview, quits the join, and frees this viewer's
     * view and the list of other co-streamers.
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
            public void onError(int errCode, String errInfo) {
            }

            @Override
            public void onSuccess() {
            }
        });
        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView(mUserId);
            mPusherList.clear();
        }
    }

    /**
     * Other co-streamers being shown, at most one entry per user id compared without case.
     */
    private List<AnchorInfo> mPusherList = new ArrayList<>();

    /**
     * Shows a co-streamer who joins. Null info or a null id is ignored.
     */
    @Override
    public void onAnchorEnter(final AnchorInfo pusherInfo) {
        if (pusherInfo == null || pusherInfo.userID == null) {
            return;
        }

        final TCVideoView usedTCVideoView = mVideoViewMgr.applyVideoView(pusherInfo.userID);
        // With no free view available, the co-streamer is not shown and is not added to
        // mPusherList.
        if (usedTCVideoView == null) {
            return;
        }

        if (mPusherList != null){
            boolean isExit = false;
            // A user id already in the list, compared without case, is not added again.
            for (AnchorInfo item : mPusherList) {
                if ((pusherInfo.userID).equalsIgnoreCase(item.userID)) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                mPusherList.add(pusherInfo);
            }
        }
        usedTCVideoView.startLoading();
        // The loading indicator stops when playback begins or fails. A failure runs the same
        // cleanup as an exit, and every event goes to report.
        mLiveRoom.startRemoteView(pusherInfo, usedTCVideoView.videoView, new IMLVBLiveRoomListener.PlayCallback() {
            @Override
            public void onBegin() {
                usedTCVideoView.stopLoading(false);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                usedTCVideoView.stopLoading(false);
                onDoAnchorExit(pusherInfo);
            }

            @Override
            public void onEvent(int event, Bundle extraInfo) {
                report(event);
            }
        });
    }

    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
        onDoAnchorExit(pusherInfo);
    }

    /**
     * Removes the co-streamer from the list, stops its remote view and frees its view. The break
     * right after remove keeps the for-each from hitting a ConcurrentModificationException.
     */
    private void onDoAnchorExit(AnchorInfo pusherInfo) {
        if (mPusherList != null){
            for (AnchorInfo item : mPusherList) {
                if ((pusherInfo.userID).equalsIgnoreCase(item.userID)) {
                    mPusherList.remove(item);
                    break;
                }
            }
        }
        mLiveRoom.stopRemoteView(pusherInfo);
        mVideoViewMgr.recycleVideoView(pusherInfo.userID);
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {

    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onRequestJoinAnchor(final AnchorInfo pusherInfo, final String reason) {
    }

    @Override
    public void onRequestRoomPK(final AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(final AnchorInfo anchorInfo) {
    }

    /**
     * Being removed by the host ends the link through the normal stop path.
     */
    @Override
    public void onKickoutJoinAnchor() {
        Toast.makeText(getApplicationContext(), "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
        stopLinkMic();
    }

    /**
     * Plain room text goes into the chat list as an ordinary message.
     */
    @Override
    public void onRecvRoomTextMsg(final String roomid, String userid, String userName, String userAvatar, String msg) {
        Log.e("onRecvRoom","audience_onRecvRoomTextMsg--"+msg);
        handleTextMsg(new TCSimpleUserInfo(userid, userName, userAvatar), msg);
    }

    @Override
    public void onRecvRoomCustomMsg(final String roomid,  String userid, String userName, String userAvatar, String cmd, String msg) {
            Log.e("onRecvRoom","audience_onRecvRoomCustomMsg"+msg+"---"+cmd);
            TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userid, userName, userAvatar);

            // A non-numeric cmd makes Integer.valueOf throw, and the exception is not caught here.
            // Numeric codes with no case are ignored.
            int i_cmd = Integer.valueOf(cmd).intValue();
            // custom command codes: 1 text, 2 join, 3 quit, 4 praise, 5 danmu, 101 new product, 110 gift
            switch (i_cmd){
                case 1:
                    handleTextMsg(userInfo, msg);
                    break;

                case 2:
                    handleAudienceJoinMsg(userInfo);
                    break;

                case 3:
                    handleAudienceQuitMsg(userInfo);
                    break;

                case 4:
                    handlePraiseMsg(userInfo, msg);
                    break;

                case 5:
                    handleDanmuMsg(userInfo, msg);
                    break;

                // A new product adds a notice to the chat and refetches the pinned product card.
                case 101:
                    try {

                    handleTextMsg(userInfo, "已上架新商品"
                    );
                    getShoplist2();

                    } catch (Exception e) {
                        LogUtils.d("商品过多,收不到了");
                    }
                    break;

                case 110:
                    handleGiftMsg(msg);
                    break;

            }
    }

    /**
     * Fetches the shop's goods (up to 999 in one page) and finds the row whose id equals goodsId.
     * It converts that row into a pinned-product row of type 1 with its remaining seconds and
     * appends it. If shopDataList or the adapter is missing, the exception is swallowed.
     */
    private void addShop1(AddShopVo addShopVo) {
        OkHttpUtils.post()
                .url(HttpUtils.GETSHOPGOODSIISTONOPENLIVE)
                .addParams("pageNum", "1")
                .addParams("pageSize", "999")
                .addParams("shopId", addShopVo.getShopId())
                .addParams("userId", addShopVo.getUserId()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            nowDateTimeLong = new Date().getTime();
                            ShopListData shopListData = new Gson().fromJson(response, ShopListData.class);
                            if (shopListData.getCode() == 1) {

                                List<ShopListData.DataBean.RowsBean> rows = shopListData.getData().getRows();
                                for (int i = 0; i < rows.size(); i++) {
                                    ShopListData.DataBean.RowsBean rowsBean = rows.get(i);
                                    if (StringUtils.equals("" + rowsBean.getId(), addShopVo.getGoodsId())) {
                                        LiveShopAudientModle.DataBean.RowsBean rowsBeanLiveShop = new LiveShopAudientModle.DataBean.RowsBean();
                                        LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean productInfoBean = new LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean();
                                        rowsBeanLiveShop.setProduct_status(rowsBean.getLive_info().getProduct_status());
                                        rowsBeanLiveShop.setProduct_hour(rowsBean.getLive_info().getProduct_hour());
                                        rowsBeanLiveShop.setProduct_type(1);
                                        // Remaining seconds are the row's end time minus now, both
                                        // in seconds.
                                        long start = Long.valueOf("" + rowsBean.getLive_info().getEndtime());
                                        long end = nowDateTimeLong / 1000;
                                        long seconds = TimeUtils.getTimeSpan(start, end, TimeConstants.MSEC);
                                        productInfoBean.setMillisecond_time("" + seconds);
                                        productInfoBean.setId(rowsBean.getLive_info().getId());
                                        productInfoBean.setImage(rowsBean.getImage());
                                        productInfoBean.setTitle(rowsBean.getTitle());
                                        productInfoBean.setOriginal_price(rowsBean.getOriginal_price());
                                        productInfoBean.setSpecial_price(rowsBean.getSpecial_price());
                                        rowsBeanLiveShop.setProduct_info(productInfoBean);
                                        shopDataList.add(rowsBeanLiveShop);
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
     * Same conversion as addShop1, for the course list, and the converted rows get product_type 2.
     */
    private void addShop2(AddShopVo addShopVo) {
        OkHttpUtils.post()
                .url(HttpUtils.GETSHOPCOURSEIISTONOPENLIVE)
                .addParams("pageNum", "999")
                .addParams("pageSize", "1")
                .addParams("shopId", addShopVo.getShopId())
                .addParams("userId", addShopVo.getUserId()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            nowDateTimeLong = new Date().getTime();
                            ShopListData3 shopListData = new Gson().fromJson(response, ShopListData3.class);
                            if (shopListData.getCode() == 1) {
                                List<ShopListData3.DataBean.RowsBean> rows = shopListData.getData().getRows();
                                for (int i = 0; i < rows.size(); i++) {
                                    ShopListData3.DataBean.RowsBean rowsBean = rows.get(i);
                                    if (StringUtils.equals("" + rowsBean.getId(), addShopVo.getGoodsId())) {
                                        LiveShopAudientModle.DataBean.RowsBean rowsBeanLiveShop = new LiveShopAudientModle.DataBean.RowsBean();
                                        LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean productInfoBean = new LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean();
                                        rowsBeanLiveShop.setProduct_status(rowsBean.getLive_info().getProduct_status());
                                        rowsBeanLiveShop.setProduct_hour(rowsBean.getLive_info().getProduct_hour());
                                        rowsBeanLiveShop.setProduct_type(2);
                                        long start = Long.valueOf("" + rowsBean.getLive_info().getEndtime());
                                        long end = nowDateTimeLong / 1000;
                                        long seconds = TimeUtils.getTimeSpan(start, end, TimeConstants.MSEC);
                                        productInfoBean.setMillisecond_time("" + seconds);
                                        productInfoBean.setId(rowsBean.getLive_info().getId());
                                        productInfoBean.setImage(rowsBean.getImage());
                                        productInfoBean.setTitle(rowsBean.getTitle());
                                        productInfoBean.setOriginal_price(rowsBean.getOriginal_price());
                                        productInfoBean.setSpecial_price(rowsBean.getSpecial_price());
                                        rowsBeanLiveShop.setProduct_info(productInfoBean);
                                        shopDataList.add(rowsBeanLiveShop);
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
     * When the host closes the room, any link is ended and the error dialog is shown.
     */
    @Override
    public void onRoomDestroy(String roomid) {
        stopLinkMic();
        showErrorAndQuit("直播已结束");
    }

    /**
     * Code -7 goes to TCUtils.showKickOut. Any other code stops playback.
     */
    @Override
    public void onError(int errCode, String errInfo, Bundle extraInfo) {
        if (errCode == -7) {
            TCUtils.showKickOut(this);
        } else {
            liveShowError();
        }
    }

    @Override
    public void onWarning(int warningCode, String warningInfo, Bundle extraInfo) {
        LogUtils.e(warningInfo);
    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }

    /**
     * Counts and announces a join only when the avatar adapter accepts the user. When addItem
     * returns false, the count and the chat stay unchanged.
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        if (!mAvatarListAdapter.addItem(userInfo)) {
            return;
        }

        Log.e("mCurrentAudienceCount=", "" + mCurrentAudienceCount);
        mCurrentAudienceCount++;
        Log.e("mCurrentAudienceCount=", "" + mCurrentAudienceCount);
        mMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        }
        else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);

        notifyMsg(entity);
    }

    /**
     * praise is the sender's unreported like count from a cmd 4 message, and "0" or null is
     * ignored. The shown total is praise plus mLikeCount: 9990 plus 15 gives 10005, shown as
     * 1.00w.
     */
    public void handlePraiseMsg(TCSimpleUserInfo userInfo, String praise) {
        if (praise != null && !StringUtils.equals("0", praise)) {
            TCChatEntity entity = new TCChatEntity();
            entity.setSenderName("通知");
            if (TextUtils.isEmpty(userInfo.nickname)) {
                entity.setContent(userInfo.userid + "点了个赞");
            }
            else {
                entity.setContent(userInfo.nickname + "点了个赞");
            }
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }


            if (mLikeCount != null) {
                // A non-numeric praise makes new BigDecimal throw. While mLikeCount is null, only
                // the heart animation and the notice appear.
                if (new BigDecimal(praise).add(new BigDecimal(mLikeCount)).compareTo(new BigDecimal("10000")) > -1) {

                    dianzanCount.setText(new BigDecimal(praise).add(new BigDecimal(mLikeCount)).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
                } else {
                    dianzanCount.setText(new BigDecimal(praise).add(new BigDecimal(mLikeCount)).toString());
                }
            }
            entity.setType(1);
            notifyMsg(entity);
        }
    }

    /**
     * A message starting with "1" and ending with the suffix checked here is treated as a notice.
     * It is shown under the sender name "通知", and its text is passed to the danmaku in the name
     * slot with an empty body.
     */
    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String danmuMsg) {
        if (danmuMsg.startsWith("1") && danmuMsg.endsWith("已下单")) {
            userInfo.nickname="通知";
            handleTextMsg(userInfo, danmuMsg);
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu(userInfo.avatar, danmuMsg, "");
            }
        } else {
            handleTextMsg(userInfo, danmuMsg);
            if (mDanmuMgr != null) {
                mDanmuMgr.addDanmu(userInfo.avatar, userInfo.nickname, danmuMsg);
            }
        }
    }

    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
    }

    /**
     * Adds a type 0 chat entry, using the user id as sender when the nickname is empty.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String textMsg) {
        TCChatEntity entity = new TCChatEntity();
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(userInfo.userid);
        }
        else {
            entity.setSenderName(userInfo.nickname);
        }
        entity.setContent(textMsg);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * Adds the entry on the main thread. Once the list passes 1000, the oldest entries are dropped
     * down to 900, so 1001 entries lose 101 and the new one makes 901.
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
     * Leaves the room, sets result code 100 carrying the message, and shows the blocking error
     * dialog.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();
        Intent intent = new Intent();
        intent.putExtra("activity_result", errorMsg);
        setResult(100, intent);

        // The isAdded check keeps the dialog from being added twice. commitAllowingStateLoss lets
        // the dialog be added even after state has been saved.
        if (!mErrDlgFragment.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(mErrDlgFragment, "loading");
            ft.commitAllowingStateLoss();
        }
    }

    private void liveShowError() {
        stopPlay();
    }

    /**
     * Routes the toolbar clicks. Back and like change visit state, while share, log, the shop
     * button and the red packet open popups or dialogs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (LiveLookLogId !=null){
                liveLook(2);
            }

            Intent intent = new Intent();
            // The returned count excludes this viewer and never goes below 0.
            long peopleNumber = (mCurrentAudienceCount - 1);
            intent.putExtra("member_count", peopleNumber >= 0 ? peopleNumber : 0);
            intent.putExtra("heart_count", mHeartCount);
            intent.putExtra("pusher_id", mPusherId);
            this.setResult(RESULT_CANCELED, intent);
            stopPlay();
            finish();
        } else if (id == R.id.btn_like) {
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }


            // Taps only add to mHeartCount until the six-second report. With mLikeCount 100, three
            // taps show 103.
            mHeartCount++;

            if (mLikeCount!=null){
                dianzanCount.setText(new BigDecimal(mLikeCount).add(new BigDecimal(mHeartCount)).toString());
            }
        } else if (id == R.id.btn_message_input) {
            showMessageInputPopup();
        } else if (id == R.id.btn_share) {
            Log.e("vieoUrl",vieoUrl);
            // Share and log open the same shop page for the host in a bottom dialog. Share passes
            // type=2 and log passes type=1.
            startIntent(new StringBuffer().append(HttpUtils.BASE_URL_LIVE_ROOM)
                    .append(HttpUtils.ZHIBOSHOP)
                    .append("?shopid=")
                    .append(shopId)
                    .append("&userId=")
                    .append(authorId)
                    .append("&type=2")
                    .append("&isLiveIn=1")
                    .toString());


        } else if (id == R.id.btn_log) {
            startIntent(new StringBuffer().append(HttpUtils.BASE_URL_LIVE_ROOM)
                    .append(HttpUtils.ZHIBOSHOP)
                    .append("?shopid=")
                    .append(shopId)
                    .append("&userId=")
                    .append(authorId)
                    .append("&type=1")
                    .append("&isLiveIn=1")
                    .toString());

        } else if (id == R.id.record ||
                id == R.id.retry_record ||
                id == R.id.close_record) {
            // recording buttons are not handled here
        }else if (id == R.id.get_shop_goods){
            // Stamps the time that getShoplist computes remaining seconds against.
            nowDateTimeLong = new Date().getTime();
            initShop();
        } else if (id == R.id.live_red_bao){
            // Opens the red-packet popup at 4/5 of screen width and 4/10 of height, so a 1080 by
            // 2340 screen gives 864 by 936. It dims the window and fetches the amount.
            View inflate = LayoutInflater.from(this).inflate(R.layout.red_bao_layout, null, false);
            PopupWindow mPopupWindow1 = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow1.setWidth(ScreenUtils.getScreenWidth() * 4 / 5);
            mPopupWindow1.setHeight(ScreenUtils.getScreenHeight() * 4 / 10);
            PopUtils.initPopupWindou(mPopupWindow1, false);
            mPopupWindow1.setFocusable(false);
            mPopupWindow1.setOutsideTouchable(false);
            backgroundAlpha(0.5f);
            mPopupWindow1.showAtLocation(mrelativeLayout, Gravity.CENTER, 0, 0);

            ImageView imageView = inflate.findViewById(R.id.red_bao_close);

            TextView moneyInfo = inflate.findViewById(R.id.pipwindow_money0);
            TextView money = inflate.findViewById(R.id.pipwindow_money1);
            TextView moneyLeft = inflate.findViewById(R.id.pipwindow_money2);
            TextView moneyRight = inflate.findViewById(R.id.pipwindow_money2_0);

            getRedBaoMoney(moneyInfo,money,moneyLeft,moneyRight);



            imageView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (mPopupWindow1.isShowing()) {
                        mPopupWindow1.dismiss();
                        backgroundAlpha(1f);

                        // Closing the popup resets progress to zero, stops the shaking and shows
                        // the ring again. It also resets the countdown to a full cycle, so a new
                        // cycle begins on the next tick.
                        nowRedProgress = BigDecimal.ZERO;
                        if (animationSet != null) {
                            liveRedBao.setAnimation(null);
                            animationSet.cancel();
                            animationSet.reset();
                        }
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
     * Reports the unsent likes. On code 1 it zeroes mHeartCount and takes the server's total, so
     * those likes are not sent twice.
     */
    private void dianZan() {
        OkHttpUtils.post()
                .url(HttpUtils.LIVELIKELIVE)
                .addParams("liveId", liveID)
                .addParams("userId", userId)
                .addParams("likeNum", mHeartCount + "")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    LikeLiveModel likeLiveModel = new Gson().fromJson(response, LikeLiveModel.class);
                    if (likeLiveModel.getCode() == 1) {
                        mHeartCount = 0;
                        mLikeCount = likeLiveModel.getData().getLike_count();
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
     * Shows the URL in the bottom dialog.
     */
    private void startIntent(String url) {
        showBottomDialog showBottomDialog = new showBottomDialog(this, url);
        showBottomDialog.show();
    }

    /**
     * Stretches the text dialog to the display width and opens it with the keyboard showing.
     */
    private void showInputMsgDialog() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = mInputTextMsgDialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(attributes);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mInputTextMsgDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        mInputTextMsgDialog.show();
    }

    /**
     * Rejects empty text and text over 160 UTF-8 bytes. 160 ASCII letters pass, but 54 Chinese
     * characters take 162 bytes and are refused.
     */
    @Override
    public void onTextSend(String msg, boolean danmuOpen) {
        if (msg.length() == 0) return;

        try {
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        sendText(msg, danmuOpen);
    }

    /**
     * Stores the comment on the server first and only broadcasts it after code 1. It then echoes
     * the comment locally and sends it as danmaku (cmd 5) or as plain room text.
     */
    private void sendText(String msg, boolean danmuOpen) {
        OkHttpUtils.post()
                .url(HttpUtils.LIVEINSERTLIVECOMMENT)
                .addParams("userId", userId)
                .addParams("accessId", StringUtils.isEmpty(LiveLookAccessId) ? "" : LiveLookAccessId)
                .addParams("content", msg)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage().toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SendLiveCommentModel sendLiveCommentModel = new Gson().fromJson(response, SendLiveCommentModel.class);
                            if (sendLiveCommentModel != null && sendLiveCommentModel.getCode() == 1) {
                                TCChatEntity entity = new TCChatEntity();
                                entity.setSenderName("我:");
                                entity.setContent(msg);
                                entity.setType(0);
                                notifyMsg(entity);
                                if (danmuOpen) {
                                    if (mDanmuMgr != null) {
                                        // The local danmaku uses the viewer's own avatar and
                                        // nickname.
                                        mDanmuMgr.addDanmu(mAvatar, mNickname, msg);
                                    }

                                    // custom command 5: danmu message
                                    mLiveRoom.sendRoomCustomMsg(String.valueOf(5), msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                                        @Override
                                        public void onError(int errId, String errMsg) {
                                            Log.w(TAG, "sendRoomDanmuMsg error: " + errMsg);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            Log.d(TAG, "sendRoomDanmuMsg success");
                                        }
                                    });
                                } else {
                                    mLiveRoom.sendRoomTextMsg(msg, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
                                        @Override
                                        public void onError(int errId, String errMsg) {
                                            Log.d(TAG, "sendRoomTextMsg error:");
                                        }

                                        @Override
                                        public void onSuccess() {
                                            Log.d(TAG, "sendRoomTextMsg success:");
                                        }
                                    });
                                }
                            } else {
                                // On a failed code the server's message is shown. A null model is
                                // caught below and shows the generic failure toast.
                                ToastUtils.showShort(sendLiveCommentModel.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("系统异常,发送弹幕失败");
                        }
                    }
                });

    }

    /**
     * Shows the notice at once and again every 3000 ms from a Timer thread until hideNoticeToast
     * cancels it. A second call replaces the text and schedules another repeating task on the same
     * timer.
     */
    private void showNoticeToast(String notice) {
        if (null == mNoticeToast) {
            mNoticeToast = Toast.makeText(getApplicationContext(), notice, Toast.LENGTH_LONG);
        }
        if (null == mNoticeTimer) {
            mNoticeTimer = new Timer();
        }

        mNoticeToast.setText(notice);
        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mNoticeToast.show();
            }
        }, 0, 3000);
    }

    /**
     * Cancels the toast and the timer with all its tasks, and nulls both.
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

    /**
     * Request code 100 retries the link once every permission is granted. An empty result array
     * counts as granted, and startLinkMic checks permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            boolean permissionGrant = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGrant = false;
                    break;
                }
            }

            if (permissionGrant) {
                startLinkMic();
            }
        }
    }

    /**
     * Maps each listed playback event to its own ELK report code and text. Other events are not
     * reported.
     */
    private void report(int event) {
        String reportStr = "";
        switch (event) {
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                reportStr = "网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放";
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -1, reportStr, null);
                break;
            case -2302:
                reportStr = "获取加速拉流地址失败";
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -2, reportStr, null);
                break;
            case -2303:
                reportStr = "播放文件不存在";
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -3, reportStr, null);
                break;
            case -2304:
                reportStr = "H265解码失败";
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -4, reportStr, null);
                break;
            case -2305:
                reportStr = "HLS解码Key获取失败";
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -5, reportStr, null);
                break;
            case -2306:
                reportStr = "获取点播文件信息失败";
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), -6, reportStr, null);
                break;
            case 2003:
                reportStr = "视频播放成功";
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getInstance().getUserId(), 0, reportStr, null);
                break;
            default:
                break;
        }
    }

    /**
     * The timer task is cancelled on every stop, not only when leaving.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // only when leaving: a screen sent to the background is still in the room
        if (LiveLookLogId !=null && isFinishing()){
            liveLook(2);
        }

        Log.e("timerTask", "sssss");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Back sends the exit report if one is owed and finishes. Returning true keeps the default
     * back handling from running as well.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (LiveLookLogId !=null){
                liveLook(2);
            }
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Replaces any listener stored earlier in the view's tag, so repeated calls do not stack
     * listeners. Attaching hides the view and starts mAnimation, and detaching clears it.
     */
    private void setViewAnimation(final ImageView view) {
        final Object listenerInfo = view.getTag();
        if (listenerInfo instanceof View.OnAttachStateChangeListener) {
            view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) listenerInfo);
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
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
        view.addOnAttachStateChangeListener(listener);
        view.setTag(listener);
    }
    /**
     * Holds the activity only through a WeakReference. what 1 hides the product card, and what 2
     * only logs the product id.
     */
    class Myhandler extends Handler {
        private WeakReference<TCAudienceActivity> activityWeakReference;

        public Myhandler(TCAudienceActivity activity) {
            activityWeakReference = new WeakReference<TCAudienceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityWeakReference == null) {
                return;
            }
            TCAudienceActivity activity = activityWeakReference.get();
            LinearLayout llShop = activity.findViewById(R.id.ll_shop);
            try {
                switch (msg.what) {
                    case 1:
                        llShop.setVisibility(View.GONE);
                        Log.e("handleMessage", "1");
                        break;
                    case 2:
                        Bundle data = msg.getData();
                        int id = data.getInt("id");
                        Log.e("handleMessage", "2===" + id);
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads the live's access id and red-packet settings. It then fetches the online count and
     * starts the red-packet ticker, which reads activityStatus and activityCycle, so both are set
     * before the ticker starts.
     */
    private void initLiveInfo(){
        OkHttpUtils.post()
                .url(HttpUtils.LIVEGETMYLIVEINFO)
                .addParams("liveId", liveID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("show_product3", e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("show_product4", response+"--");
                try {
                        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                        LiveGetMyLiveInfo liveInfo = gson.fromJson(response, LiveGetMyLiveInfo.class);
                        if (liveInfo.getCode() == 1) {
                            LiveGetMyLiveInfo.DataDTO data = liveInfo.getData();
                            int accessId = data.getAccess_id();
                            activityStatus = data.getActivity_status();
                            activityCycle = data.getActivity_cycle();
                            activityPrice = data.getActivity_price();
                            getOnlineNum(accessId+"");
                            startRedPacketTicker();

                        }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Shows the chat list and toolbar together, or hides them together while the gift panel is
     * open.
     */
    public void changeMsgView(boolean isShowMsg) {
        if (isShowMsg) {
            mListViewMsg.setVisibility(View.VISIBLE);
            buttonToolBar.setVisibility(View.VISIBLE);
        } else {
            buttonToolBar.setVisibility(View.GONE);
            mListViewMsg.setVisibility(View.GONE);

        }
    }

    /**
     * Sends the selected gift, one at a time, and refuses when no gift name has been recorded. On
     * success it updates the balance, broadcasts the gift as cmd 110 and plays it locally.
     */
    public void sendGiftUrl() {
        if (TextUtils.isEmpty(mGiftName)) {
            Toast.makeText(getApplication(), "你还没选择礼物呢", Toast.LENGTH_SHORT).show();
        } else {


            OkHttpUtils.post()
                    .url(HttpUtils.LIVE_SEND_GIFT)
                    .addParams("userId", userId)
                    .addParams("liveId", liveID)
                    .addParams("giftId", giftid)
                    .addParams("amount", "1")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(TCAudienceActivity.this, "网络问题，稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("sendgift", response);
                    try {
                        SendGiftResult sendGiftResult = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, SendGiftResult.class);
                        // Code 0 is treated as failure and shows the server's message. Any other
                        // code is handled as success.
                        if (sendGiftResult.getCode() == 0) {
                            Toast.makeText(TCAudienceActivity.this, sendGiftResult.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            tvCoinNum.setText(sendGiftResult.getData().getUser_ppb() + "");

                            GiftCustomMsg giftCustomMsg = new GiftCustomMsg();

                            giftCustomMsg.setGiftId(giftid);
                            giftCustomMsg.setGiftName(mGiftName);
                            giftCustomMsg.setGiftUrl(mGifturl);
                            giftCustomMsg.setGiftTime(System.currentTimeMillis() + "");
                            giftCustomMsg.setUserId(userId);
                            giftCustomMsg.setUserName(SPStaticUtils.getString("sp_nickName"));
                            giftCustomMsg.setUserPic(HttpUtils.BASE_URL +SPStaticUtils.getString("sp_avatar"));
                            // custom command 110: gift message
                            mLiveRoom.sendRoomCustomMsg("110", GsonUtils.toJson(giftCustomMsg), null);

                            // The local copy is built from the same fields as the broadcast
                            // payload, so sender and receivers show the same gift.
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
                        Toast.makeText(TCAudienceActivity.this, "网络问题，稍后重试", Toast.LENGTH_SHORT).show();
                    }


                }
            });

        }
    }

    /**
     * Builds the shop popup around the current adapter and resets pageNum to 1. Load-more
     * increments pageNum and calls getShoplist, and the window is dimmed to 0.5 until the popup is
     * dismissed.
     */
    private void getRadioProductList() {

        pageNum = 1;

        View shop_view = View.inflate(this, R.layout.live_alert_shop, null);
        popupWindow = new PopupWindow(shop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RecyclerView recyclerview_shop = shop_view.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview_shop.setLayoutManager(linearLayoutManager);
        recyclerview_shop.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayoutShop = shop_view.findViewById(R.id.refreshLayout_shop);
        refreshLayoutShop.setEnableRefresh(false);
        refreshLayoutShop.setRefreshHeader(new ClassicsHeader(this));
        refreshLayoutShop.setRefreshFooter(new ClassicsFooter(this));

        ((SimpleItemAnimator) recyclerview_shop.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerview_shop.setAdapter(tcAudienceShopModleAdapter);
        refreshLayoutShop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                pageNum++;
                getShoplist();
            }
        });

        popupWindow.setContentView(shop_view);
        popupWindow.setHeight(ScreenUtils.getScreenHeight() * 6 / 10);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

    }

    /**
     * Page cursor for getShoplist, and page size sent as a string.
     */
    int pageNum = 1;
    String pageSize = "10";
    /**
     * Loops for the product countdown, the like report and the red-packet ticker, each cancelled
     * in onDestroy.
     */
    RxTimer productCountdownTimer = new RxTimer();
    RxTimer likeReportTimer = new RxTimer();
    RxTimer redPacketTimer = new RxTimer();
    /**
     * Fetches a page of products and gives each row its remaining seconds as end time minus
     * nowDateTimeLong, both in seconds. It then either appends to the open popup or rebuilds the
     * list, adapter and popup.
     */
    private void getShoplist() {
        OkHttpUtils.post().url(HttpUtils.LIVEGETLIVEPRODUCTSINFO)
                .addParams("liveId", liveID)
                .addParams("pageNum", pageNum + "")
                .addParams("pageSize", pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            LiveShopAudientModle liveGetLiveProductsInfoModle = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create()
                                    .fromJson(response, LiveShopAudientModle.class);

                            if (liveGetLiveProductsInfoModle.getCode() == 1) {
                                List<LiveShopAudientModle.DataBean.RowsBean> rows = liveGetLiveProductsInfoModle.getData().getRows();

                                for (LiveShopAudientModle.DataBean.RowsBean r : rows) {
                                    if (r.getProduct_info() != null) {
                                        long start = Long.valueOf("" + r.getEndtime());
                                        long end = nowDateTimeLong / 1000;
                                        long seconds = TimeUtils.getTimeSpan(start, end, TimeConstants.MSEC);
                                        r.getProduct_info().setMillisecond_time("" + seconds);
                                    }
                                }

                                // Later pages append to the existing list. Page one builds a new
                                // list and adapter, then a new popup around them.
                                if (pageNum > 1) {
                                    shopDataList.addAll(rows);
                                    tcAudienceShopModleAdapter.notifyDataSetChanged();
                                } else {
                                    shopDataList = new ArrayList<>();
                                    shopDataList.addAll(rows);
                                    tcAudienceShopModleAdapter = new TcAudienceShopModleAdapter(TCAudienceActivity.this, shopDataList);
                                    if (pageNum == 1) {

                                        getRadioProductList();
                                        // The countdown is cancelled before it is started again,
                                        // so only one loop edits the rows.
                                        productCountdownTimer.cancel();
                                        startProductCountdown();
                                    }

                                }

                                popupWindow.showAtLocation(mrelativeLayout, Gravity.BOTTOM, 0, 0);

                            } else {
                                // A failed code on page one means nothing is on sale, and on later
                                // pages it means no more items.
                                if (pageNum == 1) {
                                    ToastUtils.showShort("暂无上架商品");
                                }else{
                                    ToastUtils.showShort("没有更多商品了");
                                }
                            }

                            if (tcAudienceShopModleAdapter != null){
                                tcAudienceShopModleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Tapping a row's buy area opens the product only when
                                        // product_status is 1.
                                        if (view.getId() == R.id.set_seckill_time) {
                                            LiveShopAudientModle.DataBean.RowsBean data = shopDataList.get(position);
                                            if (data.getProduct_status() == 1) {
                                                Intent intent = new Intent(TCAudienceActivity.this, ProductActivity.class);
                                                intent.putExtra("type", data.getProduct_type() + "");
                                                intent.putExtra("product_id", data.getProduct_info().getId());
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
     * Fetches only the first product, with page size 1, for the pinned card and clears
     * shopDataList first. No rows hides the card, and a failed code clears the pinned row.
     */
    private void getShoplist2() {
        OkHttpUtils.post().url(HttpUtils.LIVEGETLIVEPRODUCTSINFO)
                .addParams("liveId", liveID)
                .addParams("pageNum", 1+"")
                .addParams("pageSize", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            if (shopDataList !=null){
                                shopDataList.clear();
                            }
                            LiveShopAudientModle liveGetLiveProductsInfoModle = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create()
                                    .fromJson(response, LiveShopAudientModle.class);

                            if (liveGetLiveProductsInfoModle.getCode() == 1) {
                                List<LiveShopAudientModle.DataBean.RowsBean> rows = liveGetLiveProductsInfoModle.getData().getRows();

                                if (rows.size()>0){
                                    rowsBeanLiveShop = rows.get(0);
                                    long start = Long.valueOf("" + rowsBeanLiveShop.getEndtime());
                                    long end = nowDateTimeLong / 1000;
                                    long seconds = TimeUtils.getTimeSpan(start, end, TimeConstants.MSEC);
                                    rowsBeanLiveShop.getProduct_info().setMillisecond_time("" + seconds);
                                    showLiveShopInfo(TCAudienceActivity.this,rowsBeanLiveShop,true);
                                }else{
                                    rowsBeanLiveShop = null;
                                    showLiveShopInfo(TCAudienceActivity.this,null,false);

                                }



                            } else {
                                rowsBeanLiveShop = null;
                                if (pageNum == 1) {
                                    ToastUtils.showShort("暂无上架商品");
                                }else{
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
     * Each tick (interval 1000) takes one from every row's remaining count. Only the tick that
     * lands exactly on zero sets status 0 and product_hour "0": "3" goes to 2, 1 and 0 on the
     * third tick.
     */
    public void startProductCountdown(){
        productCountdownTimer.interval(1000, new RxTimer.RxAction() {
            public void action(long number) {
                for (int i = 0; i < shopDataList.size(); i++) {
                    LiveShopAudientModle.DataBean.RowsBean rowsBean = shopDataList.get(i);
                    LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean productInfoBean =  rowsBean.getProduct_info();
                    if (productInfoBean != null) {
                        BigDecimal bigDecimal = new BigDecimal(productInfoBean.getMillisecond_time());
                        bigDecimal = bigDecimal.subtract(BigDecimal.ONE);
                        if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                            shopDataList.get(i).setProduct_status(0);
                            shopDataList.get(i).setProduct_hour("0");
                        }
                        productInfoBean.setMillisecond_time(bigDecimal.toString());
                        tcAudienceShopModleAdapter.notifyItemChanged(i);
                    }

                }
            }
        });
    }

    /**
     * Every 6000, it adds 1 to the room's praise field, broadcasts mHeartCount as cmd 4, and
     * reports the likes to the server through dianZan.
     */
    public void startLikeReport(){
        likeReportTimer.interval(6000, new RxTimer.RxAction() {
            public void action(long number) {
                if (mLiveRoom != null) {
                    mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                    // custom command 4: praise count
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(4), String.valueOf(mHeartCount), null);
                }
                dianZan();

            }
        });
    }



    /**
     * Sets the countdown to cycle times 60 ticks. While the activity is on and the stored group is
     * not "4", each tick adds one share of progress and takes one from the countdown.
     */
    public void startRedPacketTicker() {

        activityCycleBigDecimal = new BigDecimal(activityCycle);
        secondsBig = activityCycleBigDecimal.multiply(new BigDecimal("60"));
        redPacketTimer.interval(1000, new RxTimer.RxAction() {
            public void action(long number) {
                if (activityStatus == 1 && !StringUtils.equals("4", spGroupId)) {
                    // Each share is 100 divided by cycle times 60, rounded up at 4 places. A cycle
                    // of 5 gives 300 ticks of 0.3334, so the 299th tick reaches 99.6866 and the
                    // 300th reaches 100.02.
                    nowRedProgress = nowRedProgress.add(new BigDecimal("100").divide(activityCycleBigDecimal.multiply(new BigDecimal("60")), 4, BigDecimal.ROUND_UP));


                    // At 100 or more the ring is replaced by the shaking red packet. Below 100,
                    // isRedBao is cleared so that the next full packet vibrates again.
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

                        secondsBig = secondsBig.subtract(BigDecimal.ONE);
                        IncircleProgressText.setText(TiemUtils.getCountTimeByLong2(secondsBig.multiply(new BigDecimal("1000")).longValue()));

                        circleProgressAudience.setVisibility(View.VISIBLE);
                        circleProgressIn.setVisibility(View.VISIBLE);
                        IncircleProgressText.setVisibility(View.VISIBLE);
                    }
                } else {
                    IncircleProgressText.setVisibility(View.GONE);
                    circleProgressIn.setVisibility(View.GONE);
                    circleProgressAudience.setVisibility(View.GONE);
                }

                // The pinned card stays while the end time is still ahead. Once the end time is at
                // or before now, rounded up to whole seconds, the card stays only if product_hour
                // is zero: end 100 with now 99.2 s gives 100 and is treated as past.
                if (rowsBeanLiveShop != null) {
                    // milliseconds, as its other writers store it and its readers take it
                    nowDateTimeLong = new Date().getTime();
                    if (rowsBeanLiveShop.getEndtime() <= new BigDecimal(nowDateTimeLong).divide(new BigDecimal("1000"), 0, BigDecimal.ROUND_UP).longValue()) {
                        if (new BigDecimal(rowsBeanLiveShop.getProduct_hour()).compareTo(BigDecimal.ZERO) == 0) {
                            showLiveShopInfo(TCAudienceActivity.this,rowsBeanLiveShop, true);
                        } else {
                            showLiveShopInfo(TCAudienceActivity.this,rowsBeanLiveShop, false);
                        }
                    } else {
                        showLiveShopInfo(TCAudienceActivity.this,rowsBeanLiveShop, true);
                    }
                }
            }
        });
    }

    private boolean isRedBao = false;

    /**
     * Builds two ±10° rotations around the center, each 80 ms and repeating in reverse, and starts
     * them on the red packet. The ticker calls this every tick while progress is full, and
     * isRedBao limits the vibration to the first call.
     */
    public void startAnimationSet() {
        animationSet = new AnimationSet(false);
        RotateAnimation rotateAnimation = new RotateAnimation(-10f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnimation2 = new RotateAnimation(10f, -10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(rotateAnimation2);
        rotateAnimation.setDuration(80);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(false);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(3);
        rotateAnimation2.setDuration(80);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setFillBefore(false);
        rotateAnimation2.setRepeatMode(Animation.REVERSE);
        rotateAnimation2.setRepeatCount(Animation.INFINITE);
        rotateAnimation2.setStartOffset(7);
        animationSet.cancel();
        animationSet.reset();
        liveRedBao.startAnimation(animationSet);
        long[] pattern = {500, 600, 500, 600};
        if (!isRedBao) {
            isRedBao = true;
            // A repeat index of -1 plays the 500/600 ms pattern once without repeating.
            VibrateUtils.vibrate(pattern, -1);
        }
    }


    /**
     * Sets the whole window's alpha. 0.5 dims the screen behind a popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    public void cancelProductCountdown() {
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
     * Cycle length as a BigDecimal and countdown ticks left. startRedPacketTicker sets both, and
     * closing the packet popup resets the countdown.
     */
    BigDecimal activityCycleBigDecimal = BigDecimal.ZERO;
    BigDecimal secondsBig=BigDecimal.ZERO;
    /**
     * Fetches this viewer's red-packet amount. Code 1 shows the amount in the popup, and code 120
     * shows the server's message and sets activityStatus to 0 so the ring stops. Any other code
     * only shows a toast.
     */
    public void getRedBaoMoney(TextView moneyInfo, TextView money, TextView moneyLeft, TextView moneyRight) {
        OkHttpUtils.post()
                .url(HttpUtils.LIVELIVEACTIVITYMONEY)
                .addParams("liveId", liveID)
                .addParams("userId", userId)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("==========", response);
                try {
                    BaseModleThree baseModleThree = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                            .create()
                            .fromJson(response, BaseModleThree.class);
                    if (baseModleThree.getCode() == 1) {
                        if (baseModleThree.getData()!=null){
                            String liveRedBao_money_perPart = baseModleThree.getData().getMoney();
                            money.setText(liveRedBao_money_perPart);
                            money.setTextSize(35f);
                            moneyLeft.setText(liveRedBao_money_perPart+"元现金");
                        }

                    } else if (baseModleThree.getCode() == 120) {
                        ToastUtils.showShort(baseModleThree.getMsg());
                        moneyInfo.setVisibility(View.GONE);
                        moneyRight.setVisibility(View.GONE);
                        money.setText(baseModleThree.getMsg());
                        money.setTextSize(18f);
                        moneyLeft.setText(baseModleThree.getMsg());
                        activityStatus = 0;
                    } else {
                        ToastUtils.showShort(baseModleThree.getMsg());
                    }
                } catch (Exception e) {
                    Log.e("==========", e.getMessage());
                }
            }
        });
    }
}
