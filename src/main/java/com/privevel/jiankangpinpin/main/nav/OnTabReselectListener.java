package com.privevel.jiankangpinpin.main.nav;

/**
 * 底部导航当前 tab 再次被点击时，由该 tab 的 fragment 实现（如刷新）
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
