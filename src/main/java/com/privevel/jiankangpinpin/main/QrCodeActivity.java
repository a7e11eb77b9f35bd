/*
 * Shows a code string as text in the qr_code view, preferring the qrCode extra and falling back to
 * the stored sp_code.
 */
package com.privevel.jiankangpinpin.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.jiankangpinpin.R;

/**
 * 活码页：显示 extra qrCode 的码；没有（或为 "null"）时显示自己的邀请码 sp_code
 */
public class QrCodeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        String code = getIntent().getStringExtra("qrCode");
        // Both checks are needed: TextUtils.isEmpty catches null and "", while the equals catches
        // the four-letter text.
        if (TextUtils.isEmpty(code) || "null".equals(code)) {
            code = SPStaticUtils.getString("sp_code");
        }
        ((TextView) findViewById(R.id.qr_code)).setText(code);
        findViewById(R.id.qr_back).setOnClickListener(v -> finish());
    }
}
