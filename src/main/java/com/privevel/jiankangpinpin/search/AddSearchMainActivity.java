/*
 * Collects a search text, hands it by broadcast to the home page list that opened this screen,
 * then closes. The search button and the keyboard action both call search(). search() reads
 * groupid and pos from the launching intent so the results land on the right page.
 */
package com.privevel.jiankangpinpin.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.jiankangpinpin.R;

/**
 * 首页列表的搜索：搜索框的文字以广播 com.privevel.jiankangpinpin.search（groupid、pos、searchtext）交给
 * 正在看的那一页（extras groupid、pos），然后回到首页。SearchMainActivity 没有 extras，搜的是本角色的第一页
 */
public class AddSearchMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        final EditText etSearch = findViewById(R.id.et_search);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // IME_ACTION_UNSPECIFIED is accepted too, so an Enter key that reports no specific
            // action still searches; returning true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                search(etSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void search(String text) {
        Intent intent = new Intent("com.privevel.jiankangpinpin.search");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        String groupid = getIntent().getStringExtra("groupid");
        // Without extras, groupid falls back to the stored sp_groupId and pos to 0.
        intent.putExtra("groupid", groupid == null ? SPStaticUtils.getString("sp_groupId") : groupid);
        intent.putExtra("pos", getIntent().getIntExtra("pos", 0));
        // Empty text is broadcast as well.
        intent.putExtra("searchtext", text);
        sendBroadcast(intent);
        finish();
    }
}
