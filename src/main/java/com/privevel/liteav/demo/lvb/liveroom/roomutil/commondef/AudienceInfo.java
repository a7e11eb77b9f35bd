/*
 * Plain holder for one viewer's user id, given to the constructor.
 */
package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * 直播间里的一位观众
 */
public class AudienceInfo {
    public String userID;

    public AudienceInfo(String userID) {
        this.userID = userID;
    }
}
