/*
 * Public mutable fields hold a message sender's id, nickname and avatar. TCUserAvatarListAdapter
 * dedupes by userid and shows the avatar.
 */
package com.privevel.jiankangpinpin.common.msg;

/**
 * 直播间里一条消息的发送者
 */
public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String avatar;

    public TCSimpleUserInfo(String userid, String nickname, String avatar) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
