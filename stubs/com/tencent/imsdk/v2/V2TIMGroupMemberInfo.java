package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's V2TIMGroupMemberInfo: a group member's id, nickname and face. */
public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
}
