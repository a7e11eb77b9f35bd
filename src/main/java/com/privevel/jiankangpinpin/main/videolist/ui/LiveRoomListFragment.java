/*
 * Subclasses supply only newAdapter. This base holds the paging state (pageNum, pageSize,
 * keyword), the row list mList, and the actions that row clicks call. reload posts the current
 * page and keyword; its callback replaces or extends mList and installs a fresh adapter, then
 * calls markLive, which asks TCVideoListMgr for rooms that are streaming and sets type "1" on
 * matching rows. openRooms builds the swipe list only from rows with type "1", so a room appears
 * there only after markLive has flagged it. Refresh, load-more, the search receiver and onResume
 * all set pageNum before reload, and reload reads it again inside its async callback.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.audience.TCAudienceActivity;
import com.privevel.jiankangpinpin.audience.list.AudienceListActivity;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.login.model.AgentListNew;
import com.privevel.jiankangpinpin.main.videolist.PlaybackListActivity;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoInfo;
import com.privevel.jiankangpinpin.main.videolist.utils.TCVideoListMgr;
import com.privevel.jiankangpinpin.tiktok.BaseFragment;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 直播间列表页（商家、代理商的“直播”页），照 TCVideoListFragmentDefult 的做法：两列的表格，下拉刷新
 * （pageNum=1）、上拉加载（pageNum++）、每次回到页面 autoRefresh(500)，空表时显示 tv_listview_empty；
 * 正在开播的房间以直播间服务的房间列表为准。groupid 为本角色、pos 为 0 的搜索广播带着关键字重新加载。
 * 行的操作（进直播间、回放、作者主页）在这里，各页只给出自己的行 adapter
 */
public abstract class LiveRoomListFragment extends BaseFragment<VideoView> {
    /**
     * Request code passed with both room-opening launches.
     */
    public static final int START_LIVE_PLAY = 100;
    /**
     * Protected so subclass adapters are built over this list. reload replaces the reference on
     * page 1, which is why a new adapter is made after every load.
     */
    protected List<AgentListNew.DataBean> mList = new ArrayList<>();
    protected SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mListView;
    private View mEmptyView;
    private String userId;
    /**
     * Empty until a matching search broadcast sets it. Later refreshes keep using the last
     * keyword.
     */
    private String keyword = "";
    /**
     * Page counter for every trigger. Refresh and search set it to 1, and each load-more adds one,
     * so two load-mores go 1 → 2 → 3.
     */
    int pageNum = 1;
    int pageSize = 10;

    /** A new row adapter over mList, its row callbacks set to this page. */
    protected abstract RecyclerView.Adapter<?> newAdapter();

