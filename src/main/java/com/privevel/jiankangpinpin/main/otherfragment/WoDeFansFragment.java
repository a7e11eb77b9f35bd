/*
 * Shows, in a pull-to-refresh list, the fans of the author whose id comes in the arguments,
 * fetched ten per page together with the stored user id. initView wires refresh and load-more to
 * getDataFromServer, which rebuilds the list and adapter on page 1 and appends on later pages.
 * PAGE_NUM and mList are the state shared between these callbacks and the row click handlers.
 * After each response the follow and cover listeners are attached to the current adapter. The
 * follow button flips the row at once, calls changeFollow and broadcasts the new state, and the
 * cover opens the user's page.
 */
package com.privevel.jiankangpinpin.main.otherfragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.WoDeFandsAdapter;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.FocusStatus;
import com.privevel.jiankangpinpin.main.model.FansListModel;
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

public class WoDeFansFragment extends Fragment {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Sent as pageSize on every request; it is kept as a string because addParams takes string
     * values.
     */
    private String ROW_NUM = "10";
    /**
     * One-based page to request next. Refresh sets it back to 1, and load-more adds 1 before each
     * fetch.
     */
    private int PAGE_NUM = 1;
    private WoDeFandsAdapter fandsAdapter;
    /**
     * Backing list for the adapter. Click handlers index it by adapter position, so it must hold
     * the same rows in the same order the adapter shows.
     */
    private List<FansListModel.DataBean.RowsBean> mList;

    public WoDeFansFragment() {
    }

    /**
     * initView reads authorID back from these arguments, so the fragment must be built here and
     * not with the bare constructor. jumpState is unboxed by putInt, so it must not be null.
     */
    public static WoDeFansFragment newInstance(String userId, Integer jumpState) {
        WoDeFansFragment fragment = new WoDeFansFragment();
        Bundle args = new Bundle();
        args.putString("authorID", userId);
        args.putInt("jump", jumpState);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fans, container, false);
        // initView starts the first fetch itself, so loading begins before the view is returned.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // Read once here and reused by the first fetch and by both listeners.
        String authorID = getArguments().getString("authorID");
        recyclerView = view.findViewById(R.id.recyclerview_fans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_fans);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes at once, before the request answers, so the spinner does not
                // follow the load.
                refreshLayout.finishRefresh();
                // Page 1 makes the response build a fresh list and adapter instead of appending.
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
        // A null or empty author id sends no request, so the list is left without an adapter.
        if (!StringUtils.isEmpty(userID)) {
            // The page is copied into a final local so the callback chooses append or replace by
            // the page this request asked for. A later refresh or load-more may already have
            // changed PAGE_NUM.
            final int page = PAGE_NUM;
            OkHttpUtils.get().url(HttpUtils.VIDEOGETAUTHORFANSLIST)
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .addParams("authorId", userID)
                    .addParams("pageNum", page + "")
                    .addParams("pageSize", ROW_NUM)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The callback can arrive after the fragment is detached, when getContext()
                    // would be null.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isAdded()) return;
                    try {
                        FansListModel fansListModel = new Gson().fromJson(response, FansListModel.class);
                        if (fansListModel.getCode() == 1) {
                            // Example: after page 1 gave 10 rows, page 2 adds its rows to the same
                            // list, giving up to 20, and the existing adapter redraws.
                            if (page > 1) {
                                mList.addAll(fansListModel.getData().getRows());
                                fandsAdapter.notifyDataSetChanged();
                            } else {
                                // A new list and adapter replace the old ones, dropping rows from
                                // earlier pages.
                                mList = new ArrayList<>();
                                mList.addAll(fansListModel.getData().getRows());
                                fandsAdapter = new WoDeFandsAdapter(getContext(), mList);
                                recyclerView.setAdapter(fandsAdapter);
                            }
                        } else {
                            // On any code other than 1, the list is reset to empty with a new
                            // adapter, so earlier pages disappear, and the server's msg is shown.
                            mList = new ArrayList<>();
                            fandsAdapter = new WoDeFandsAdapter(getContext(), mList);
                            recyclerView.setAdapter(fandsAdapter);
                            Toast.makeText(getContext(), fansListModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.d("111111111",e.getMessage());
                        Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    // Listeners are set again after every response because page-1 and failure
                    // responses replace the adapter. The adapter is null only until a response has
                    // created one.
                    if (fandsAdapter != null) {
                        fandsAdapter.setGuanZhuClickListener(new WoDeFandsAdapter.OnGuanZhuClickListener() {
                            @Override
                            public void onGuanZhuClicked(BaseViewHolder holder, View view) {
                                TextView tv_guanzhu = view.findViewById(R.id.foucs_item);
                                int adapterPosition = holder.getAdapterPosition();
                                FansListModel.DataBean.RowsBean item = mList.get(adapterPosition);
                                String fansUserId = item.getUser().getId() + "";
                                //判断数据下发来的是否关注
                                int isFollow = item.getIsFollow() == 1 ? 2 : 1;
                                if (item.getIsFollow() == 1) {
                                    tv_guanzhu.setText("关注");
                                    tv_guanzhu.setBackground(getResources().getDrawable(R.drawable.conner_view_red));
                                } else {
                                    tv_guanzhu.setText("取消关注");
                                    tv_guanzhu.setBackground(getResources().getDrawable(R.drawable.conner_view_gray));
                                }
                                // The row and button change before the server answers. changeFollow
                                // only logs the result and never reverts this change.
                                item.setIsFollow(isFollow == 1 ? 1 : 0);
                                mList.set(adapterPosition, item);
                                // Rebinding lets the adapter redraw the row from the updated item.
                                fandsAdapter.notifyItemChanged(adapterPosition);
                                changeFollow(fansUserId, isFollow);
                                //发送广播至直播间更新关注状态
                                Intent focusIntent = new Intent();
                                // Listeners for this action receive the new follow state and the
                                // user id.
                                focusIntent.setAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
                                focusIntent.putExtra("change_focus", isFollow == 1 ? "1" : "0");
                                focusIntent.putExtra("authorId", fansUserId);
                                getContext().sendBroadcast(focusIntent);

                            }
                        });
                    fandsAdapter.setOnCoverClickListener(new WoDeFandsAdapter.OnCoverClickListener() {
                        @Override
                        public void onCoverClicked(BaseViewHolder holder, View view) {
                            Intent intent;
                            int adapterPosition = holder.getAdapterPosition();
                            FansListModel.DataBean.RowsBean item = mList.get(adapterPosition);
                            // The cover opens the page of follower_id, while the follow button
                            // sends user.id.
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
     * The tag goes out unchanged as the type, which is 1 or 2 from the click handler. The reply is
     * only logged and parsed, and its code is not acted on.
     */
    private void changeFollow(String userId, int tag){
        OkHttpUtils.get().url(HttpUtils.VIDEOOPERAWORKSFOLLOW)
                .addParams("followerId", userId)
                .addParams("type", tag + "")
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
                }catch (Exception e){
                    Log.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    /**
     * Has no body, so all loading starts from initView.
     */
    private void initData() {

    }
}
