/*
 * Shows one shop's profile page and lets the viewer apply to sign with its merchant, open the sign
 * records, or message the merchant. The name, the cover image and the first state of the sign
 * button come straight from the launching intent's extras. The description is fetched afterwards
 * from the profile endpoint using authorUserId. The sign button starts as an enabled apply button,
 * and signed() turns it into a disabled label, either at start-up from the contract extras or
 * later when the apply request succeeds.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.main.SignNoteListActivity;
import com.privevel.jiankangpinpin.main.model.MerchantInfo;
import com.privevel.jiankangpinpin.main.model.SignResult;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 店铺主页（大厅·店铺里点开）：店名、图、简介，签约状态与申请签约，签约记录，私信。TeacherCooperateWithAgentActivity
 * 对代理商做的事，这里对店铺（商家）做。extras 与它相同：authorId（商家 id）、authorUserId、contract_status、
 * contract_checkstatus、toUserName、shopImg、shopName
 */
public class TeacherCooperateWithShopActivity extends AppCompatActivity {
    /**
     * Kept as fields so signed() can relabel and disable the button from a network callback long
     * after onCreate has returned.
     */
    private LinearLayout fromTeacherSign;
    private TextView fromTeacherSignText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_for_agentcooperate);
        final Intent intent = getIntent();
        final String authorUserId = intent.getStringExtra("authorUserId");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        String shopName = intent.getStringExtra("shopName");
        ((TextView) findViewById(R.id.tv_active_name)).setText(TextUtils.isEmpty(shopName) ? "" : shopName);
        String shopImg = intent.getStringExtra("shopImg");
        // A value that starts with http is loaded as it is; any other value is treated as a server
        // path and prefixed with BASE_URL, so /img/a.png becomes BASE_URL + /img/a.png.
        Glide.with(this).load(shopImg != null && shopImg.startsWith("http") ? shopImg : HttpUtils.BASE_URL + shopImg)
                .into((ImageView) findViewById(R.id.shop_img));
        fromTeacherSign = findViewById(R.id.from_teacher_sign);
        fromTeacherSignText = findViewById(R.id.from_teacher_sign_text);
        // Default state is visible and enabled with the apply text; the checks below may override
        // it.
        fromTeacherSign.setVisibility(View.VISIBLE);
        fromTeacherSignText.setText("申请签约");
        // contract_status is checked first, so a shop marked both signed and pending shows the
        // signed label.
        if ("1".equals(intent.getStringExtra("contract_status"))) {
            signed("已签约");
        } else if ("1".equals(intent.getStringExtra("contract_checkstatus"))) {
            signed("已申请签约");
        }
        // The description arrives asynchronously; on error nothing happens and tv_desc keeps its
        // layout text.
        OkHttpUtils.post().url(HttpUtils.PERSONINFO).addParams("userId", authorUserId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MerchantInfo info = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<MerchantInfo>())
                        .create().fromJson(response, MerchantInfo.class);
                // Only code 1 fills the description; any other code leaves it unchanged.
                if (info.getCode() == 1) {
                    ((TextView) findViewById(R.id.tv_desc)).setText(info.getData().getAdvertisement_bio());
                }
            }
        });
        // Debounced so a quick double tap does not send two apply requests before the first answer
        // disables the button.
        fromTeacherSign.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                applySign(intent.getStringExtra("authorId"));
            }
        });
        findViewById(R.id.from_teacher_sign_history).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The same authorId and authorUserId this page received are forwarded, with
                // flagHistoryOrMsg set to "1".
                Intent history = new Intent(TeacherCooperateWithShopActivity.this, SignNoteListActivity.class);
                history.putExtra("authorId", intent.getStringExtra("authorId"));
                history.putExtra("authorUserId", authorUserId);
                history.putExtra("flagHistoryOrMsg", "1");
                startActivity(history);
            }
        });
        findViewById(R.id.room_info_chat).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                // The chat peer id is the merchant's user id with a user prefix, for example
                // authorUserId 42 gives user42.
                chatInfo.setId("user" + authorUserId);
                String toUserName = intent.getStringExtra("toUserName");
                // Without a toUserName extra, the chat title falls back to the raw user id.
                chatInfo.setChatName(TextUtils.isEmpty(toUserName) ? authorUserId : toUserName);
                Intent chat = new Intent(TeacherCooperateWithShopActivity.this, ChatActivity.class);
                chat.putExtra("chatInfo", chatInfo);
                chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chat);
            }
        });
    }

    /**
     * Puts the button in a finished state: the label shows the given status and the button ignores
     * clicks, so no second application can be sent from this screen.
     */
    private void signed(String text) {
        fromTeacherSignText.setText(text);
        fromTeacherSign.setEnabled(false);
    }

    /** 向这家店铺的商家申请签约（contract/insertContractCheck）。 */
    private void applySign(String merchantId) {
        // payer is "1" when the current user's stored group id is "3", and "2" for any other
        // group, including an empty one.
        OkHttpUtils.post().url(HttpUtils.MERCHANTAPPLY)
                .addParams("merchantId", merchantId)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("payer", "3".equals(SPStaticUtils.getString("sp_groupId")) ? "1" : "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                SignResult result = new Gson().fromJson(response, SignResult.class);
                // Only code 1 locks the button, but the server message is toasted either way, so a
                // refused application still shows its reason.
                if (result.getCode() == 1) {
                    signed("已申请签约");
                }
                ToastUtils.showShort(result.getMsg());
            }
        });
    }
}
