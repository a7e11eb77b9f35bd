/*
 * Frame layout that holds an IBeautyKit proxy. setProxy at once applies the default beauty level
 * from BeautyParams, which is 4, to the proxy, so the proxy must not be null.
 */
package com.privevel.liteav.demo.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 美颜面板：用户调的美颜交给 setProxy 设的 IBeautyKit
 */
public class BeautyPanel extends FrameLayout {

    public interface IBeautyKit {
        void setBeautyLevel(float level);
    }

    private IBeautyKit proxy;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProxy(IBeautyKit proxy) {
        this.proxy = proxy;
        proxy.setBeautyLevel(new BeautyParams().mBeautyLevel);
    }
}
