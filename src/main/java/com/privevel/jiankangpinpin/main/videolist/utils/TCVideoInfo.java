package com.privevel.jiankangpinpin.main.videolist.utils;

import java.io.Serializable;

/**
 * 列表里的一个直播间（或主播）：直播间列表填写，随 Intent 交给看直播的页面
 */
public class TCVideoInfo implements Serializable {
    public String userId;
    public String groupId;
    public String nickname;
    public String avatar;
    public String fileId;
    public String createTime;
    public String title;
    public String frontCover;
    public String liveId;
    public String liveRoomId;
    public String playUrl;
    public String programId;
    public String content;
    public String shopId;
    /** 直播状态，"1" 为正在直播 */
    public String type;
    /** 1 为要密码的直播间 */
    public int checkauth;
    public boolean hasPlayback;
    public int likeCount;
    public int viewerCount;
    public int num;
    public String personNum;
    public String likeSum;
    public String videoNum;
    public String distance;
    public String isShexiang;
    public String shop_goods_count;
    public String shop_course_count;
    public String user_c_id_text;

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
