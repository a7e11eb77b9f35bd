package org.dync.giftlibrary.widget;

/** Stand-in for the dync gift library's GiftModel (not served): one gift, and who sent it. */
public class GiftModel {
    private String giftId;
    private String giftName;
    private int giftCount;
    private String giftPic;
    private String giftPrice;
    private String sendUserId;
    private String sendUserName;
    private String sendUserPic;
    private Long sendGiftTime;
    private boolean currentStart;
    private int jumpCombo;

    public GiftModel setGiftId(String giftId) {
        this.giftId = giftId;
        return this;
    }

    public String getGiftId() {
        return giftId;
    }

    public GiftModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public GiftModel setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        return this;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public GiftModel setGiftPic(String giftPic) {
        this.giftPic = giftPic;
        return this;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public GiftModel setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
        return this;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public GiftModel setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public GiftModel setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
        return this;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public GiftModel setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
        return this;
    }

    public GiftModel setSendGiftTime(Long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
        return this;
    }

    public GiftModel setCurrentStart(boolean currentStart) {
        this.currentStart = currentStart;
        return this;
    }

    public GiftModel setJumpCombo(int jumpCombo) {
        this.jumpCombo = jumpCombo;
        return this;
    }
}
