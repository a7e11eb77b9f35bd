/*
 * Lists the current user's uploaded videos. It sets up the toolbar and a vertical RecyclerView,
 * then sends a GET for the list with the user_id kept in SPStaticUtils under "sp_userId". When the
 * reply arrives it is parsed with Gson into ViedeoListModel, and an adapter is attached that shows
 * each row's title and loads its image with Glide. A network failure, or a reply whose code is not
 * 1, ends in a toast and leaves the list empty.
 */
package com.privevel.jiankangpinpin.uploadvideo;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.tiktok.ViedeoListModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The user's uploaded short videos (SHORT_UPLOAD_LIST_URL): cover and title of each.
 */
public class UplaodVideoListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_video_list;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("我的视频");
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        RecyclerView list = findViewById(R.id.recyclerview_video);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list has no adapter until this request answers; the adapter is then created once,
        // holding the rows of this single reply.
        OkHttpUtils.get()
                .url(HttpUtils.SHORT_UPLOAD_LIST_URL)
                .addParams("user_id", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViedeoListModel model = new Gson().fromJson(response, ViedeoListModel.class);
                        // Only code 1 counts as success; any other code shows the server's msg and
                        // leaves the list without rows.
                        if (model.getCode() != 1) {
                            ToastUtils.showShort(model.getMsg());
                            return;
                        }
                        list.setAdapter(new BaseQuickAdapter<ViedeoListModel.DataBean.RowsBean, BaseViewHolder>(R.layout.upload_video_item, model.getData().getRows()) {
                            @Override
                            protected void convert(@NonNull BaseViewHolder helper, ViedeoListModel.DataBean.RowsBean item) {
                                helper.setText(R.id.tv_title, item.getTitle());
                                // Glide is tied to this activity, so image loads follow its
                                // lifecycle.
                                Glide.with(UplaodVideoListActivity.this).load(item.getImage()).into((ImageView) helper.getView(R.id.iv_cover));
                            }
                        });
                    }
                });
    }
}
