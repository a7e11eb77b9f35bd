package com.privevel.jiankangpinpin.alipay;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.privevel.jiankangpinpin.R;

/**
 * Stand-in for the Alipay payment screen (the Alipay SDK and its service can't be had here): shows
 * the order (extra orderInfo); paying always answers unpaid, so the screen says so and returns
 * RESULT_CANCELED.
 */
public class MyPayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay);
        ((TextView) findViewById(R.id.pay_order)).setText(getIntent().getStringExtra("orderInfo"));
        findViewById(R.id.pay_back).setOnClickListener(v -> finish());
        findViewById(R.id.pay_submit).setOnClickListener(v -> {
            ToastUtils.showShort("支付失败");
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
