/*
 * The single callback that BaseDialog runs after dismissing itself on OK.
 */
package com.privevel.jiankangpinpin.dialog;

/**
 * BaseDialog 点了确定时的回调
 */
public interface BaseDialogInterface {
    void setApplyFor();
}
