package com.tencent.cos.xml.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the key-value store of cos-android (not served): one SharedPreferences file.
 */
public class SharePreferenceUtils {

    private final SharedPreferences preferences;

    public SharePreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("cos_preferences", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
