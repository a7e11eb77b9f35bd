package com.open.hule.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.open.hule.library.entity.AppUpdate;

/**
 * Stand-in for the hule update library (not served): shows the update text and opens the new
 * version's URL when the user agrees.
 */
public class UpdateManager {

    public void startUpdate(Activity activity, AppUpdate appUpdate) {
        new AlertDialog.Builder(activity)
                .setMessage(appUpdate.getUpdateInfo())
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.getNewVersionUrl()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
