/*
 * Read-only room name; it is null on a new instance, since nothing here assigns it.
 */
package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

/**
 * 一个直播间（PK 列表的一行）
 */
public class RoomInfo {
    private String roomName;

    public String getRoomName() {
        return roomName;
    }
}
