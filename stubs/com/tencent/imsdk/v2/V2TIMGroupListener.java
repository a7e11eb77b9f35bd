package com.tencent.imsdk.v2;

import java.util.List;

/** Stand-in for Tencent IM's V2TIMGroupListener: members coming and going, and the group dismissed. */
public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }

    public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
    }
}
