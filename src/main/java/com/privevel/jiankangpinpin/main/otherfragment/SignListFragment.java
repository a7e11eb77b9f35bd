/*
 * Shows a paged list of contract rows for the author id in the fragment arguments, fetched ten
 * rows at a time with status 0. initView wires pull-to-refresh and load-more to getDataFromServer
 * and also requests page one straight away. A page-one response builds a fresh list and adapter,
 * while later pages append to the same list. After each response the row click handlers are
 * attached, opening InputSignDialog with the row's details or the user main activity for the row's
 * active id. PAGE_NUM is shared by the listeners and the async callbacks, so a failed page only
 * rolls it back when no newer page has been asked for since.
 */
package com.privevel.jiankangpinpin.main.otherfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.privevel.jiankangpinpin.adapter.SignListAdapter;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.MerchantActiveNum;
import com.privevel.jiankangpinpin.main.model.SignListModel;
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

public class SignListFragment extends Fragment {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private SignListAdapter signListAdapter;
    private List<SignListModel.DataBean.RowsBean> mList;
    /**
     * Sent as the size parameter, so every request asks for at most ten rows.
     */
    private String ROW_NUM = "10"; // 每页个数
    /**
     * Last page requested, starting at 1. Refresh resets it to 1 and load-more increments it
     * before sending, so it can run one page ahead of the rows shown until a failure rolls it
     * back.
     */
    private int PAGE_NUM = 1;  // 页数

