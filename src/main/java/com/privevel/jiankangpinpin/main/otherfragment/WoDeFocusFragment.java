/*
 * Shows, in a pull-to-refresh list, the users followed by the author whose id comes in the
 * arguments, ten per page. Refresh resets PAGE_NUM to 1 and rebuilds the list and adapter, while
 * load-more appends the next page. Unlike the fans list, a response with a failure code leaves the
 * current rows in place. After each response the follow and cover listeners are attached. Tapping
 * follow sends the change, removes the row at once and broadcasts an unfollow, and tapping the
 * cover opens the user's page.
 */
package com.privevel.jiankangpinpin.main.otherfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.WoDeFocusAdapter;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.FocusStatus;
import com.privevel.jiankangpinpin.main.model.FocusListModel;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.jiankangpinpin.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WoDeFocusFragment extends Fragment {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private String ROW_NUM = "10";
    /**
     * One-based page, reset by refresh and increased by load-more before each fetch.
     */
    private int PAGE_NUM = 1;
    private WoDeFocusAdapter focusAdapter;
    /**
     * Shared by the adapter and the click handlers, which index it by adapter position.
     */
    private List<FocusListModel.DataBean.RowsBean> mList;

    public WoDeFocusFragment() {
    }

    /**
     * initView needs the authorID argument set here. jumpState is unboxed by putInt and must not
     * be null.
     */
    public static WoDeFocusFragment newInstance(String userId, Integer jumpState) {
        WoDeFocusFragment fragment = new WoDeFocusFragment();
        Bundle args = new Bundle();
        args.putString("authorID", userId);
        args.putInt("jump", jumpState);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_focus, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Read once and used by the first fetch and by both listeners.
        String authorID = getArguments().getString("authorID");
        recyclerView = view.findViewById(R.id.recyclerview_focus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_focus);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes at once, not when the response arrives.
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer(authorID);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                PAGE_NUM += 1;
                getDataFromServer(authorID);
            }
        });
        // First load, with PAGE_NUM still 1.
        getDataFromServer(authorID);
    }

    private  void getDataFromServer(String userID){
        // A null or empty id sends no request and leaves the list without an adapter.
        if (!StringUtils.isEmpty(userID)) {
            // A final copy, so the callback appends or replaces by the page this request asked
            // for, even if PAGE_NUM has moved on since.
            final int page = PAGE_NUM;
            OkHttpUtils.get().url(HttpUtils.VIDEOGETAUTHORFOLLOWLIST)
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .addParams("authorId", userID)
                    .addParams("pageNum", page + "")
                    .addParams("pageSize", ROW_NUM)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Callbacks can arrive after detach, when getContext() would be null.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isAdded()) return;
                    try {
                        FocusListModel focusListModel = new Gson().fromJson(response, FocusListModel.class);
                        if (focusListModel.getCode() == 1) {
                            // Later pages append to the list the adapter already holds.
                            if (page > 1) {
                                mList.addAll(focusListModel.getData().getRows());
                                focusAdapter.notifyDataSetChanged();
                            } else {
                                // Page 1 builds a new list and adapter, dropping rows from earlier
                                // pages.
                                mList = new ArrayList<>();
                                mList.addAll(focusListModel.getData().getRows());
                                focusAdapter = new WoDeFocusAdapter(getContext(), mList);
                                recyclerView.setAdapter(focusAdapter);
                            }
                        } else {
                            // Failure code: only the server's msg is shown, and the list and
                            // adapter stay as they were.
                            Toast.makeText(getContext(), focusListModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Reached on malformed JSON or on missing data or rows.
                        Log.d("111111111",e.getMessage());
                        Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    // Listeners are attached again after each response, since page 1 makes a new
                    // adapter. The adapter is null until a page-1 response has loaded.
                    if (focusAdapter != null) {
                        focusAdapter.setGuanZhuClickListener(new WoDeFocusAdapter.OnGuanZhuClickListener() {
                            @Override
                            public void onGuanZhuClicked(BaseViewHolder holder, View view) {
                                int adapterPosition = holder.getAdapterPosition();
                                // The position must point at the same row in mList as in the
                                // adapter.
                                FocusListModel.DataBean.RowsBean item = mList.get(adapterPosition);
                                String fansUserId = item.getFollower_id() + "";
                                // isFollow is passed on unchanged. changeFollow turns 0 into type 1 and
                                // anything else into type 2, so a row with isFollow 1 sends an
                                // unfollow.
                                int isFollow = item.getIsFollow();
                                changeFollow(fansUserId, isFollow);
                                // The row is removed at once, without waiting for the reply.
                                // notifyDataSetChanged rebinds every row, so later rows move up by
                                // one position.
                                mList.remove(adapterPosition);
                                focusAdapter.notifyDataSetChanged();
                                //发送广播至直播间更新关注状态
                                Intent focusIntent = new Intent();
                                focusIntent.setAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
                                // Always "0", since the row is treated as unfollowed whatever
                                // isFollow was.
                                focusIntent.putExtra("change_focus", "0");
                                focusIntent.putExtra("authorId", fansUserId);
                                getContext().sendBroadcast(focusIntent);

                            }
                        });
                        focusAdapter.setOnCoverClickListener(new WoDeFocusAdapter.OnCoverClickListener() {
                            @Override
                            public void onCoverClicked(BaseViewHolder holder, View view) {
                                Intent intent;
                                int adapterPosition = holder.getAdapterPosition();
                                FocusListModel.DataBean.RowsBean item = mList.get(adapterPosition);
                                // Opens the profile of follower_id, the same id the follow button
                                // sends.
                                String userID = item.getFollower_id() + "";
                                intent = new Intent(getContext(), UserMainActivity.class);
                                intent.putExtra("authorId", userID);
                                startActivity(intent);

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps tag 0 to type 1 and any other value to type 2. The server's msg is shown as a toast,
     * and a failed request is only logged.
     */
    private void changeFollow(String userId, int tag){
        OkHttpUtils.get().url(HttpUtils.VIDEOOPERAWORKSFOLLOW)
                .addParams("followerId", userId)
                .addParams("type", tag==0?"1":"2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("focusStatus1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("focusStatus2", response);
                try {
                    FocusStatus focusStatus = new Gson().fromJson(response, FocusStatus.class);
                    focusStatus.getCode();
                    ToastUtils.showShort(focusStatus.getMsg());
                }catch (Exception e){
                    Log.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    /**
     * Empty, so loading starts in initView.
     */
    private void initData() {
    }

}
