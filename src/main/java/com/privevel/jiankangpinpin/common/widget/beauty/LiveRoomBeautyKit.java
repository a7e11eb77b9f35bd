/*
 * Adapts BeautyPanel.IBeautyKit to MLVBLiveRoom by forwarding the panel's smoothing level to the
 * room's beauty manager unchanged.
 */
package com.privevel.jiankangpinpin.common.widget.beauty;

import com.privevel.liteav.demo.beauty.BeautyPanel;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;

/**
 * 美颜面板与直播间组件之间的桥：面板调的磨皮级别交给直播间的美颜管理
 */
public class LiveRoomBeautyKit implements BeautyPanel.IBeautyKit {
    private final MLVBLiveRoom liveRoom;

    public LiveRoomBeautyKit(MLVBLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void setBeautyLevel(float level) {
        // The beauty manager is fetched from the room on every call rather than cached.
        liveRoom.getBeautyManager().setBeautyLevel(level);
    }
}
