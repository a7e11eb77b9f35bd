/*
 * A self-contained version of the list paging pattern, for shop rows. getList posts userId,
 * keyword, pageNum and pageSize, and uses the search endpoint whenever keyword is not empty. On
 * success it rebuilds the adapter over mList with this fragment as the cover-click listener. The
 * search box's action, the cancel button and the search broadcast all set keyword and then reload.
 * keyword and smartRefreshLayout are public, so outside code can read or drive them.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.main.model.TeacherForShopModle;
import com.privevel.jiankangpinpin.tiktok.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 大厅（店铺）：已开通的商家列表（TEACHERGETMERCHANT，有关键字时 TEACHERGETMERCHANTSEARCH），照
 * TCVideoListFragmentTeacherForAgent 的做法分页、搜索（本页的搜索框，或 groupid "3"、pos 1 的搜索广播）。
 * 点店铺封面打开 TeacherCooperateWithShopActivity
 */
public class TCVideoListFragmentTeacherForShop extends BaseFragment<VideoView>
        implements TCVideoListRecAdapterTeacherForShop.TCvideoInterface {

    public SmartRefreshLayout smartRefreshLayout;
    public String keyword = "";
    private RecyclerView mVideoListView;
    private View mEmptyView;
    private String userId;
    private TCVideoListRecAdapterTeacherForShop tcVideoListRecAdapter;
    private List<TeacherForShopModle.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * Page counter: refresh and the broadcast reset it to 1 and load-more adds one. getList reads
     * it again when the reply arrives.
     */
    int pageNum = 1;
    int pageSize = 10;

    private final BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fixed group "3" and tab 1 select this page; unlike LiveRoomListFragment, no stored
            // group id is compared.
            if ("3".equals(intent.getStringExtra("groupid")) && intent.getIntExtra("pos", 0) == 1) {
                keyword = intent.getStringExtra("searchtext") == null ? "" : intent.getStringExtra("searchtext");
                pageNum = 1;
                getList(1);
            }
        }
    };

    /**
     * Cover tap forwards the row's ids, contract state, the other party's name and avatar, and the
     * shop's name and image. lastmsg is passed as an empty string.
     */
    @Override
    public void onclickCover(String id, String userId, String liveId, String contractStatus, String contractCheckStatus,
                             String toUserName, String toUserAvatar, String shopName, String shopImg) {
        Intent intent = new Intent(getContext(), TeacherCooperateWithShopActivity.class);
        // The row id goes out as authorId and the row's user id as authorUserId.
        intent.putExtra("authorId", id);
        intent.putExtra("authorUserId", userId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopImg", shopImg);
        intent.putExtra("contract_status", contractStatus);
        intent.putExtra("contract_checkstatus", contractCheckStatus);
        intent.putExtra("toUserName", toUserName);
        intent.putExtra("toUserAvatar", toUserAvatar);
        intent.putExtra("lastmsg", "");
        startActivity(intent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_teacher_foragent, container, false);
        userId = SPStaticUtils.getString("sp_userId");
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            getList(1);
            // finishRefresh is called right away, not after the reply arrives.
            smartRefreshLayout.finishRefresh();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            getList(2);
            smartRefreshLayout.finishLoadMore(1000);
        });
        mVideoListView = view.findViewById(R.id.live_list);
        // Two columns; with vertical scrolling off, the grid itself never scrolls.
        mVideoListView.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        final EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search key or an unspecified action sets the keyword. autoRefresh(1000) then
            // fires the refresh listener, which reloads page 1.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                keyword = etSearch.getText().toString();
                smartRefreshLayout.autoRefresh(1000);
                return true;
            }
            return false;
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Clearing the keyword makes the next request use the plain list endpoint again.
            etSearch.setText("");
            keyword = "";
            smartRefreshLayout.autoRefresh(1000);
        });
        // Registered for each created view and unregistered in onDestroyView;
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        ContextCompat.registerReceiver(getContext(), mReciver, new IntentFilter("com.privevel.jiankangpinpin.search"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(mReciver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while a keyword is set, so returning to the page keeps search results. The plain
        // list refreshes on every return.
        if (keyword.equals("")) {
            smartRefreshLayout.autoRefresh(500);
        }
    }

    /** Type 1 refreshes (page 1 replaces the rows), type 2 appends the next page. */
    private void getList(final int type) {
        // Parameter names here are pageNum and pageSize, unlike page and size in
        // LiveRoomListFragment.
        OkHttpUtils.post()
                .url(keyword.isEmpty() ? HttpUtils.TEACHERGETMERCHANT : HttpUtils.TEACHERGETMERCHANTSEARCH)
                .addParams("userId", userId)
                .addParams("keywords", keyword)
                .addParams("pageNum", "" + pageNum)
                .addParams("pageSize", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        TeacherForShopModle model = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                .create().fromJson(response, TeacherForShopModle.class);
                        // A refresh accepts an empty rows list as success, while load-more needs
                        // at least one row. For example, type 2 with zero rows falls to the toast
                        // branch.
                        if (model.getCode() == 1 && (type == 1 || !model.getData().getRows().isEmpty())) {
                            // A new list object on page 1; the adapter built below is made over
                            // it.
                            if (pageNum == 1) {
                                mList = new ArrayList<>();
                            }
                            mList.addAll(model.getData().getRows());
                            // The adapter is rebuilt and its listener set again on every page, so
                            // all cards rebind.
                            tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForShop(getActivity(), mList);
                            tcVideoListRecAdapter.setTCvideoInterface(TCVideoListFragmentTeacherForShop.this);
                            mVideoListView.setAdapter(tcVideoListRecAdapter);
                            // The empty view follows the list, so a successful refresh with zero
                            // rows shows it.
                            mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else if (type == 2) {
                            ToastUtils.showShort("没有更多数据了");
                        } else {
                            // A failed refresh empties the list, tells the existing adapter (if
                            // any) to redraw, shows the empty view and toasts the server's msg.
                            mList.clear();
                            if (tcVideoListRecAdapter != null) {
                                tcVideoListRecAdapter.notifyDataSetChanged();
                            }
                            mEmptyView.setVisibility(View.VISIBLE);
                            ToastUtils.showShort(model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
}
