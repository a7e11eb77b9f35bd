/*
 * Fetches the current user's works awaiting review and marks one approved when it is tapped. ids
 * and rows are parallel lists: rows[i] is the label shown in the ListView and ids[i] is that
 * work's id, so a tapped position maps straight to its id. Both requests send the sp_token header
 * saved by MyLoginActivityA, and each approval reloads the list from the server.
 */
package com.privevel.jiankangpinpin.javascriptInterfaceUse;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 作品审核：列出待审核的作品（Video/getMerchantVideoList），点一条即审核通过（Video/operateVideocheckstatus）
 */
public class DistributorCheckVideoListActivity extends AppCompatActivity {
    /**
     * Same length and order as rows, and refilled together with it in load.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_video_list);
        findViewById(R.id.check_back).setOnClickListener(v -> finish());
        // The adapter is backed directly by rows, so edits to that list show once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ListView list = findViewById(R.id.check_list);
        list.setAdapter(adapter);
        // position can index ids because both lists are filled in the same loop.
        list.setOnItemClickListener((parent, view, position, id) -> pass(ids.get(position)));
        load();
    }

    private void load() {
        // userId is the sp_userId value stored by MyLoginActivityA.saveUser. On a network error
        // the current rows stay as they are.
        OkHttpUtils.post().url(HttpUtils.VIDEOGETMERCHANTVIDEOLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络波动,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject result = JsonParser.parseString(response).getAsJsonObject();
                        // A code other than 1 shows the server's msg and keeps the old rows.
                        if (result.get("code").getAsInt() != 1) {
                            ToastUtils.showShort(result.get("msg").getAsString());
                            return;
                        }
                        // Clearing both lists before refilling keeps them index-aligned.
                        ids.clear();
                        rows.clear();
                        for (JsonElement e : result.getAsJsonObject("data").getAsJsonArray("rows")) {
                            JsonObject v = e.getAsJsonObject();
                            ids.add(v.get("id").getAsString());
                            // The label is the title followed by the nickname in full-width
                            // brackets, e.g. "Yoga（Lin）".
                            rows.add(v.get("title").getAsString() + "（" + v.get("nickname").getAsString() + "）");
                        }
                        adapter.notifyDataSetChanged();
                        // The empty-state view shows only when no rows came back.
                        findViewById(R.id.check_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void pass(String videoId) {
        OkHttpUtils.post().url(HttpUtils.VIDEOOPERATEVIDEOCHECKSTATUS)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("videoId", videoId)
                .addParams("checkstatus", "1")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络波动,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonObject result = JsonParser.parseString(response).getAsJsonObject();
                        // The server's msg is shown whatever the code, and the list reloads either
                        // way so the rows reflect the server's current state.
                        ToastUtils.showShort(result.get("msg").getAsString());
                        load();
                    }
                });
    }
}