    private final BroadcastReceiver mSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts for this user's stored group id and tab 0 apply. A missing
            // searchtext resets the filter to empty.
            if (SPStaticUtils.getString("sp_groupId").equals(intent.getStringExtra("groupid"))
                    && intent.getIntExtra("pos", 0) == 0) {
                keyword = intent.getStringExtra("searchtext") == null ? "" : intent.getStringExtra("searchtext");
                pageNum = 1;
                reload(1);
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_rewrite_defult, container, false);
        userId = SPStaticUtils.getString("sp_userId");
        smartRefreshLayout = view.findViewById(R.id.defult_refreshLayout);
        // finishRefresh(1000) closes the spinner after a second; it does not wait for the request.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            reload(1);
            smartRefreshLayout.finishRefresh(1000);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            reload(2);
            smartRefreshLayout.finishLoadMore(1000);
        });
        mListView = view.findViewById(R.id.defult_live_list);
        // Two columns. With vertical scrolling turned off, the grid itself never scrolls.
        mListView.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        // Registered for each created view and unregistered in onDestroyView, so a recreated view
        // registers once again. RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        ContextCompat.registerReceiver(getContext(), mSearchReceiver,
                new IntentFilter("com.privevel.jiankangpinpin.search"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(mSearchReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page runs the refresh listener after 500 ms, which reloads page 1
        // with the current keyword.
        smartRefreshLayout.autoRefresh(500);
    }

    /**
     * flag 1 is a refresh and 2 is load-more. pageNum decides whether rows are replaced; flag only
     * decides how an empty or failed reply is handled.
     */
    private void reload(final int flag) {
        OkHttpUtils.post().url(HttpUtils.GETPROGRAMLIST)
                .addParams("userId", userId)
                .addParams("keywords", keyword)
                .addParams("page", "" + pageNum)
                .addParams("size", "" + pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                AgentListNew aln = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                        .create().fromJson(response, AgentListNew.class);
                // Success needs code 1 and at least one row, so an empty page counts as a miss.
                // For example, a load-more past the last page falls to the flag-2 branch.
                if (aln.getCode() == 1 && aln.getData() != null && aln.getData().size() > 0) {
                    // A new list object on page 1 instead of clearing the old one; the adapter set
                    // just below is built over this new list.
                    if (pageNum == 1) {
                        mList = new ArrayList<>();
                    }
                    mList.addAll(aln.getData());
                    // A new adapter on each page means the grid rebinds every row, not only the
                    // appended ones.
                    mListView.setAdapter(newAdapter());
                    mEmptyView.setVisibility(View.GONE);
                    // Runs after the adapter is set, so the async live flags notify the adapter
                    // that is on screen.
                    markLive();
                } else if (flag == 2) {
                    ToastUtils.showShort("没有更多数据了");
                } else {
                    // A refresh that failed or returned no rows clears the list, installs an empty
                    // adapter, shows the empty view and toasts the server's msg.
                    mList.clear();
                    mListView.setAdapter(newAdapter());
                    mEmptyView.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(aln.getMsg());
                }
            }
        });
    }

    /** Rows whose anchor has a room in the live-room service show as live. */
    private void markLive() {
        // The callback is asynchronous. It matches rows by removing "user" from the service's user
        // id, so "user42" marks the row whose user_id is 42.
        TCVideoListMgr.getInstance().fetchLiveList(getContext(), (retCode, result, isLastPage) -> {
            for (TCVideoInfo info : result) {
                for (int i = 0; i < mList.size(); i++) {
                    if (info.userId.replace("user", "").equals("" + mList.get(i).getUser_id())) {
                        // openRooms looks for type "1" to include a room.
                        mList.get(i).setType("1");
                        if (mListView.getAdapter() != null) {
                            mListView.getAdapter().notifyItemChanged(i);
                        }
                    }
                }
            }
        });
    }

    /** A live room with no password: the live rooms without one, from that room on. */
    protected void openRooms(String userId) {
        // pos stays 0 if no collected room has this user id. Otherwise it is the index of the last
        // collected room that does.
        ArrayList<TCVideoInfo> jumpList = new ArrayList<>();
        int pos = 0;
        for (AgentListNew.DataBean room : mList) {
            // Only rooms flagged live by markLive and without a password (ispassword not 1) enter
            // the swipe list, so its indexes can differ from mList's.
            if (room.getType().equals("1") && room.getIspassword() != 1) {
                TCVideoInfo info = new TCVideoInfo();
                info.liveId = "" + room.getId();
                info.playUrl = room.getTelecamera().getPlayUrl();
                info.shopId = "" + room.getShop_id();
                info.programId = "" + room.getId();
                info.content = room.getTitle();
                info.userId = "" + room.getUser_id();
                // An empty or null nickname falls back to the numeric user id as text.
                info.nickname = TextUtils.isEmpty(room.getUser().getNickname()) ? "" + room.getUser_id() : room.getUser().getNickname();
                info.avatar = room.getUser().getAvatar();
                info.viewerCount = room.getPersonnum();
                // groupId, like userId, is the anchor's user id written as text.
                info.groupId = "" + room.getUser_id();
                // Cover is BASE_URL followed by the row's image value.
                info.frontCover = HttpUtils.BASE_URL + room.getImage();
                info.title = room.getTitle();
                if (info.userId.equals(userId)) {
                    pos = jumpList.size();
                }
                jumpList.add(info);
            }
        }
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sent through the Serializable overload of putExtra, so every TCVideoInfo in the list
        // must serialize.
        intent.putExtra("datalist", jumpList);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, START_LIVE_PLAY);
    }

    /** A live room whose password was accepted. */
    protected void openRoom(String userId) {
        // Linear scan: the first row with a matching user id is opened and the loop stops. If no
        // row matches, nothing is launched.
        for (AgentListNew.DataBean room : mList) {
            if (userId.equals("" + room.getUser_id())) {
                Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("play_url", room.getTelecamera().getPlayUrl());
                intent.putExtra("liveID", "" + room.getId());
                intent.putExtra("shopId", "" + room.getShop_id());
                intent.putExtra("programId", "" + room.getId());
                intent.putExtra("liveDesc", room.getTitle());
                intent.putExtra("pusher_id", "" + room.getUser_id());
                intent.putExtra("pusher_name", TextUtils.isEmpty(room.getUser().getNickname()) ? "" + room.getUser_id() : room.getUser().getNickname());
                intent.putExtra("pusher_avatar", room.getUser().getAvatar());
                // The count goes out as text here, while openRooms puts the same count into
                // viewerCount.
                intent.putExtra("member_count", "" + room.getPersonnum());
                intent.putExtra("group_id", "" + room.getUser_id());
                intent.putExtra("cover_pic", HttpUtils.BASE_URL + room.getImage());
                intent.putExtra("room_title", room.getTitle());
                startActivityForResult(intent, START_LIVE_PLAY);
                break;
            }
        }
    }

    protected void openPlayback(String liveId, String authorId) {
        Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("authorId", authorId);
        // PlaybackListActivity posts objecttype as received, so it gets the author id here.
        intent.putExtra("objecttype", authorId);
        startActivity(intent);
    }

    protected void openAuthor(String authorId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        startActivity(intent);
    }
}
