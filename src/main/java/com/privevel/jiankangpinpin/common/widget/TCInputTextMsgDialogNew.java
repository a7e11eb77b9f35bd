/*
 * Builds its own row of an EditText and a send Button in code. On send, the trimmed non-empty text
 * goes to the listener set through setmOnTextSendListener, then the box is cleared and the dialog
 * closes.
 */
package com.privevel.jiankangpinpin.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 直播间输入框对话框：输入文字，点“发送”交给 OnTextSendListener（不开弹幕）
 */
public class TCInputTextMsgDialogNew extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean danmuOpen);
    }

    private OnTextSendListener mOnTextSendListener;

    public TCInputTextMsgDialogNew(Context context, int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        EditText input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        // A width of 0 with weight 1 lets the input take all the width the button leaves.
        root.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(send);
        setContentView(root);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Blank input, or no listener set, leaves the dialog open with the text still in
            // place.
            if (!TextUtils.isEmpty(text) && mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(text, false);
                // Clearing before dismiss means the same instance starts empty when it is shown
                // again.
                input.setText("");
                dismiss();
            }
        });
    }
}
