/*
 * Reads a number from the field in dialog_tell_phone and hands it to the system dialer, while
 * cancel just closes the dialog.
 */
package com.privevel.jiankangpinpin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.privevel.jiankangpinpin.R;

/**
 * 联系电话弹窗：输入号码后拨号，或取消
 */
public class TellPhoneDialog extends Dialog {

    public TellPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tell_phone);
        EditText etPhone = findViewById(R.id.et_tell_phone);
        findViewById(R.id.btn_tell_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_tell_call).setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            // Blank input leaves the dialog open with nothing dialed.
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            // ACTION_DIAL only fills in the dialer, so no call permission is needed. For example,
            // " 123 " becomes "tel:123".
            getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            dismiss();
        });
    }
}
