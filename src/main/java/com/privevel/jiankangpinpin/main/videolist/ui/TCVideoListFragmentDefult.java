/*
 * Shows a two-column grid of live rooms that it pages in from a server list endpoint and keeps in
 * mListDefult. A pull-to-refresh sets pageNum to 1 and a load-more adds one to it; both go through
 * reloadLiveList, which first fetches the live list from TCVideoListMgr and then calls
 * getListDefult. getListDefult builds a new adapter over mListDefult and broadcasts whether any
 * room is live, while compareData marks rows as live from the user ids in that live list. The
 * adapter and InputPassWordDialog call back into this fragment through the TCvideoInterface that
 * it implements. Open-room rows go to AudienceListActivity as a swipeable list, and password rooms
 * go to TCAudienceActivity once the server has accepted the password.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.audience.TCAudienceActivity;
import com.privevel.jiankangpinpin.audience.list.AudienceListActivity;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.login.TCUserMgr;
import com.privevel.jiankangpinpin.login.model.AgentListNew;
import com.privevel.jiankangpinpin.login.model.BaseModel;
import com.privevel.jiankangpinpin.main.videolist.PlaybackListActivity;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoInfo;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoListMgr;
import com.privevel.jiankangpinpin.tiktok.BaseFragment;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.privevel.jiankangpinpin.tiktok.TikTok2Fragment;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.jiankangpinpin.tim.uikit.TUIKit;
import com.privevel.jiankangpinpin.tim.uikit.base.IUIKitCallBack;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the SwipeRefreshLayout listener with an empty body; refreshing is driven by the
 * SmartRefreshLayout listeners set in onCreateView.
 */
public class TCVideoListFragmentDefult extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener,TCVideoListRecAdapterDefult.TCvideoInterface {


    /**
     * mDataType is set only at its declaration, so reloadLiveList always takes the LIST_TYPE_LIVE
     * branch.
     */
    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;
    /**
     * Request code for both live player launches; onActivityResult reloads the list when a result
     * comes back under it.
     */
    public static final int START_LIVE_PLAY = 100;
    /**
     * Read from shared preferences once per view; the value "1" makes reloadLiveList use
     * GETWORKSLIVELIST, and any other value, including a missing one, uses GETPROGRAMLIST.
     */
    private String mSpGroupId;
    private View rootView;
    private int mDataType = LIST_TYPE_LIVE;

    private Context context;
    private RecyclerView mDefultVideoListView;
    private View mEmptyView;
    private TCVideoListRecAdapterDefult tcVideoListRecAdapterDefult;
    /**
     * Only onRefreshList fills this list and only the focus receiver reads it; the grid adapter is
     * built on mListDefult.
     */
    private List<TCVideoInfo> tcvideoList = new ArrayList<>();
    /**
     * One-based page sent as "page"; a value of 1 makes getListDefult replace mListDefult, while a
     * higher value makes it append.
     */
    int pageNum = 1;
    int pageSize = 10;
    private String userId;
    private static final String KEY_INDEX = "index";
    private Animation mAnimation;
    /**
     * Points at this fragment; the same reference is handed to each new adapter and is used by the
     * header card and the password dialog.
     */
    private TCVideoListRecAdapterDefult.TCvideoInterface tCvideoInterface;

    WebView webView;
    /**
     * Rows from the server, in the order the adapter shows them, so an index here is also the
     * adapter position used by notifyItemChanged in compareData.
     */
    private List<AgentListNew.DataBean> mListDefult = new ArrayList<>();
    private SmartRefreshLayout defultsmartRefreshLayout;
    private LinearLayout firstLiveRoom;
    /**
     * Reset at the start of every getListDefult request and set once the response has a row of
     * type "1".
     */
    private boolean hasLive = false;

