/*
 * Shows a paged list of agents in a two-column grid. It posts userId, pageNum and pageSize to
 * either a plain list endpoint or a search endpoint, depending on whether keyword is empty.
 * Pull-to-refresh, load-more, the search box, the cancel button, onResume and a search broadcast
 * all end in getList or getListSearch. Both methods read the shared pageNum and keyword fields. A
 * pageNum of 1 in a response replaces the list and its adapter, and any other page appends to
 * them. Tapping a cover opens TeacherCooperateWithAgentActivity with that row's details.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.main.model.GetAgentListModle;
import com.privevel.jiankangpinpin.tiktok.BaseFragment;
import com.privevel.jiankangpinpin.tiktok.TikTok2Fragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListFragmentTeacherForAgent extends BaseFragment<VideoView>
        implements TCVideoListRecAdapterTeacherForAgent.TCvideoInterface {

    private static final String KEY_INDEX = "index";
    public static final int LIST_TYPE_LIVE = 0;
    /**
     * Holds this fragment once onCreateView runs, so each adapter built later can be given the
     * cover-click callback.
     */
    private TCVideoListRecAdapterTeacherForAgent.TCvideoInterface tCvideoInterface;
    private TCVideoListRecAdapterTeacherForAgent tcVideoListRecAdapter;
    private RecyclerView mVideoListView;
    private String userId;

    public SmartRefreshLayout smartRefreshLayout;
    private View mEmptyView;

    /**
     * Reassigned in every onCreateView, so it points to the fragment whose view was made last.
     */
    public static TCVideoListFragmentTeacherForAgent instance;

    //接受搜索消息广播接收器,更新listview
    public String keyword = "";
    /**
     * Passes only intents whose groupid extra is "3" and whose pos extra is 0. A missing pos
     * defaults to 0, so an intent with groupid "3" and no pos passes, while pos 1 is ignored. Any
     * exception thrown while reading extras or starting the search is swallowed.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //过滤一次接收广播
                if (intent.getStringExtra("groupid") != null && intent.getStringExtra("groupid").equals("3") && intent.getIntExtra("pos", 0) == 0) {
                    Log.e("mReciver", "searchtext" + intent.getIntExtra("pos", 0));
                    keyword = intent.getStringExtra("searchtext");
                    // A new search shows its first page
                    pageNum = 1;
                    getListSearch(keyword);
                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * Listens for the search action on the fragment's Context; onDestroyView undoes this
     * registration.
     */
    private void initReciver() {
        //new一个IntentFilter，然后初始化动作
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.search");
        //注册广播接收器
        getContext().registerReceiver(mReciver, filter);
    }

    /**
     * Starts TikTok2Fragment as an activity and passes index under KEY_INDEX.
     */
    public static void start(Context c, int index) {
        Intent starter = new Intent(c, TikTok2Fragment.class);
        starter.putExtra(KEY_INDEX, index);
        c.startActivity(starter);
    }

    @Override
    public void onclickCover(String authorId, String authorUserId, String liveId, String contract_status, String contract_checkStatus, String toUserName, String toUserAvatar, String shopName, String shopImg) {
        Intent intent = new Intent(getContext(), TeacherCooperateWithAgentActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("authorUserId", authorUserId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopImg", shopImg);
        intent.putExtra("contract_status", contract_status);
        intent.putExtra("contract_checkstatus", contract_checkStatus);
        intent.putExtra("toUserName", toUserName);
        intent.putExtra("toUserAvatar", toUserAvatar);
        intent.putExtra("lastmsg", "");
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_teacher_foragent, container, false);
        tCvideoInterface = this;
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // While refreshing or loading more, the list content takes no touches.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh goes back to page 1 with the keyword the search box set (the cancel
                // button clears it first).
                pageNum = 1;
                // refreshListView(1) starts an asynchronous request, so finishRefresh closes the
                // indicator at once rather than when the response arrives.
                refreshListView(1);
                smartRefreshLayout.finishRefresh();

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the response handler sees a value above 1 and
                // appends. For example, after a refresh and two load-mores the request sends
                // pageNum "3".
                pageNum++;
                refreshListView(2);
                // Closes the load-more indicator 1000 ms later, whether or not the response has
                // arrived.
                smartRefreshLayout.finishLoadMore(1000);
            }
        });


        mVideoListView = view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen item views cached.
        mVideoListView.setItemViewCacheSize(30);

        mEmptyView = view.findViewById(R.id.tv_listview_empty);

        // mList is a field that outlives the view, so a recreated view shows rows already loaded
        // and hides the empty view when there are any.
        mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);

        // Sent as the userId parameter in every list and search request.
        userId = SPStaticUtils.getString("sp_userId");
        instance = this;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {

            @Override
            public boolean canScrollVertically() {
                // Returning false stops the grid from scrolling its own content vertically.
                return false;
            }

        };
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mVideoListView.setLayoutManager(gridLayoutManager);




        final EditText etSearch = view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Besides the search key, IME_ACTION_UNSPECIFIED is accepted, so other editor
                // actions that report no specific id also start a search.
                if((actionId == EditorInfo.IME_ACTION_SEARCH|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) ){

                    //点击搜索
                    keyword = etSearch.getText().toString();

                    // Starts the refresh after 1000 ms, which runs onRefresh and searches page 1
                    // for this keyword.
                    smartRefreshLayout.autoRefresh(1000);

                    return true;
                }
                return false;
            }
        });

        TextView tvCanel = view.findViewById(R.id.tv_cancel);
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing keyword makes the following refresh use the plain list endpoint through
                // refreshListView.
                etSearch.setText("");
                keyword = "";
                smartRefreshLayout.autoRefresh(1000);
            }});
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the search receiver once the host activity exists; it stays registered until
        // onDestroyView.
        initReciver();
    }
    /**
     * Shared paging state. Refresh paths set it to 1, load-more raises it, and both response
     * handlers compare it with 1 to choose between replacing and appending.
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * type is 1 for refresh and 2 for load-more. Only getList uses type; the search path ignores
     * it and relies on pageNum alone.
     */
    private void refreshListView(int type) {
        if (keyword.isEmpty()) {
            getList(type, HttpUtils.GETAGENTLIST);
        } else {
            getListSearch(keyword);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rows shown by the grid. A first page swaps in a new ArrayList, so each adapter built on page
     * 1 is handed that new list.
     */
    private List<GetAgentListModle.DataBean.RowsBean> mList = new ArrayList<>();

    private void getList(int type, String url) {
        OkHttpUtils.post()
                .url(url)
                .addParams("userId", userId)
                .addParams("pageNum", "" + pageNum)
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList", response);
                        try {
                            // The same parsing as in getListSearch. Any exception during parsing
                            // or display is caught and only logged, so a malformed response leaves
                            // the list as it was.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            GetAgentListModle agentList = gson.fromJson(response, GetAgentListModle.class);

                            if (agentList.getCode() == 1) {
                                // Page 1 builds a fresh adapter over a new list rather than
                                // clearing the old one. Later pages add rows to the current list
                                // and notify the adapter.
                                if (pageNum == 1) {
                                    mList = new ArrayList<>();
                                    mList.addAll(agentList.getData().getRows());
                                    tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForAgent(getActivity(), mList);
                                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                                } else {
                                    mList.addAll(agentList.getData().getRows());
                                    tcVideoListRecAdapter.notifyDataSetChanged();
                                }
                                // Set after every successful response because page 1 may have just
                                // created a new adapter.
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);

                                mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                            } else {

                                // A non-success code on load-more (type 2) only shows a short
                                // toast and keeps the rows. On a refresh it empties the list,
                                // shows the empty view and toasts the server's message.
                                if (type == 2) {
                                    ToastUtils.showShort("没有更多数据了");
                                } else {
                                    mList.clear();
                                    // The adapter is null until some page 1 has succeeded, so a
                                    // failed first refresh skips the notify.
                                    if(tcVideoListRecAdapter != null) {
                                        tcVideoListRecAdapter.notifyDataSetChanged();
                                    }
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    ToastUtils.showShort(agentList.getMsg());

                                }
                            }
                        } catch (Exception e) {
                            Log.e("getList", e.getMessage());

                        }
                    }

                    // Network failures produce no change to the list or the indicators.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    public void getListSearch(String search) {
        // Stores the search term so that later refreshes and load-mores in refreshListView keep
        // using the search endpoint.
        this.keyword = search;
        OkHttpUtils.post()
                .url(HttpUtils.SEARCHAGENTLIST)
                .addParams("userId", userId)
                .addParams("keywords", search)
                .addParams("pageNum", "" + pageNum)
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList", response);
                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                            GetAgentListModle agentList = gson.fromJson(response, GetAgentListModle.class);

                            if (agentList.getCode() == 1) {
                                // Same replace-or-append rule as getList, keyed on pageNum.
                                if (pageNum == 1) {
                                    mList = new ArrayList<>();
                                    mList.addAll(agentList.getData().getRows());
                                    tcVideoListRecAdapter = new TCVideoListRecAdapterTeacherForAgent(getActivity(), mList);
                                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                                } else {
                                    mList.addAll(agentList.getData().getRows());
                                    tcVideoListRecAdapter.notifyDataSetChanged();
                                }
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);

                                mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                            } else {
                                // Unlike getList, a non-success code here always clears the rows
                                // and never shows a toast or the empty view, even on load-more.
                                mList.clear();
                                tcVideoListRecAdapter.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            Log.e("getList", e.getMessage());

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Pairs a type with a text view and an image view, and attaches the click listener to the text
     * view only.
     */
    private static class ListTabItem {
        public int type;
        public ImageView imageView;
        public TextView textView;

        public ListTabItem(int type, TextView view, ImageView imageView, View.OnClickListener listener) {
            this.type = type;
            this.textView = view;
            this.imageView = imageView;
            this.textView.setOnClickListener(listener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the host window fullscreen and portrait forces it out of fullscreen.
        // Other orientations change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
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



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("111111112");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when no search is active, so coming back to the screen keeps search
        // results. The refresh after 500 ms runs onRefresh, which goes to getList because keyword
        // is empty.
        if (keyword.equals("")) {
            smartRefreshLayout.autoRefresh(500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======", "TCVideoListFragment");
    }

}
