/*
 * Plain holder for the user id of one streaming member, set by the constructor.
 */
package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * 直播间里推流的一方（房主或连麦者）
 */
public class AnchorInfo {
    public String userID;

    public AnchorInfo(String userID) {
        this.userID = userID;
    }
}
