/*
 * The send button trims the text, rejects empty input with a toast, hands the text to the
 * listener, clears the box and closes. Any call to dismiss() is also reported to the same
 * listener, so the caller learns of every close, not only of sends.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.privevel.jiankangpinpin.R;

/**
 * 评论输入框：发送把文字交给 OnTextSendListener，关闭时告诉它
 */
public class InputTextMsgDialog extends AppCompatDialog {
    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text);
        final EditText etInput = findViewById(R.id.et_input_message);
        findViewById(R.id.confrim_btn).setOnClickListener(v -> {
            // Trimming means input made only of spaces counts as empty and is not sent.
            String msg = etInput.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShort("请输入内容");
                return;
            }
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg);
            }
            // The box is cleared before closing so the next show starts empty. The dismiss() call
            // that follows also notifies the listener.
            etInput.setText("");
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener may still be unset; in that case closing notifies no one.
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }
}
