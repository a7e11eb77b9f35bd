/*
 * Hands out TCVideoView slots by user id from one list. applyVideoView returns the slot already
 * bound to that user, or otherwise binds the first free one, and the two recycle methods unbind
 * one user or every slot. Allocation and recycling lock on the manager.
 */
package com.privevel.jiankangpinpin.common.widget.video;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 连麦小画面的分配：给连麦的用户一个空闲的 TCVideoView，用完收回。
 * 观众页的布局里没有连麦小画面，此时 getFirstRoomView 与 applyVideoView 都给 null
 */
public class TCVideoViewMgr {
    private final List<TCVideoView> views = new ArrayList<>();
    private final TCVideoView.OnRoomViewListener listener;

    public TCVideoViewMgr(Activity activity, TCVideoView.OnRoomViewListener listener) {
        this.listener = listener;
    }

    public TCVideoView getFirstRoomView() {
        return views.isEmpty() ? null : views.get(0);
    }

    public synchronized TCVideoView applyVideoView(String userID) {
        if (userID == null) {
            return null;
        }
        // Reusing an existing binding keeps a repeated request for the same user from taking a
        // second slot.
        for (TCVideoView v : views) {
            if (userID.equals(v.userID)) {
                v.setUsed(true);
                return v;
            }
        }
        for (TCVideoView v : views) {
            if (!v.isUsed()) {
                v.setUsed(true);
                v.userID = userID;
                return v;
            }
        }
        // When no slot is free, or the list is empty, the result is null.
        return null;
    }

    public synchronized void recycleVideoView(String userID) {
        for (TCVideoView v : views) {
            // Frees every slot bound to that id, and a null id frees nothing.
            if (userID != null && userID.equals(v.userID)) {
                v.userID = null;
                v.setUsed(false);
            }
        }
    }

    public synchronized void recycleVideoView() {
        for (TCVideoView v : views) {
            v.userID = null;
            v.setUsed(false);
        }
    }
}