    /**
     * Only authorID is read back in this class, by initView. An empty or missing id makes every
     * fetch return before sending anything.
     */
    public static SignListFragment newInstance(String authorId,Integer jump) {
        SignListFragment fragment = new SignListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID", authorId);
        bundle.putInt("jump", jump);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sign_list,container, false);
        // initView already sends the page-one request, so its callback may arrive after this view
        // is returned or after the fragment is gone, which is why the callbacks check isAdded.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers the refresh listener below, so the list reloads from
        // page one each time this tab is shown.
        if (!hidden) refreshLayout.autoRefresh();
    }

    private void initView(View view) {
        // Read once and captured by both listeners, so every later refresh or load-more queries
        // the same author.
        final String authorID = getArguments().getString("authorID");
        recyclerView = view.findViewById(R.id.recyclerview_focus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置布局管理器
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));

        refreshLayout = view.findViewById(R.id.refreshLayout_focus);
        //下拉刷新和加载更多的提示
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // The header closes at once rather than when data arrives, so the spinner does not
                // track the request.
                refreshLayout1.finishRefresh();
                // Page 1 makes the response path replace the list and adapter instead of
                // appending.
                PAGE_NUM = 1;
                getDataFromServer(authorID);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
                refreshLayout1.finishLoadMore();
                // The page counter advances before the request is sent, and steps back when that
                // page's request fails or the server returns an error code.
                PAGE_NUM++;
                getDataFromServer(authorID);
            }
        });

        getDataFromServer(authorID);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    public void callPhone(String phone2) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone2);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * An inner class, so onClick can reach the fragment's callPhone. getDataFromServer builds it
     * with the row constructor, and both iniview and iniData read fields of mBean.
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false;
        private TextView tv_active_phone, liveTitle, tv_active_num, createTime, endTime, tv_day, tv_cost, tvShare;

        private Context context;

        public InputSignDialog(Context context) {
            super(context, R.style.ShareDialog);
            this.context = context;
        }

        SignListModel.DataBean.RowsBean mBean;

        public InputSignDialog(Context context, SignListModel.DataBean.RowsBean mBean) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.mBean = mBean;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_sign_success);
            // iniview must run first because iniData writes into the views it looks up.
            iniview();
            iniData();
        }

        private void iniData() {
            String userId = SPStaticUtils.getString("sp_userId");
            // Shows the other party's phone: when the stored user id equals the row's active id,
            // the current user is the active side, so the passive side's mobile is shown. For
            // example, sp_userId "12" and active id 12 show the passive mobile.
            if (userId.equals("" + mBean.getActive_id())) {
                tv_active_phone.setText(mBean.getPassive().getMobile());
            } else {
                tv_active_phone.setText(mBean.getActive().getMobile());
            }
            liveTitle.setText(mBean.getLivelist().getTitle().toString());
            createTime.setText(mBean.getCreatetime());
            endTime.setText(mBean.getExpiretime());
            // The day count gets a day suffix and the discount a percent sign, so a discount of 30
            // shows as 30%.
            tv_day.setText(mBean.getDaycount() + "天");
            tv_cost.setText(mBean.getAmount());
            tvShare.setText(mBean.getDiscount() + "%");
        }


        private void iniview() {
            tv_active_phone = findViewById(R.id.tv_active_phone);
            liveTitle = findViewById(R.id.liveTitle);
            tv_active_num = findViewById(R.id.tv_active_num);
            createTime = findViewById(R.id.createTime);
            endTime = findViewById(R.id.endTime);
            tv_day = findViewById(R.id.tv_day);
            tv_cost = findViewById(R.id.tv_cost);
            tvShare = findViewById(R.id.tvShare);

            bt_pwd_false = findViewById(R.id.bt_pwd_false);

            bt_pwd_false.setOnClickListener(this);
            // Tapping the phone text dials whatever number iniData put there.
            tv_active_phone.setOnClickListener(this);


            Log.e("Merchant_id", "" + mBean.getMerchant_id());
            // Fetches the merchant's count asynchronously. tv_active_num only gets text when a
            // response with code 1 arrives; a parse exception or a network error leaves it as the
            // layout set it.
            OkHttpUtils
                    .post()
                    .url(HttpUtils.MERCHANTLIVENUM)
                    .addParams("merchant_id", "" + mBean.getMerchant_id())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                MerchantActiveNum mMerchantActiveNum = new Gson().fromJson(response, MerchantActiveNum.class);
                                if (mMerchantActiveNum.getCode() == 1) {
                                    tv_active_num.setText("" + mMerchantActiveNum.getData().getTotal());
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });

        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.tv_active_phone:
                    callPhone(tv_active_phone.getText().toString());
                    break;
            }
        }
    }

    /**
     * Requests the page held in PAGE_NUM for the given user id. Success either starts the list or
     * extends it, and failure shows a toast and rolls back the page counter.
     */
    private void getDataFromServer(String authorID) {
        if (StringUtils.isEmpty(authorID)) {
            return;
        }
        // Snapshot of the page this request is for. The callbacks compare it with PAGE_NUM because
        // a refresh or another load-more can change the field before this response arrives.
        final int page = PAGE_NUM;
        OkHttpUtils
                .get()
                .url(HttpUtils.CONTRACTGETCONTRACTLIST)
                .addParams("userId", authorID)
                .addParams("page", "" + page)
                .addParams("size", "" + ROW_NUM)
                .addParams("status", "" + 0)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back only when this is a later page and still the newest request.
                        // For example, load-more moves 2 to 3 and page 3 fails, so PAGE_NUM
                        // returns to 2. If a refresh reset it to 1 meanwhile, 1 differs from 3 and
                        // nothing changes. This runs before the isAdded check so the counter stays
                        // consistent even when detached.
                        if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                        // The toast needs a context, which a detached fragment no longer has.
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("Merchant_id", response);
                        if (!isAdded()) return;
                        try {
                            SignListModel signListModel = new Gson().fromJson(response, SignListModel.class);
                            // Code 1 marks success; any other code shows the server's message.
                            if (signListModel.getCode() == 1) {
                                //获取返回数据中的列表
                                if (page > 1) {
                                    // Appends to the list and adapter created by an earlier
                                    // page-one response.
                                    mList.addAll(signListModel.getData().getRows());
                                    signListAdapter.notifyDataSetChanged();
                                } else {
                                    // A new list and adapter replace the old ones, so rows from
                                    // before the refresh disappear.
                                    mList = new ArrayList<>();
                                    mList.addAll(signListModel.getData().getRows());
                                    signListAdapter = new SignListAdapter(getContext(), mList);
                                    recyclerView.setAdapter(signListAdapter);
                                }
                            } else {
                                if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                                Toast.makeText(getContext(), signListModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A malformed body or a missing field lands here and is handled like a
                            // network error.
                            Log.d("111111111",e.getMessage());
                            if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                            Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        // The click listeners are attached again after every response, because a
                        // page-1 response replaces signListAdapter with a new instance that has none
                        // yet.
                        if (signListAdapter != null) {
                            signListAdapter.setOnDetailsClickListener(new SignListAdapter.OnDetailsClickListener() {
                                @Override
                                public void onDetailsClicked(BaseViewHolder holder, View view) {
                                    int position = holder.getAdapterPosition();
                                    // The holder's adapter position indexes mList, the list
                                    // backing the current adapter.
                                    SignListModel.DataBean.RowsBean mContracted = mList.get(position);
                                    //弹出签约详情
                                    new InputSignDialog(getActivity(), mContracted).show();
                                }
                            });

                            signListAdapter.setOnCoverClickListener(new SignListAdapter.OnCoverClickListener() {
                                @Override
                                public void onCoverClicked(BaseViewHolder holder, View view) {

                                    int position = holder.getAdapterPosition();
                                    // The row's active id is passed as the author id of the user
                                    // page that opens.
                                    String userId = ""+mList.get(position).getActive_id();
                                    //跳转到用户主页
                                    Intent intent = new Intent(getContext(), UserMainActivity.class);
                                    intent.putExtra("authorId",userId);
                                    startActivity(intent);

                                }
                            });

                        }
                    }
                });
    }

    private void initData() {

    }
}
