/*
 * Shows a message in the dialog_base layout with cancel and OK buttons. OK dismisses the dialog,
 * then calls BaseDialogInterface.setApplyFor if one was set.
 */
package com.privevel.jiankangpinpin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.privevel.jiankangpinpin.R;

/**
 * 一句提示和确定、取消：确定交给 BaseDialogInterface
 */
public class BaseDialog extends Dialog {
    private final String mMessage;
    private BaseDialogInterface mInterface;

    public BaseDialog(Context context, String message) {
        super(context, R.style.ShareDialog);
        mMessage = message;
    }

    public void setBaseDialogInterface(BaseDialogInterface baseDialogInterface) {
        mInterface = baseDialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog_base must contain tv_message, bt_cancel and bt_ok, because each is dereferenced
        // without a null check.
        setContentView(R.layout.dialog_base);
        ((TextView) findViewById(R.id.tv_message)).setText(mMessage);
        findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_ok).setOnClickListener(v -> {
            // The dialog closes before the callback runs, and with no interface set OK acts like
            // cancel.
            dismiss();
            if (mInterface != null) {
                mInterface.setApplyFor();
            }
        });
    }
}