    /**
     * Puts pauseIndex under the "index" key and starts the intent from the given context.
     */
    public static void start(Context context, int pauseIndex) {
        Intent intent = new Intent(context, TikTok2Fragment.class);
        intent.putExtra(KEY_INDEX, pauseIndex);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        rootView = inflater.inflate(R.layout.fragment_videolist_rewrite_defult,container,false);
        tCvideoInterface = TCVideoListFragmentDefult.this;
        context = getActivity();
        mSpGroupId = SPStaticUtils.getString("sp_groupId");
        defultsmartRefreshLayout = rootView.findViewById(R.id.defult_refreshLayout);
        // Blocks touches on the grid while a refresh or load-more runs, so a row from the old list
        // can't be tapped while a new adapter is being set.
        defultsmartRefreshLayout.setDisableContentWhenRefresh(true);
        defultsmartRefreshLayout.setDisableContentWhenLoading(true);
        defultsmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // pageNum is reset before the reload so the response replaces the list instead of
                // appending to it.
                pageNum = 1;
                refreshListView(1);
                // Closes the header after a fixed second, whatever the network result, since the
                // response callbacks never call finishRefresh.
                defultsmartRefreshLayout.finishRefresh(1000);
            }
        });
        defultsmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                        // The page goes up before the request; flag 2 tells getListDefult that an
                        // empty answer means "no more data" rather than an empty list.
                        pageNum++;
                        try {
                            refreshListView(2);
                            defultsmartRefreshLayout.finishLoadMore(1000);

                        } catch (Exception e) {

                        }


            }
        });




        // setHasFixedSize(false) lets item changes resize the RecyclerView, and 30 item views are
        // kept off-screen before being recycled.
        mDefultVideoListView = rootView.findViewById(R.id.defult_live_list);
        mDefultVideoListView.setHasFixedSize(false);
        mDefultVideoListView.setItemViewCacheSize(30);
        mEmptyView = rootView.findViewById(R.id.tv_listview_empty);
        // Two columns; canScrollVertically returning false stops the RecyclerView from scrolling
        // vertically by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mDefultVideoListView.setLayoutManager(gridLayoutManager);
        webView = rootView.findViewById(R.id.mWebView);
        firstLiveRoom = rootView.findViewById(R.id.first_live_room_defult);
        // mListDefult is still empty here, so the empty view shows until a request returns rows.
        mEmptyView.setVisibility(mListDefult.size() == 0 ? View.VISIBLE : View.GONE);
        userId = SPStaticUtils.getString("sp_userId");
        // Scale animation used by setViewAnimation on the anchor avatar of a live room.
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale);
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers mReciver each time the activity is created; onDestroyView removes it.
        initReciver();

    }

    /**
     * Fetches the VOD list from TCVideoListMgr and only logs the return code and the size of
     * tcvideoList; the result is not stored.
     */
    private void initPlayListData(){

        TCVideoListMgr.Listener listenerVod = new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int retCode, ArrayList<TCVideoInfo> result, boolean isLastPage) {
                Log.e("initPlayListData",retCode+"--"+tcvideoList.size());

            }
        };

        TCVideoListMgr.getInstance().fetchVodList(listenerVod);

    }

    /**
     * Reached from InputPassWordDialog after the server accepts the password. It matches groupId
     * against each row's user_id as a string (for example "42" matches user_id 42) and opens the
     * first match alone in TCAudienceActivity, because onclickItem leaves password rooms out of
     * jumpList.
     */
    @Override
    public void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {

        if(TextUtils.isEmpty(groupId)){
            return;
        }
        if(mListDefult==null||mListDefult.size()<0){
            return;
        }
        for (AgentListNew.DataBean liveItem: mListDefult){
            if(groupId.equals(""+liveItem.getUser_id())){
                startLivePlay(liveItem);
                break;
            }
        }

    }

    /**
     * authorId is sent both as "authorId" and as "objecttype"; any exception from building or
     * starting the intent is caught and ignored.
     */
    @Override
    public void onPlaybackVod(String liveId, String authorId) {
        Log.e("onPlaybackVod", liveId);
        try {
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId", liveId);
            intent.putExtra("authorId", authorId);
            intent.putExtra("objecttype", authorId);
            startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * Opens the author's profile page with the author id as the only extra.
     */
    @Override
    public void onclickAuthor(String authorId) {

        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId",authorId);
        startActivity(intent);
    }






    /**
     * 重新请求列表数据
     */
    private void refreshListView(Integer flag) {
        // flag is passed through unchanged: 1 for a refresh or a return from the player, 2 for
        // load-more.
        reloadLiveList(flag);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_CANCELED reloads with flag 1; pageNum is left as it
        // is.
        if (START_LIVE_PLAY == requestCode && Activity.RESULT_CANCELED != resultCode) {
            try {
                reloadLiveList(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts userId, keywords, page and size to url. The retCode, result and isLastPage arguments
     * are not read in the body; only flag changes how an empty or failed answer is handled.
     */
    private void getListDefult(Integer flag, int retCode, ArrayList<TCVideoInfo> result, boolean isLastPage,String url, final String keywords) {
        // Cleared before the request so that a stale true from an earlier response can't stop the
        // "nolive" broadcast.
        hasLive = false;

        OkHttpUtils
                .post()
                .url(url)
                .addParams("userId", userId)
                .addParams("keywords", keywords)
                .addParams("page", "" + pageNum)
                .addParams("size", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    // A network failure changes nothing on screen; the list and the empty view
                    // stay as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList",response);
                        // Parses the body into AgentListNew with Gson plus
                        // NullStringToEmptyAdapterFactory; a code of 1 is success.
                        AgentListNew aln = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, AgentListNew.class);
                        if (aln.getCode() == 1) {//获取数据成功

                            // Starts the asynchronous live-status check before the list is
                            // replaced; its callback works on whatever mListDefult holds when it
                            // arrives.
                            compareData(aln.getData());
                            ArrayList<TCVideoInfo> datalist=new ArrayList<>();
                            if (aln.getData() != null && aln.getData().size() > 0) {
                                mEmptyView.setVisibility(View.GONE);
                                // Page 1 swaps in a fresh ArrayList, and later pages append to the
                                // same one. Either way a new adapter is built over the full list
                                // and set, so every row is rebound.
                                if (pageNum == 1) {//第一次拿到数据  清空数据源

                                    mListDefult = new ArrayList<>();
                                    mListDefult.addAll(aln.getData());
                                    tcVideoListRecAdapterDefult = new TCVideoListRecAdapterDefult(getContext(), mListDefult);
                                    mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);

                                } else {//上拉加载刷新  追加到数据源

                                    mListDefult.addAll(aln.getData());
                                    tcVideoListRecAdapterDefult = new TCVideoListRecAdapterDefult(getContext(), mListDefult);
                                    mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);

                                }

                                if(tcVideoListRecAdapterDefult!=null){

                                    // Each new adapter needs the callback again, because the
                                    // earlier adapter held the only reference.
                                    tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);
                                }

                                mEmptyView.setVisibility(aln.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                // Scans the whole list, earlier pages included, and broadcasts
                                // "haslive" on the first row of type "1". A live room from page 1
                                // therefore still gives "haslive" after a load-more whose page has
                                // none.
                                for (AgentListNew.DataBean item : mListDefult) {
                                    if (item.getType().equals("1")) {
                                        Intent intentBoard = new Intent();
                                        intentBoard.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                        intentBoard.putExtra("type","haslive");
                                        context.sendBroadcast(intentBoard);
                                        hasLive = true;
                                        break;
                                    }
                                }
                                // Sent only when no row in the whole list has type "1", so each
                                // successful non-empty response sends exactly one of the two
                                // broadcasts.
                                if(!hasLive){
                                    //列表中没有正在直播的直播间
                                    Log.e("mReciver","send");
                                    Intent intentBoard = new Intent();
                                    intentBoard.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                    intentBoard.putExtra("type","nolive");
                                    context.sendBroadcast(intentBoard);
                                }

                                // Returns so the empty-data handling below is skipped.
                                return;
                            } else  {
                                // On load-more an empty page only shows a toast and keeps the
                                // rows; on a refresh it clears mListDefult, notifies the adapter,
                                // shows the empty view and toasts the server message.
                                if(flag==2){
                                    ToastUtils.showShort("没有更多数据了");
                                }else {
                                    mListDefult.clear();
                                    if (tcVideoListRecAdapterDefult!=null) {
                                        tcVideoListRecAdapterDefult.notifyDataSetChanged();
                                    }
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    ToastUtils.showShort(aln.getMsg());
                                }
                            }


                        } else {//报错
                            // A non-success code is handled like an empty page: load-more keeps
                            // the rows, anything else clears the list and shows the server's
                            // message.
                            if(flag==2){
                                ToastUtils.showShort("没有更多数据了");
                            }else {
                                mListDefult.clear();
                                if (tcVideoListRecAdapterDefult!=null) {
                                    tcVideoListRecAdapterDefult.notifyDataSetChanged();
                                }
                                mEmptyView.setVisibility(View.VISIBLE);
                                ToastUtils.showShort(aln.getMsg());

                            }
                        }


                    }
                });
    }

    //对比成员的开播状态
    private void compareData(List<AgentListNew.DataBean> data) {


        // For each live entry the "user" prefix is removed from userId and the rest is parsed as
        // an int, so "user42" marks the row whose user_id is 42. Matching rows get type "1" and
        // only their adapter position is refreshed. Each userId is assumed to be "user" followed
        // by digits, because Integer.valueOf is applied to it.
        TCVideoListMgr.Listener listener = new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int retCode, ArrayList<TCVideoInfo> result, boolean isLastPage) {

                // A non-empty live list sends "haslive" at once, even if none of its ids match a
                // row.
                if(result.size()>0){
                    Intent intentBoard = new Intent();
                    intentBoard.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                    intentBoard.putExtra("type","haslive");
                    context.sendBroadcast(intentBoard);
                    String userid = "";
                    for (TCVideoInfo videoInfo :result){
                        userid = videoInfo.userId;
                        userid = userid.replace("user","");
                        for (int i = 0; i < mListDefult.size(); i++) {
                            if(Integer.valueOf(userid).intValue() == mListDefult.get(i).getUser_id()){
                                mListDefult.get(i).setType("1");
                                if(tcVideoListRecAdapterDefult!=null) {
                                    tcVideoListRecAdapterDefult.notifyItemChanged(i);
                                }

                            }

                        }

                    }

                }
            }
        };
        // The data argument isn't read; matching always runs against the mListDefult field.
        TCVideoListMgr.getInstance().fetchLiveList(getContext(), listener);

    }

    /**
     * Maps one server row into a TCVideoInfo and binds it to the single header card views with the
     * "_defult" ids. It then sets a click handler on each part of the card; every handler reads
     * from the same final info object.
     */
    private void updateFirstLive(AgentListNew.DataBean liveItemAll ) {

        TCVideoInfo info=new TCVideoInfo();
        info.userId = ""+liveItemAll.getUser_id();
        // The server gives the image as a relative path, so it is joined to BASE_URL.
        info.frontCover = HttpUtils.BASE_URL+liveItemAll.getImage();
        info.type = liveItemAll.getType();
        info.title = liveItemAll.getTitle();
        info.content = liveItemAll.getTitle();
        info.checkauth = liveItemAll.getIspassword();
        info.nickname    = liveItemAll.getUser().getNickname();
        info.avatar      = liveItemAll.getUser().getAvatar();
        info.hasPlayback = liveItemAll.getPlayback_status() == 1;
        info.shopId = ""+liveItemAll.getShop_id();
        info.liveId = ""+liveItemAll.getId();
        info.personNum = ""+liveItemAll.getPersonnum();
        info.setProgramId(""+liveItemAll.getId());
        info.videoNum = ""+liveItemAll.getWorksNum();
        // Replaces the raw avatar set a few lines above with the full URL.
        info.avatar = HttpUtils.BASE_URL + liveItemAll.getUser().getAvatar();
        info.groupId = ""+liveItemAll.getUser_id();
        info.liveRoomId = ""+liveItemAll.getId();
        info.distance = liveItemAll.getDistance();
        info.likeSum = ""+liveItemAll.getLikeSum();
        info.shop_goods_count = ""+liveItemAll.getShop_goods_count();
        info.shop_course_count = ""+liveItemAll.getShop_course_count();
        // A camera room keeps its is_telecamera count as a string and takes its play URL only when
        // that URL is not empty; otherwise both fields are set to empty strings.
        if(liveItemAll.getIs_telecamera()>0){
            info.isShexiang = "" + liveItemAll.getIs_telecamera();
            if (!liveItemAll.getTelecamera().getPlayUrl().equals("")) {
                info.playUrl = liveItemAll.getTelecamera().getPlayUrl();
            }
        }else{
            info.isShexiang = "";
            info.playUrl = "";
        }
        info.user_c_id_text = liveItemAll.getCategory().getName();
        ImageView cover = rootView.findViewById(R.id.anchor_btn_cover_defult);
        TextView title = rootView.findViewById(R.id.anchor_tv_title_defult);
        FrameLayout sq_layout = rootView.findViewById(R.id.videolist_sq_defult);
        TextView tv_livestate = rootView.findViewById(R.id.tv_livestate_defult);
        LinearLayout ll_live_state = rootView.findViewById(R.id.ll_live_state_defult);
        LinearLayout ll_play_video = rootView.findViewById(R.id.llVideo_defult);
        LinearLayout ll_play_vod = rootView.findViewById(R.id.ll_play_vod_defult);
        LinearLayout linearChat = rootView.findViewById(R.id.linear_chat_defult);
        LinearLayout dianzanLinear = rootView.findViewById(R.id.dianzan_linear_defult);
        LinearLayout llShop = rootView.findViewById(R.id.llShop_defult);
        ImageView ivShop = rootView.findViewById(R.id.ivShop_defult);

        TextView tv_viewer_count = rootView.findViewById(R.id.tv_viewer_count_defult);
        TextView tv_newtip = rootView.findViewById(R.id.tv_newtip_defult);
        ImageView head_img = rootView.findViewById(R.id.author_head_img_defult);
        TextView dianzan_count = rootView.findViewById(R.id.dianzan_count_defult);
        tv_viewer_count.setText(info.personNum);

        // likeSum has to be a numeric string for BigDecimal. Counts of 10000 or more are shown in
        // tens of thousands with "w", rounded half-up to two places: 12345 gives 1.2345 and then
        // "1.23w", while 9999 stays "9999". Dividing by 10000 always gives an exact decimal, so
        // divide without a scale can't throw.
        BigDecimal likenum = new BigDecimal(info.likeSum);

        BigDecimal divisor=new BigDecimal("10000");
        if(likenum.compareTo(divisor)>-1){
            dianzan_count.setText(new BigDecimal(info.likeSum).divide(new BigDecimal("10000")).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"w");
        }else{
            dianzan_count.setText(info.likeSum);
        }


        // Glide applies the circle crop after centerCrop, which gives a round avatar.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();

        Glide.with(this)
                .load((HttpUtils.BASE_URL + liveItemAll.getUser().getAvatar()))
                .centerCrop()
                .apply(requestOptions)
                .into(head_img);
        // The works count is shown as a badge unless it is exactly "0".
        if (!info.videoNum.equals("0")){
            tv_newtip.setVisibility(View.VISIBLE);
            tv_newtip.setText(info.videoNum);

        }else{
            tv_newtip.setVisibility(View.GONE);
        }

        // Password rooms (checkauth 1) open the password dialog first. Otherwise only a live row
        // (type "1") goes to onclickItem, and any other row shows a toast.
        ll_live_state.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                if (info.checkauth==1) {
                    new InputPassWordDialog(getContext(), info.groupId, info.liveRoomId, info.playUrl, info.num, info.isShexiang,info.shopId).show();
                }else {
                    if (info.type.equals("1")) {
                        tCvideoInterface.onclickItem(info.groupId, info.liveId, info.playUrl, info.num, info.isShexiang, info.shopId);
                    } else {
                        ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                    }
                }
            }
        });


        // shopId "0" means no shop. Otherwise the shop must have goods or courses, and shop_type
        // is "1" when there are goods and "2" when there are only courses: goods 0 and courses 3
        // gives "2".
        llShop.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {


                if (!info.shopId.equals("0")){
                    if(Integer.valueOf(info.shop_goods_count)>0||Integer.valueOf(info.shop_course_count)>0){



                        Intent intent = new Intent(getActivity(), MarketActivity.class);
                        intent.putExtra("shopId", info.shopId);
                        intent.putExtra("authorId", info.userId);
                        intent.putExtra("type", "1");

                        if(Integer.valueOf(info.shop_goods_count)>0){
                            intent.putExtra("shop_type", "1");
                        }else{
                            intent.putExtra("shop_type", "2");
                        }
                        startActivity(intent);

                    }else{
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }
                }else {

                    ToastUtils.showShort("该作者还有没有店铺");

                }

            }



        });

        ll_play_vod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onPlaybackVod(info.liveId, info.userId);

            }

        });

        linearChat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                startChatActivity(info);

            }

        });

        // The like area has a debounced listener with an empty body, so a tap does nothing.
        dianzanLinear.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

            }

        });

        ll_play_video.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                Intent intent = new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("authorId",info.userId);
                startActivity(intent);

            }

        });

        // A failed cover load shows the app logo drawable.
        Glide.with(this)
                //加载地址
                .load(info.frontCover)
                //加载失败的图片
                .error(R.drawable.jiankangpinpin_log)
                .into(cover);

        // Type "1" shows the live label and starts the avatar pulse. Any other type shows the
        // not-started label and clears the animation.
        if (info.type.equals("1")){

            Log.e("updateFirstLive",info.type);

            tv_livestate.setVisibility(View.VISIBLE);
            tv_livestate.setText("直播中");

            setViewAnimation(head_img,true);


        }else {
            Log.e("updateFirstLive",info.type+"----");
            tv_livestate.setVisibility(View.VISIBLE);
            tv_livestate.setText("未开播");

            setViewAnimation(head_img,false);
        }
        // TCUtils.getLimitString is given a limit of 10 for the title.
        title.setText(TCUtils.getLimitString(info.title, 10));
        sq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces with the shared mLastClickTime, which is updated on every tap,
                // suppressed ones too. Taps at 0 ms, 800 ms and 1500 ms act only on the first,
                // because each later tap is measured from the tap just before it.
                if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                    if (info.checkauth==1) {
                        new InputPassWordDialog(getContext(), info.groupId, info.liveRoomId, info.playUrl, info.num, info.isShexiang, info.shopId).show();
                    }else {
                        if (info.type.equals("1")) {
                            tCvideoInterface.onclickItem(info.groupId, info.liveId, info.playUrl, info.num, info.isShexiang, info.shopId);
                        } else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                        }
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Only a true isPlay starts the animation; clearAnimation runs only when mAnimation has been
     * loaded.
     */
    private void setViewAnimation(View view, boolean isPlay) {
        if (isPlay) {
            view.startAnimation(mAnimation);
        } else {
            if (null != mAnimation) {
                view.clearAnimation();
            }
        }
    }

    // 跳转到私信
    private void startChatActivity(TCVideoInfo info) {
        // Opens a one-to-one chat whose peer id is "user" plus the author id, titled with the
        // nickname or the bare id when the nickname is empty; FLAG_ACTIVITY_NEW_TASK is added to
        // the launch.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId("user" + info.userId);
        String name = info.userId;
        chatInfo.setChatName(TextUtils.isEmpty(info.nickname) ? name : info.nickname);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
    /**
     * Logs in to the chat kit as "user" plus fromUserId after storing that id and a generated
     * signature in the UserInfo singleton. Only after a successful login does it open the
     * websocket chat screen with both users' details; a login error is ignored.
     */
    private void loginIm(String fromUserId,String id,String image,String name ,String phone){
        String userID = "user"+fromUserId;
        UserInfo.getInstance().setUserId(userID);
        String sig = GenerateTestUserSig.genTestUserSig(userID);
        UserInfo.getInstance().setUserSig(sig);
        TUIKit.login(userID, sig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {

            }

            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(getContext(), com.privevel.websocketim.activity.ChatActivity.class);
                intent.putExtra("toUserId", id);
                intent.putExtra("toUserName", name);
                intent.putExtra("toUserAvatar",image);
                intent.putExtra("fromUserId", fromUserId);
                intent.putExtra("phone",phone);
                intent.putExtra("fromUserAvater",SPStaticUtils.getString("avatar"));
                startActivity(intent);
            }
        });
    }

    /**
     * Live mode fetches the live list first and goes to the server list only when that result is
     * not null; a null result just broadcasts "nolive" and keeps the current rows. The return
     * value is true for both known list types and false for any other.
     */
    private boolean reloadLiveList(Integer flag) {
        if (mDataType == LIST_TYPE_LIVE) {
            TCVideoListMgr.Listener listener = new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int retCode, ArrayList<TCVideoInfo> result, boolean isLastPage) {

                    if(result==null){
                        Intent intentBoard = new Intent();
                        intentBoard.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                        intentBoard.putExtra("type","nolive");
                        context.sendBroadcast(intentBoard);
                    }else {
                        // StringUtils.equals accepts a null preference value and treats it as not
                        // equal to "1".
                        if (StringUtils.equals("1", mSpGroupId)) {
                            getListDefult(flag,retCode, result, isLastPage,HttpUtils.GETWORKSLIVELIST,"");
                        } else {
                            getListDefult(flag,retCode, result, isLastPage,HttpUtils.GETPROGRAMLIST,"");
                        }
                    }
                }
            };
            TCVideoListMgr.getInstance().fetchLiveList(getActivity(), listener);
            return true;
        } else if (mDataType == LIST_TYPE_VOD) {
            return true;
        }
        return false;

    }


    /**
     * Runs on the UI thread and only while the fragment is attached. A non-empty result replaces
     * tcvideoList, then a fresh non-scrolling two-column manager and the current adapter are set
     * again.
     */
    private void onRefreshList(int retCode, final List<TCVideoInfo> result, boolean isLastPage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null && result.size() > 0) {
                        tcvideoList.clear();
                        if (result != null) {
                            tcvideoList.addAll(result);
                        }

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };


                        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        mDefultVideoListView.setLayoutManager(gridLayoutManager);
                        mDefultVideoListView.setAdapter(tcVideoListRecAdapterDefult);
                        tcVideoListRecAdapterDefult.setTCvideoInterface(tCvideoInterface);


                    }
                }
            });
        }

    }




    /**
     * Empty SwipeRefreshLayout callback; the refresh layout in use is the SmartRefreshLayout.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Builds jumpList from the live rows (type "1") that need no password, in list order, and
     * opens the audience list at the tapped room. For rows A live, B live with password and C
     * live, jumpList is [A, C], and tapping C gives pos 1.
     */
    @Override
    public void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {


            if(TextUtils.isEmpty(groupId)){
                return;
            }
            if(mListDefult==null||mListDefult.size()<0){
                return;
            }
            // jumpList is a field reused by every tap, so it is emptied before it is rebuilt.
            jumpList.clear();
            for (int i=0;i<mListDefult.size();i++){
                if(mListDefult.get(i).getType().equals("1")) {
                    if(mListDefult.get(i).getIspassword() != 1) {
                        TCVideoInfo tcVideoInfo = new TCVideoInfo();
                        tcVideoInfo.liveId = ""+mListDefult.get(i).getId();
                        tcVideoInfo.playUrl = mListDefult.get(i).getTelecamera().getPlayUrl();
                        tcVideoInfo.shopId = ""+mListDefult.get(i).getShop_id();
                        tcVideoInfo.programId = "" + mListDefult.get(i).getId();
                        tcVideoInfo.content = "" + mListDefult.get(i).getTitle();
                        tcVideoInfo.userId = "" + mListDefult.get(i).getUser_id() != null ? "" + mListDefult.get(i).getUser_id() : "";
                        tcVideoInfo.nickname = TextUtils.isEmpty(mListDefult.get(i).getUser().getNickname()) ? mListDefult.get(i).getUser_id() + "" : mListDefult.get(i).getUser().getNickname();
                        tcVideoInfo.avatar = mListDefult.get(i).getUser().getAvatar();
                        tcVideoInfo.viewerCount = mListDefult.get(i).getPersonnum();
                        tcVideoInfo.groupId = "" + mListDefult.get(i).getUser_id();
                        tcVideoInfo.frontCover = HttpUtils.BASE_URL + mListDefult.get(i).getImage();
                        tcVideoInfo.title = "" + mListDefult.get(i).getTitle();
                        jumpList.add(tcVideoInfo);
                    }
                }
            }
            int pos = 0;
            for (int i=0;i<jumpList.size();i++){
                // There is no break, so the last entry with a matching user id wins; with no
                // match, pos stays 0 and the first live room opens.
                if(groupId.equals(jumpList.get(i).userId)){
                    pos = i;
                }
            }

            startLivePlay(pos);



    }
    /**
     * Filled by onclickItem and sent in the "datalist" extra.
     */
    ArrayList<TCVideoInfo> jumpList =new ArrayList<>();

    /**
     * The result comes back under START_LIVE_PLAY, so closing the list screen can trigger a
     * reload.
     */
    private void startLivePlay(int pos) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist",jumpList);
        intent.putExtra("pos",pos);
        startActivityForResult(intent, START_LIVE_PLAY);
    }

    /**
     * Opens one room directly, with the fields from a single server row. The play URL comes from
     * its telecamera entry, and play_type carries playback_status as a string.
     */
    private void startLivePlay(AgentListNew.DataBean liveItem) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", liveItem.getTelecamera().getPlayUrl());
        intent.putExtra("liveID", ""+liveItem.getId());
        intent.putExtra("shopId", ""+liveItem.getShop_id());
        intent.putExtra("programId", ""+liveItem.getId());
        intent.putExtra("liveDesc", liveItem.getTitle());
        intent.putExtra("pusher_id", "" + liveItem.getUser_id() != null ? "" + liveItem.getUser_id() : "");
        intent.putExtra("pusher_name",TextUtils.isEmpty(liveItem.getUser().getNickname()) ? liveItem.getUser_id() + "" : liveItem.getUser().getNickname());
        intent.putExtra("pusher_avatar", liveItem.getUser().getAvatar());
        intent.putExtra("member_count", "" + liveItem.getPersonnum());
        intent.putExtra("group_id", liveItem.getUser_id() + "");
        intent.putExtra("play_type", liveItem.getPlayback_status() + "");
        intent.putExtra("cover_pic", HttpUtils.BASE_URL+liveItem.getImage());

        intent.putExtra("room_title", liveItem.getTitle());
        startActivityForResult(intent, START_LIVE_PLAY);

    }





    /**
     * Each orientation clears the opposite window flag before adding its own, so FLAG_FULLSCREEN
     * and FLAG_FORCE_NOT_FULLSCREEN are never set together: portrait shows the status bar and
     * landscape hides it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 显示状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // 隐藏状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initReciver registers again each time the view is made
        getContext().unregisterReceiver(mReciver);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Acts only when the fragment becomes hidden. It starts an auto-login if no token is stored,
     * then replaces the live room's listener. Of all the callbacks, only onError reacts: error
     * code -7 shows the kick-out prompt.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())) {
                TCUserMgr.getInstance().autoLogin(null);
            }
            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onAnchorEnter(AnchorInfo anchorInfo) {

                }

                @Override
                public void onAnchorExit(AnchorInfo anchorInfo) {

                }

                @Override
                public void onAudienceEnter(AudienceInfo audienceInfo) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audienceInfo) {

                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

                }

                @Override
                public void onKickoutJoinAnchor() {

                }

                @Override
                public void onRequestRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onQuitRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

                }

                @Override
                public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                    if (errorCode == -7) {
                        TCUtils.showKickOut(context);
                    }

                }

                @Override
                public void onDebugLog(String log) {

                }

                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

                }

                @Override
                public void onRoomDestroy(String roomID) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======", "TCVideoListFragment");
        // Triggers the refresh listener after 500 ms, so each resume reloads page 1.
        defultsmartRefreshLayout.autoRefresh(500);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");


    }

    /**
     * Listens only for the focus-change action, and RECEIVER_NOT_EXPORTED keeps other apps from
     * delivering it.
     */
    private void initReciver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        ContextCompat.registerReceiver(getContext(), mReciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Shared by every sq_layout click handler, so one timestamp debounces them all.
     */
    private long mLastClickTime = 0;
    /**
     * Pairs a tab type with its text and image views and attaches the given listener to the text
     * view only.
     */
    private static class ListTabItem {
        public int type;
        public TextView textView;
        public ImageView imageView;

        public ListTabItem(int type, TextView t, ImageView i, View.OnClickListener listener) {
            this.type = type;
            this.textView = t;
            this.imageView = i;
            this.textView.setOnClickListener(listener);
        }
    }

    /**
     * Runs only when the "change_focus" extra is present. A status of "1" writes "0" into each
     * matching entry, and any other value writes "1". The whole adapter is then notified, because
     * several entries may share one author id.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getStringExtra("change_focus") != null) {
                Log.e("mReciver", "change_focus1");
                // 作者id 与其关注状态，收到后取反写入列表
                String userOneId = intent.getStringExtra("authorId");
                String focusStatus = intent.getStringExtra("change_focus");
                for (int i = 0; i < tcvideoList.size(); i++) {
                    if (userOneId.equals(tcvideoList.get(i).userId)) {
                        tcvideoList.get(i).isFollow = focusStatus.equals("1") ? "0" : "1";

                        Log.e("changFoucsStatus",i+"--"+userOneId+"--focus"+focusStatus);
                    }
                }
                if (tcVideoListRecAdapterDefult != null) {
                    tcVideoListRecAdapterDefult.notifyDataSetChanged();
                }
            }


        }
    };
    /**
     * Collects the room's launch values when it is created. Confirm sends liveId, userId and the
     * trimmed password to ISCHECKLIVEPASSWORD. A code of 1 closes the dialog and hands the stored
     * values to onclickItemPwd; any other answer shows the server message.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {


        private EditText et_pwd;
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private String liveId;
        private int num;
        private String groupId;
        private String playUrl;
        private String isShexiang;
        private String shopId;

        public InputPassWordDialog(@NonNull Context context,String groupId,String liveId,String playUrl,int num , String isShexiang,String shopId) {
            // Opens the dialog with the ShareDialog style; the other constructor arguments are
            // only stored until onClick uses them.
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
            setContentView(R.layout.dialog_input_password);
            // The views have to be looked up after setContentView, or findViewById would return
            // null.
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
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    this.dismiss();
                    break;
                case R.id.bt_pwd_true:

                    // An empty field shows a prompt and sends nothing.
                    if(TextUtils.isEmpty(et_pwd.getText().toString())){
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    // Reads the user id again from preferences instead of using the fragment's
                    // field.
                    String userId = SPStaticUtils.getString("sp_userId");
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addParams("liveId", liveId)
                            .addParams("userId", userId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A network error is only logged; the dialog stays open so the
                                    // user can retry.
                                    Log.d("pwd=========", "" + e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);
                                    BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                                    // The null check also covers an empty body, which Gson parses
                                    // to null; then nothing happens.
                                    if (baseModel != null && baseModel.getCode() == 1) {

                                        // The dialog is dismissed before the player opens, so it
                                        // doesn't stay over the fragment when the user comes back.
                                        InputPassWordDialog.this.dismiss();
                                        tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang,shopId);



                                    } else if (baseModel != null) {
                                        ToastUtils.showShort(baseModel.getMsg());
                                    }

                                }
                            });
                    break;
            }

        }
    }
}
