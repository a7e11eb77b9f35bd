/*
 * Loads recordings for one room and hands the rows to PlayerBackAdapter. The three intent extras
 * are posted to the playback-list endpoint. The reply is first parsed as a generic JsonObject so
 * its code can be checked, and only on code 1 is data.rows turned into PlayBackItemModel objects.
 * Network errors are only logged, and the list stays empty then and on any other code.
 */
package com.privevel.jiankangpinpin.main.videolist;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.PlayBackItemModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 直播间的回放列表：extras liveId、authorId、objecttype；每行由 PlayerBackAdapter 显示，点开播放
 */
public class PlaybackListActivity extends AppCompatActivity {
    private PlayerBackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.recycler_playback);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlayerBackAdapter(this);
        list.setAdapter(adapter);
        // Extras are sent as given. LiveRoomListFragment passes its author id as both authorId and
        // objecttype.
        OkHttpUtils.post()
                .url(HttpUtils.PLAYBACKLIST)
                .addParams("liveId", getIntent().getStringExtra("liveId"))
                .addParams("authorId", getIntent().getStringExtra("authorId"))
                .addParams("objecttype", getIntent().getStringExtra("objecttype"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Concatenation logs the text "null" when the exception has no message.
                        Log.e("PlaybackListActivity", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed loosely first, so code can be read before the rows are bound to a
                        // concrete type.
                        JsonObject result = new Gson().fromJson(response, JsonObject.class);
                        if (result.get("code").getAsInt() == 1) {
                            // The TypeToken keeps the element type. A raw List type would lose it
                            // to erasure, and Gson would then build generic maps instead of
                            // PlayBackItemModel objects.
                            List<PlayBackItemModel> rows = new Gson().fromJson(result.getAsJsonObject("data").get("rows"),
                                    new TypeToken<List<PlayBackItemModel>>() {}.getType());
                            adapter.setData(rows);
                        }
                    }
                });
    }
}
