/*
 * Shows one video author's profile page: the header with counts, a follow button, a three-column
 * grid of the author's works with paged loading, a shop entry and a direct-message entry. The
 * author comes from the "authorId" intent extra, and the viewer from the stored "sp_userId".
 * onCreate binds views and listeners, and every onResume reloads the profile and resets the works
 * list to page one. The profile response fills fields (avatar URL, nickname, fan count, follow
 * state, shop counts) that the click handlers read later, so each handler acts on the last
 * response it stored. A follow change is reported by a broadcast at once and by result code 101
 * when the page closes.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.FocusStatus;
import com.privevel.jiankangpinpin.login.model.VideoUserInfo;
import com.privevel.jiankangpinpin.main.FansAndFocusActivity;
import com.privevel.jiankangpinpin.main.model.Topstatus;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.jiankangpinpin.view.SpaceItemOddDecoration;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserMainActivity extends AppCompatActivity {
    private String TAG = "UserMainActivity";
    private RecyclerView recyclerView;
    private ImageView ivBigHead;
    private ImageView ivHead;
    private Button btnWorks;
    private TextView btnShop;
    private View worksView;
    private View shopView;
    private Button btnFocus;
    private TextView tvAccount;
    private TextView tvFans;
    private TextView tvFocusNum;
    private TextView tvZan;
    private RefreshLayout refreshLayout;
    /**
     * Null until the first page-one response arrives, which getItemCount treats as an empty grid.
     * Page one replaces the whole list rather than clearing it, so the adapter built on it is
     * replaced too.
     */
    private List<ViedeoListModel.DataBean.RowsBean> mList;
    /**
     * Sent as the pageSize parameter, so each request asks for up to 8 works.
     */
    private String ROW_NUM = "8";
    /**
     * Page index starting at 1. Refresh and onResume set it back to 1, and load-more adds one
     * before fetching, so two scrolls to the bottom after a refresh request pages 2 and then 3.
     */
    private int PAGE_NUM = 1;
    /**
     * Written when a cover is tapped to remember which work was opened.
     */
    private int likePos;
    private WorksAdapter worksAdapter;
    private int zanNum;
    private Button btn_send;
    /**
     * Set after a follow toggle succeeds, and read by finish to return result 101.
     */
    private boolean needRefresh = false;
    /**
     * Fan count from the profile, moved up or down by one on each successful toggle so the label
     * updates without a new request.
     */
    private int fanNum;
    /**
     * Full avatar URL (BASE_URL plus the returned path), passed on to the chat and player screens.
     */
    private String userHeadPic;
    private String avatar;
    /**
     * Stays null until the profile loads; the message button refuses to open a chat while it is
     * empty.
     */
    private String nickName;
    private Context context;
    /**
     * Follow state: 1 while not following and 2 while following. The same value is sent as the
     * follow request's "type", so it always names the action the next tap will perform.
     */
    private int focusStatus;
    private LinearLayout ll_introc;
    private TextView tv_intro;
    private int shopId = 0; //是否有店铺

    private int shop_goods_count = 0; //商品数量
    private int shop_course_count = 0; //课程数量
    private LinearLayout llMarket;
    private WebView webView;
    private ImageView imageView;
    private LinearLayout llAdress;

    /**
     * initView must run before initFunc, because initFunc attaches listeners to views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);
        context = this;
        initView();
        initFunc();
        // The author ID is only logged here; every other method reads the extra again from
        // getIntent.
        String authorID = getIntent().getStringExtra("authorId");
        LogUtils.d(authorID);
        LogUtils.d(authorID);
    }


    /**
     * Runs on first show and on every return to this screen, so counts, follow state and the works
     * list are refetched after visiting the player or the fans screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        initVideoList();
    }

    /**
     * Stops any header spinner and resets to page one, so getDataFromServer's response rebuilds
     * the list instead of appending to it.
     */
    private void initVideoList() {
        refreshLayout.finishRefresh();
        PAGE_NUM = 1;
        getDataFromServer();
    }

    private void initFunc() {
        // The works tab shows the grid and its underline and hides the shop underline.
        btnWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    recyclerView.setVisibility(View.VISIBLE);
                    worksView.setVisibility(View.VISIBLE);
                    shopView.setVisibility(View.INVISIBLE);

            }
        });



        if(getIntent()!=null){
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enlarged image copies whatever drawable ivBigHead holds at the moment of
                    // the tap, so it shows the loaded avatar only once Glide has filled the
                    // header.
                    View inflate = View.inflate(getApplicationContext(), R.layout.alert_big_pic, null);
                    imageView = inflate.findViewById(R.id.image);
                    imageView.setImageDrawable(ivBigHead.getDrawable());
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserMainActivity.this);
                    builder.setView(inflate);
                    Dialog dialog = builder.create();
                    dialog.show();
                    Window window = dialog.getWindow();
                    // The size is set after show(), so the dialog's own layout pass does not
                    // replace the 300 by 300 dp window.
                    window.setLayout(SizeUtils.dp2px(300),SizeUtils.dp2px(300));
                }
            });
        }

    }

    /**
     * Loads the author's profile for this viewer and sets up the follow button. Both steps are
     * skipped when the intent has no authorId.
     */
    private void initData() {
        if(getIntent()!=null&&getIntent().getStringExtra("authorId")!=null){
            OkHttpUtils.get().url(HttpUtils.VIDEOWORKAUTHORCENTER)
                    .addParams("userId",SPStaticUtils.getString("sp_userId"))
                    .addParams("authorId",getIntent().getStringExtra("authorId"))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("usermainactivity0",e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("usermainactivity",response);
                    try {
                        VideoUserInfo videoUserInfo = new Gson().fromJson(response, VideoUserInfo.class);
                        // Only code 1 updates the page; any other code, or a parse failure caught
                        // below, leaves the views as they were.
                        if(videoUserInfo.getCode()==1){
                            VideoUserInfo.DataBean data = videoUserInfo.getData();
                            avatar = data.getAvatar();
                            nickName = data.getNickname();
                            fanNum = data.getCountFans();
                            tvFans.setText(fanNum+" 粉丝");
                            tvFocusNum.setText(data.getCountFollow()+" 关注");
                            tvAccount.setText("视频账号："+data.getId());
                            tvZan.setText(data.getCountClick()+" 点赞");
                            // isFollow 0 means the viewer does not follow yet, so the button
                            // offers to follow (red) and focusStatus becomes 1, the type the next
                            // tap will send.
                            if(videoUserInfo.getData().getIsFollow()==0){
                                btnFocus.setText("关注");
                                btnFocus.setBackgroundColor(Color.RED);
                                focusStatus = 1;
                            }else {
                                btnFocus.setText("取消关注");
                                btnFocus.setBackgroundColor(Color.GRAY);
                                focusStatus = 2;
                            }
                            // On the viewer's own profile the message and follow buttons are
                            // hidden. The IDs are compared as strings, so a stored "42" matches a
                            // numeric id of 42.
                            if(SPStaticUtils.getString("sp_userId").equals(data.getId()+"")){
                                btn_send.setVisibility(View.GONE);
                                btnFocus.setVisibility(View.GONE);
                            }

                            // The server returns a relative avatar path, which is joined to
                            // BASE_URL before loading.
                            userHeadPic = HttpUtils.BASE_URL+avatar;
                            // The small avatar is circle-cropped and falls back to a placeholder
                            // on error. The large header loads the same URL without cropping.
                            Glide.with(UserMainActivity.this).load(userHeadPic).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian).into(ivHead);

                            Glide.with(UserMainActivity.this).load(userHeadPic).into(ivBigHead);
                            // The bio row is hidden when the bio is null or empty.
                            if(!TextUtils.isEmpty(data.getBio())){
                                ll_introc.setVisibility(View.VISIBLE);
                                tv_intro.setText(data.getBio());
                            }else {
                                ll_introc.setVisibility(View.GONE);
                            }
                            // Cached for the market row's click handler, which decides from these
                            // three values whether to open the shop.
                            shopId = data.getShop_id();
                            shop_goods_count = data.getShop_goods_count();
                            shop_course_count = data.getShop_course_count();
                        }
                    }catch (Exception e){

                    }
                }
            });
            // Registered inside the authorId check and set again on every resume. Each tap sends
            // the current focusStatus and flips the local state only after the server answers with
            // code 1.
            btnFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OkHttpUtils.post().url(HttpUtils.USER_FOCUS_URL)
                            .addParams("followId",getIntent().getStringExtra("authorId"))
                            .addParams("type",""+focusStatus)
                            .addParams("userId",SPStaticUtils.getString("sp_userId"))
                            .addHeader("token",SPStaticUtils.getString("sp_token"))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("focusStatusError",e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("focusStatus",response);
                            try {
                                FocusStatus focusStatus1 = new Gson().fromJson(response, FocusStatus.class);
                                if(focusStatus1.getCode()==1){
                                    needRefresh = true;
                                    Log.d("focusStatus",""+focusStatus);
                                    // Example: while following with 10 fans, a successful tap
                                    // shows 9 fans, a red follow button and state 1. From state 1
                                    // the count rises by one and the state becomes 2.
                                    if(focusStatus==2){
                                        btnFocus.setText("关注");
                                        btnFocus.setBackgroundColor(Color.RED);
                                        fanNum -=1;
                                        tvFans.setText(fanNum+" 粉丝");
                                        focusStatus =1;
                                    }else {
                                        btnFocus.setText("取消关注");
                                        btnFocus.setBackgroundColor(Color.GRAY);
                                        fanNum+=1;
                                        tvFans.setText(fanNum+" 粉丝");
                                        focusStatus = 2;
                                    }
                                    // Tells other screens about the change: change_focus is "1"
                                    // when the viewer now follows the author and "0" otherwise,
                                    // sent along with the authorId.
                                    Intent intent = new Intent();
                                    intent.setAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
                                    intent.putExtra("change_focus",focusStatus==2?"1":"0");
                                    intent.putExtra("authorId",getIntent().getStringExtra("authorId"));
                                    sendBroadcast(intent);

                                }
                            }catch (Exception e){

                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * Binds every view, attaches the click listeners, configures the grid and the refresh layout,
     * then requests the first page of works.
     */
    private void initView() {
        ivBigHead = findViewById(R.id.iv_head_big);
        btnWorks = findViewById(R.id.btn_works);
        btnShop = findViewById(R.id.btn_shop);
        worksView = findViewById(R.id.works_view);
        shopView = findViewById(R.id.shop_view);
        btnFocus = findViewById(R.id.btn_focus);
        tvAccount = findViewById(R.id.tv_account);
        tvFans = findViewById(R.id.tv_fans_num);
        tvFocusNum = findViewById(R.id.tv_focus_num);
        ivHead = findViewById(R.id.iv_head);
        tvZan = findViewById(R.id.tv_zan_num);
        btn_send = findViewById(R.id.btn_send);
        ll_introc = findViewById(R.id.ll_introc);
        tv_intro = findViewById(R.id.tv_intro);
        llMarket = findViewById(R.id.ll_market);
        // The debouncing listener ignores rapid repeat taps. The shop opens only for a non-zero
        // shopId with at least one goods item or course. shop_type is "1" when goods exist and "2"
        // otherwise, so 0 goods and 3 courses give "2".
        llMarket.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (shopId!=0){
                    if(shop_goods_count>0||shop_course_count>0){
                        Intent intent = new Intent(UserMainActivity.this,MarketActivity.class);
                        intent.putExtra("shopId",""+shopId);
                        intent.putExtra("authorId",getIntent().getStringExtra("authorId"));
                        intent.putExtra("type","1");
                        if(shop_goods_count>0){
                            intent.putExtra("shop_type","1");
                        }else {
                            intent.putExtra("shop_type","2");

                        }
                        startActivity(intent);
                    }else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }

                }else {
                    ToastUtils.showShort("该作者还有没有店铺");
                }

            }
        });



        // Needs the nickname from the profile response; until it arrives, the tap only shows a
        // toast asking to retry.
        btn_send.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!StringUtils.isEmpty(nickName)) {
                    // The author ID is turned into a string, and the empty last argument fills
                    // userName, which loginIm never reads.
                    loginIm(SPStaticUtils.getString("sp_userId"),
                            getIntent().getStringExtra("authorId")+"", userHeadPic, nickName, "");
                } else {
                    ToastUtils.showShort("网络异常,请重试");
                }
            }
        });
        // The fans and following labels both open FansAndFocusActivity with the extra key
        // "authorID" (capital ID). jump is 1 for the fans list and 0 for the following list.
        tvFans.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if(getIntent()!=null){
                    Intent intent = new Intent(UserMainActivity.this, FansAndFocusActivity.class);
                    intent.putExtra("authorID",getIntent().getStringExtra("authorId"));
                    intent.putExtra("jump",1);
                    startActivity(intent);
                }
            }
        });
        tvFocusNum.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if(getIntent()!=null){
                    Intent intent = new Intent(UserMainActivity.this, FansAndFocusActivity.class);
                    intent.putExtra("authorID",getIntent().getStringExtra("authorId"));
                    intent.putExtra("jump",0);
                    startActivity(intent);
                }
            }
        });

        // The toolbar becomes the action bar with an up arrow, which onOptionsItemSelected
        // handles. A single-space title keeps the collapsing header blank.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");

        recyclerView = findViewById(R.id.recyclerview_user);
        // Works are shown three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemOddDecoration spaceItemOdd = new SpaceItemOddDecoration(2, 2);
        recyclerView.addItemDecoration(spaceItemOdd);
        refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(classicsFooter);
        // Pull-to-refresh ends the spinner at once and refetches page one. Load-more ends the
        // footer and requests the next page. Because both indicators stop before the response, a
        // failure shows only a toast.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                PAGE_NUM += 1;
                getDataFromServer();
            }
        });
        getDataFromServer();
    }


    /**
     * Logs in to Tencent IM as "user" plus the viewer ID, using a signature built on the device,
     * and stores both in the UserInfo singleton. On success it opens a one-to-one chat with "user"
     * plus the author ID. Example: viewer 7 and author 42 give "user7" chatting with "user42". The
     * chat title falls back to the author ID when no name is given, and a login error does
     * nothing.
     */
    private void loginIm(String userId, String authorId, String authorHeadPic, String authorName, String userName) {
        String imUserId = "user" + userId;
        UserInfo.getInstance().setUserId(imUserId);
        String userSig = GenerateTestUserSig.genTestUserSig(imUserId);
        UserInfo.getInstance().setUserSig(userSig);
        V2TIMManager.getInstance().login(imUserId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId("user" + authorId);
                if (TextUtils.isEmpty(authorName)) {
                    chatInfo.setChatName(authorId);
                } else {
                    chatInfo.setChatName(authorName);
                }
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }


    /**
     * The up arrow closes the page through the finish override, so the follow result is still
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of the author's works for the viewer. The callback below decides between
     * rebuilding and appending by checking PAGE_NUM.
     */
    private void getDataFromServer() {
        if(getIntent()!=null&&getIntent().getStringExtra("authorId")!=null){
            OkHttpUtils.get().url(HttpUtils.VIDEOGETAUTHORWORKLIST)
                    .addParams("authorId", getIntent().getStringExtra("authorId"))
                    .addParams("userId",SPStaticUtils.getString("sp_userId"))
                    .addParams("pageNum", PAGE_NUM + "")
                    .addParams("pageSize", ROW_NUM).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort("获取视频失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, response);
                            try {
                                ViedeoListModel viedeoListModel = new Gson().fromJson(response, ViedeoListModel.class);
                                if (viedeoListModel.getCode() == 1) {
                                    // Later pages are appended to the existing list and the
                                    // existing adapter is notified. Page one builds a fresh list
                                    // and a new adapter and sets it on the grid.
                                    if (PAGE_NUM > 1) {
                                        mList.addAll(viedeoListModel.getData().getRows());
                                        worksAdapter.notifyDataSetChanged();
                                    } else {
                                        mList = new ArrayList<>();
                                        mList.addAll(viedeoListModel.getData().getRows());
                                        worksAdapter = new WorksAdapter();
                                        recyclerView.setAdapter(worksAdapter);
                                    }
                                } else {
                                    // A code other than 1 shows the server message, and any parse
                                    // or runtime error shows the exception message instead.
                                    ToastUtils.showShort(viedeoListModel.getMsg());
                                }

                            } catch (Exception e) {
                                ToastUtils.showShort(e.getMessage());
                            }

                        }
                    });
        }

    }

    /**
     * Draws the works grid straight from the activity's mList, which is why a new list on page one
     * needs a new adapter or a notify call.
     */
    class WorksAdapter extends RecyclerView.Adapter<WorksViewHolder> {

        @NonNull
        @Override
        public WorksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_video_item, null);

            return new WorksViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull WorksViewHolder holder, int position) {
            // The cover falls back to the app logo when loading fails, and the like count is shown
            // as plain text.
            Glide.with(UserMainActivity.this).load(mList.get(position).getImage()).error(R.drawable.jiankangpinpin_log).into(holder.ivCover);
            holder.tvLike.setText("" + mList.get(position).getClicklike());
            // Pin controls appear only on works owned by the viewer. The pinned label appears when
            // topweigh is non-zero.
            if(SPStaticUtils.getString("sp_userId").equals(""+mList.get(position).getUser_id())){
                holder.ivTop.setVisibility(View.VISIBLE);
                if(mList.get(position).getTopweigh()!=0){
                    holder.tvTop.setVisibility(View.VISIBLE);
                }else {
                    holder.tvTop.setVisibility(View.GONE);
                }
            }else {
                holder.ivTop.setVisibility(View.GONE);
            }

            // Captures this bind's position, so the dialog receives the work's id, its topweigh as
            // a string and its row.
            holder.ivTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTopDialog(""+mList.get(position).getId(), ""+mList.get(position).getTopweigh(), position);
                }
            });

            // Opens the player at this index. The whole list is serialized to JSON with fastjson
            // and sent along with the author details, using request code 1001. A view log for the
            // work is also sent, and its reply is ignored.
            holder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likePos = position;
                    Intent intent = new Intent(UserMainActivity.this, TikTokUserListActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("list", JSON.toJSONString(mList));
                    intent.putExtra("userhead",userHeadPic);
                    intent.putExtra("authorShopId",""+shopId);
                    intent.putExtra("nickname",nickName);
                    intent.putExtra("authorId", getIntent().getStringExtra("authorId"));
                    startActivityForResult(intent, 1001);

                    OkHttpUtils.get().url(HttpUtils.VIDEORECORDLOOKLOG).addParams("userId",SPStaticUtils.getString("sp_userId"))
                            .addParams("worksId",""+mList.get(position).getId()).build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {

                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // A list that has not loaded yet counts as zero items rather than failing.
            return mList == null ? 0 : mList.size();
        }
    }

    class WorksViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        ImageView ivCover;
        TextView tvLike;
        TextView tvTop;
        ImageView ivTop;

        public WorksViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvTop = itemView.findViewById(R.id.tv_top);
            ivTop = itemView.findViewById(R.id.iv_top);
        }
    }

    /**
     * Bottom-sheet dialog that pins or unpins one work. istop "0" means not pinned, so it shows
     * the pin icon and sends type 1. Any other value shows the unpin label and icon and sends type
     * 2. Example: topweigh 5 gives istop "5" and type 2, and on success the local value becomes 0.
     */
    private void showTopDialog(String workid, String istop, int pos) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.showtop_dialog, null);
        dialog.setContentView(view);
        // A tap outside the sheet also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // The sheet spans the full width and is only as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        if (!istop.equals("0")) {
            TextView textView = dialog.findViewById(R.id.tvToptext);
            textView.setText("取消置顶");
            Glide.with(getApplicationContext()).load(R.drawable.canceltop).into((ImageView) dialog.findViewById(R.id.iv_top));
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.gotop).into((ImageView) dialog.findViewById(R.id.iv_top));

        }
        // This is the dialog's own iv_top view, not the grid item's. The dialog closes before the
        // request is sent.
        dialog.findViewById(R.id.iv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OkHttpUtils.post().url(HttpUtils.VIDEOOPERAWORKTOPSTATUS).addParams("userId", SPStaticUtils.getString("sp_userId"))
                        .addParams("workId", workid).addParams("type", (istop.equals("0") ? "1" : "2")).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    Topstatus topstatus = new Gson().fromJson(response, Topstatus.class);
                                    if (topstatus.getCode() == 1) {
                                        // The local value is flipped from the list's current
                                        // value, and a newly pinned work is stored as 1 rather
                                        // than any weight the server keeps.
                                        if (mList.get(pos).getTopweigh() == 0) {
                                            mList.get(pos).setTopweigh(1);
                                        } else {
                                            mList.get(pos).setTopweigh(0);
                                        }
                                        worksAdapter.notifyDataSetChanged();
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
        // Closes the sheet without sending any request.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Replaces the like label, using the same suffix that the profile load writes.
     */
    public void changeZanNum(String num){
        tvZan.setText(num+" 点赞");
    }

    /**
     * The result from the player (request 1001) is only logged. The onResume that follows reloads
     * the page anyway.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e("zan","zan");
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The up arrow and the back key both pass through here. Result 101 with an empty intent is set
     * only when a follow toggle succeeded during this visit; otherwise the default result stands.
     */
    @Override
    public void finish() {
        if(needRefresh){
            setResult(101,new Intent());
        }
        super.finish();
    }




    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.privevel.jiankangpinpin.xiaozhibo")) {
                WorksAdapter adapter = worksAdapter;
            }
        }
    };
}
