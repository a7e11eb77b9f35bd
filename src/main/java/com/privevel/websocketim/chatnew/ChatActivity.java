/*
 * One-to-one text chat with the peer named by the ChatInfo extra; without that extra the screen
 * finishes. On create it registers a live message listener and loads recent history. Both feed
 * addRow, which appends to rows behind the list's ArrayAdapter. send posts typed text, and only a
 * successful send adds the user's own row. The listener is removed when the screen is destroyed.
 */
package com.privevel.websocketim.chatnew;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面：标题为 chatInfo 的 chatName，列出与对方的消息，发送文字消息
 */
public class ChatActivity extends AppCompatActivity {
    private ChatInfo chatInfo;
    /**
     * These are the display lines, each formatted as "who：text". The adapter shares this list, so
     * addRow only appends and notifies.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etInput;

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            // Only text from the open peer is shown. Messages from any other user reach this
            // listener too and are dropped.
            if (chatInfo.getId().equals(sender.getUserID())) {
                addRow(chatInfo.getChatName(), text);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // If the extra is missing, the method returns before the adapter or listener exist.
        if (chatInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.chat_title)).setText(chatInfo.getChatName());
        findViewById(R.id.chat_back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        etInput = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> send());
        // The listener is registered before history loads, so a message that arrives meanwhile is
        // shown. That live row can then appear above older history rows.
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
        // This asks for at most 20 messages. The null third argument starts from the newest.
        V2TIMManager.getInstance().getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), 20, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        // 历史消息新的在前，倒序加入
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            V2TIMMessage m = messages.get(i);
                            // A message whose sender equals the peer id is labelled with the
                            // peer's name, and any other message with "我". For example, history
                            // [c, b, a] is added as a, b, c.
                            addRow(chatInfo.getId().equals(m.getSender()) ? chatInfo.getChatName() : "我", m.getText());
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.showShort(desc);
                    }
                });
    }

    /**
     * The trimmed text is captured by the callback, so the row shows exactly what was sent.
     */
    private void send() {
        String text = etInput.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                // The input is cleared only on success, so after a failure the text stays for a
                // retry.
                etInput.setText("");
                addRow("我", text);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort(desc);
            }
        });
    }

    private void addRow(String who, String text) {
        // For example, who "我" and text "hi" give "我：hi".
        rows.add(who + "：" + text);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This always removes the listener, even when onCreate finished early and never added it.
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
    }
}
