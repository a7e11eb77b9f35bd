/*
 * Mutable holder for one gift message: all seven values are Strings set one at a time, so a value
 * not yet set stays null. A message is complete only once each setter has been called. No field is
 * validated or derived from another.
 */
package com.privevel.jiankangpinpin.login.model;

/**
 * 直播间自定义消息 110（送礼）的内容，以 JSON 发给房间
 */
public class GiftCustomMsg {
    private String giftId;
    private String giftName;
    private String giftUrl;
    /**
     * giftTime is text, not a number, so whatever the sender writes passes through unchanged.
     */
    private String giftTime;
    private String userId;
    private String userName;
    private String userPic;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(String giftTime) {
        this.giftTime = giftTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
