package com.privevel.jiankangpinpin.uploadvideo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the upload screens: sets the layout the subclass names, then lets it set up its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
