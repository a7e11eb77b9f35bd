/*
 * Shared constants for the live room: the three ways setCustomInfo can change a field, and error
 * codes.
 */
package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * 直播间组件的常量：自定义字段的操作与错误码
 */
public class MLVBCommonDef {

    /** setCustomInfo 对一个字段的操作：设值、加、减 */
    public enum CustomFieldOp {
        SET, INC, DEC
    }

    /**
     * The error codes are negative and distinct from each other.
     */
    public static final int ERROR_IM = -1;
    public static final int ERROR_PLAY = -2;
    public static final int ERROR_NOT_IN_ROOM = -3;
    public static final int ERROR_NO_LINK_MIC = -4;
}
