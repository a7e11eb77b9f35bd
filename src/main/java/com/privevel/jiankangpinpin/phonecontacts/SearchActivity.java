/*
 * Lets the user pick message recipients from a downloaded user list and passes their ids on. users
 * holds everything the server returned. shown and rows hold the subset that matches the search
 * text, as JSON objects and as display strings at the same positions. selected holds the chosen
 * user ids and does not depend on the filter. Each text change, and the arrival of the data,
 * rebuilds shown and rows through filter(), which then restores the check marks from selected.
 */
package com.privevel.jiankangpinpin.phonecontacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.utils.richtext.ui.NewActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 选择收件人（extra msgType）：列出自己名下的用户（notice/MyMerchantUserList），按昵称或手机号搜索，
 * 勾选后「下一步」到编辑消息页（同一 msgType，extra userIds 为选中的用户 id，逗号分隔）
 */
public class SearchActivity extends AppCompatActivity {
    private final List<JsonObject> users = new ArrayList<>();
    /**
     * shown and rows always have the same length and order, so one list position indexes both.
     */
    private final List<JsonObject> shown = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /**
     * A LinkedHashSet keeps ids unique and in the order they were first picked, which is also
     * their order in the joined userIds extra.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_addressee);
        findViewById(R.id.search_back).setOnClickListener(v -> finish());
        etSearch = findViewById(R.id.search_input);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        list = findViewById(R.id.search_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        // ListView toggles its own check mark on a tap. This mirrors that toggle in selected by
        // user id, so the choice survives when filtering moves the row to another position.
        list.setOnItemClickListener((parent, view, position, id) -> {
            String userId = shown.get(position).get("user_id").getAsString();
            // remove returns false when the id was not selected, and the id is then added, so each
            // tap flips the state.
            if (!selected.remove(userId)) {
                selected.add(userId);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        findViewById(R.id.search_next).setOnClickListener(v -> {
            if (selected.isEmpty()) {
                ToastUtils.showShort("请选择收件人");
                return;
            }
            Intent intent = new Intent(this, NewActivity.class);
            intent.putExtra("msgType", getIntent().getStringExtra("msgType"));
            // Ids are comma-joined, for example picks 7 then 3 give "7,3".
            intent.putExtra("userIds", TextUtils.join(",", selected));
            startActivity(intent);
        });
        // The request runs once per onCreate; until it answers, users is empty and filter shows
        // nothing.
        OkHttpUtils.post().url(HttpUtils.NOTICEMYMERCHANTUSERLIST)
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
                        // A code other than 1 shows the server message and leaves the list empty.
                        if (result.get("code").getAsInt() != 1) {
                            ToastUtils.showShort(result.get("msg").getAsString());
                            return;
                        }
                        for (JsonElement e : result.getAsJsonArray("data")) {
                            users.add(e.getAsJsonObject());
                        }
                        filter();
                    }
                });
    }

    /**
     * Rebuilds the visible rows from users on every call. An empty key after trimming shows all
     * users. Otherwise a user stays if the key is a substring of the nickname or the mobile, for
     * example key 138 keeps mobile 13812345678.
     */
    private void filter() {
        String key = etSearch.getText().toString().trim();
        shown.clear();
        rows.clear();
        for (JsonObject u : users) {
            String nickname = u.get("nickname").getAsString();
            String mobile = u.get("mobile").getAsString();
            if (key.isEmpty() || nickname.contains(key) || mobile.contains(key)) {
                shown.add(u);
                rows.add(nickname + "  " + mobile);
            }
        }
        adapter.notifyDataSetChanged();
        // Check marks are set by position after notifyDataSetChanged. Positions change with each
        // filter, so without this step a checked row could show another user's mark.
        for (int i = 0; i < shown.size(); i++) {
            list.setItemChecked(i, selected.contains(shown.get(i).get("user_id").getAsString()));
        }
    }
}
