package com.zhihu.matisse.listener;

/**
 * Stand-in for Matisse's listener of the "original size" check box.
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
