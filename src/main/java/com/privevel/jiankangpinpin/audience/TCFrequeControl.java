package com.privevel.jiankangpinpin.audience;

/**
 * 点赞频率控制（直播间页面留着这个字段，没有用到它的成员）
 */
public class TCFrequeControl {
}
