/*
 * Hosts two tabs in one frame, an apply list and SignListFragment, both created for the same
 * author id, and switches between them by showing one fragment and hiding the other. The intent
 * extras choose the starting tab and the author; without an authorid extra the stored user id is
 * used. Leaving through back, including the toolbar arrow, sends a broadcast first.
 */
package com.privevel.jiankangpinpin.main.otherfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.privevel.jiankangpinpin.R;

import java.util.ArrayList;
import java.util.List;

public class SignNoticeActivity extends AppCompatActivity {
    private TextView focusText1,focusText2;
    private View fansFocusLine1, fansFocusLine2;
    private TextView tv;
    /**
     * Index 0 is the apply fragment and index 1 the sign list; the showHide calls and the jump
     * value depend on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sign);
        // initView must come first because initData's tab switch writes to tv and the tab views.
        initView();
        initData();
    }



    private void initData() {
        Intent mIntent = getIntent();
        //获得传递过来的数据
        int jump = mIntent.getIntExtra("jump", 0);
        String authorId = mIntent.getStringExtra("authorid");
        String userMainId = SPStaticUtils.getString("sp_userId");
        // Without an authorid extra, both tabs show the current user's own data.
        if (StringUtils.isEmpty(authorId)) authorId = userMainId;
        mFragments.add(SignApplyFragment.newInstance(authorId,jump));
        mFragments.add(SignListFragment.newInstance(authorId,jump));
        // The last argument is the index shown at start, so jump 0 shows the apply fragment and
        // jump 1 the sign list.
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.sign_apply_frame_layout, jump);
        if (jump == 1) {
            signListButton();
        } else {
            applyListButton();
        }

    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv = toolbar.findViewById(R.id.toolbar_title);

        LinearLayout focusLinear1 = findViewById(R.id.focus_linear1);
        LinearLayout focusLinear2 = findViewById(R.id.focus_linear2);
        focusText1 = findViewById(R.id.focus_text1);
        focusText2 = findViewById(R.id.focus_text2);
        fansFocusLine1 = findViewById(R.id.fans_focus_line1);
        fansFocusLine2 = findViewById(R.id.fans_focus_line2);
        tv.setText("申请列表");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the arrow also sends the broadcast.
                onBackPressed();
            }
        });

        // Debounced so rapid repeat taps do not switch tabs more than once.
        focusLinear1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                applyListButton();
            }
        });

        focusLinear2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                signListButton();
            }
        });
    }

    private void signListButton() {
        tv.setText("签约列表");
        focusText2.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine2.setVisibility(View.VISIBLE);
        focusText1.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine1.setVisibility(View.GONE);
        // Shows index 1 and hides the other, which makes SignListFragment auto-refresh through its
        // onHiddenChanged.
        FragmentUtils.showHide(1, mFragments);
    }

    private void applyListButton() {
        tv.setText("申请列表");
        focusText1.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine1.setVisibility(View.VISIBLE);
        focusText2.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine2.setVisibility(View.GONE);
        FragmentUtils.showHide(0, mFragments);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The broadcast goes out before super finishes the activity, carrying no_read_type "2".
        intent.putExtra("no_read_type", "2");
        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
        sendBroadcast(intent);
        super.onBackPressed();
    }
}
