package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Tencent IM's V2TIMMessageManager: the one-to-one history kept by the hub. */
public class V2TIMMessageManager {
    private final V2TIMManager hub;

    V2TIMMessageManager(V2TIMManager hub) {
        this.hub = hub;
    }

    /** Up to count texts with that user, newest first (lastMsg unused: one page only). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (hub.getLoginUser() == null) {
            hub.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMMessage> all = hub.between(userID);
        List<V2TIMMessage> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
            out.add(all.get(i));
        }
        hub.post(() -> callback.onSuccess(out));
    }
}
