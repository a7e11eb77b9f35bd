/*
 * Shows a paged, pull-to-refresh list that is fetched from the server for one user id, with status
 * "0". The id comes from the intent extra "authorUserId"; if that is empty, onResume falls back to
 * "checkId". Every resume starts an automatic refresh, which resets to page 1 and rebuilds the
 * list and its adapter. Load-more raises the page number and appends that page's rows to the same
 * list. Tapping a row's cover opens UserMainActivity with that row's active id.
 */
package com.privevel.jiankangpinpin.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.CoomperateNoteListAdapter;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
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

public class SignNoteListActivity extends AppCompatActivity {
    /**
     * Page size, sent as the "size" parameter; it is kept as a string because it goes straight
     * into the request parameters.
     */
    private String ROW_NUM = "10";
    /**
     * The page number is 1-based and is shared by refresh, load-more and the response handler:
     * page 1 replaces the list, and any higher page appends to it.
     */
    private int PAGE_NUM = 1;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private CoomperateNoteListAdapter signNoteListAdapter;
    /**
     * Stays null until the first page-1 response succeeds; the adapter holds this same list, so
     * later pages are added to it in place.
     */
    private List<SignListModel.DataBean.RowsBean> mList;
    private String flagHistoryOrMsg = "1";

    /**
     * The user id for every request; while it is null or empty, getDataFromServer sends nothing.
     */
    private String authorUserId = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_note_list);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs before the first onResume, so "authorUserId" takes precedence, and
        // "checkId" is used only when that extra was missing or empty.
        if (StringUtils.isEmpty(authorUserId)) {
            authorUserId = getIntent().getStringExtra("checkId");
        }
        // Runs on every resume, so coming back to this screen reloads page 1 after a 500 ms delay.
        refreshLayout.autoRefresh(500);
    }

    private void initView() {
        Intent intent = getIntent();
        authorUserId = intent.getStringExtra("authorUserId");
        flagHistoryOrMsg = intent.getStringExtra("flagHistoryOrMsg");
        recyclerView = findViewById(R.id.recyclerview_focus);
        ImageView backImage = findViewById(R.id.iv_back);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //自定义分隔线
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2,2));
        
        refreshLayout = findViewById(R.id.refreshLayout_focus);
        //设置 Header 为经典样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer 为经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once rather than when the request finishes.
                refreshLayout.finishRefresh();
                //刷新重置页码
                PAGE_NUM = 1;
                // The outer field is named explicitly, because the callback parameter
                // refreshLayout shadows the activity's field of the same name.
                getDataFromServer(SignNoteListActivity.this.authorUserId);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // The page is raised before the request goes out: after page 1 is shown, one
                // pull-up asks for page 2 and appends up to 10 more rows.
                PAGE_NUM++;
                getDataFromServer(SignNoteListActivity.this.authorUserId);
            }
        });

        // The debouncing listener ignores repeated taps that come within a short interval, so
        // rapid taps on back do not trigger finish more than once.
        backImage.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    public void callPhone(final String contactPhone){

            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + contactPhone);
            intent.setData(data);
            startActivity(intent);

    }

    private void getDataFromServer(String userId) {

        // A null or empty id returns without any request, so the list stays as it is.
        if(StringUtils.isEmpty(userId)){
            return;
        }
           // GET request carrying the user id, the current page, the page size and a fixed status
           // of "0".
           OkHttpUtils.get().
                  url(HttpUtils.CONTRACTGETCONTRACTLIST)
                    .addParams("userId", userId)  //设置请求参数
                    .addParams("page", PAGE_NUM+"")
                    .addParams("size", ROW_NUM)
                    .addParams("status", "0")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure only a toast is shown; the list and the page
                            // number stay as they are.
                            Toast.makeText(SignNoteListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("Merchant_id", response);
                            try{
                                Gson gson = new GsonBuilder().
                                        registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).
                                        create();

                                // The response is expected to hold a code, a message, and data
                                // with a rows list.
                                SignListModel signListModel = gson.fromJson(response,SignListModel.class);
                                // A code of 1 means success; any other code shows the server's msg
                                // as a toast.
                                if(signListModel.getCode()==1) {
                                    // For example, on page 2 the new rows are added after the
                                    // first 10 and the existing adapter is told to redraw.
                                    if (PAGE_NUM > 1) {
                                        mList.addAll(signListModel.getData().getRows());
                                        signNoteListAdapter.notifyDataSetChanged();
                                    } else {
                                        // Page 1 builds a new list and a new adapter, so a refresh
                                        // drops every row loaded before it.
                                        mList = new ArrayList<>();
                                        mList.addAll(signListModel.getData().getRows());
                                        signNoteListAdapter = new CoomperateNoteListAdapter(SignNoteListActivity.this, mList, 0);
                                        recyclerView.setAdapter(signNoteListAdapter);
                                    }
                                }else {
                                    Toast.makeText(SignNoteListActivity.this, signListModel.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                // Any exception thrown while parsing or reading the data ends here
                                // and shows the same toast as a network error.
                                Toast.makeText(SignNoteListActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            // The listener is attached again after each response, because a page-1
                            // response replaces the adapter; the adapter is still null if no first
                            // page has loaded yet.
                            if (signNoteListAdapter != null) {
                                signNoteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                        switch (view.getId()){
                                            case R.id.iv_cover:
                                                Intent intent = new Intent(SignNoteListActivity.this, UserMainActivity.class);
                                                //进入用户作者主页
                                                intent.putExtra("authorId",mList.get(position).getActive_id() + "");
                                                startActivity(intent);
                                                break;
                                        }
                                    }
                                });
                            }

                        }
                    });
    }

}
