/*
 * Builds a one-button alert whose confirmation closes the whole host Activity, not only the
 * dialog.
 */
package com.privevel.jiankangpinpin.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * 出错提示框：显示参数 errorMsg，点“确定”关闭所在页面
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An arguments Bundle must be set before the dialog is shown, since getArguments() is
        // otherwise null and this line throws.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("errorMsg"))
                .setPositiveButton("确定", (dialog, which) -> getActivity().finish())
                .create();
    }
}
