/*
 * Agent version of the room list. newAdapter builds a TCVideoListRecAdapterAgent over the shared
 * mList with this fragment as its listener. Each row callback maps to a base-class action, and the
 * group id is passed as the anchor's user id to match.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 代理商首页的直播间列表：行上可邀请商家合作（TCVideoListRecAdapterAgent）
 */
public class TCVideoListFragmentAgent extends LiveRoomListFragment implements TCVideoListRecAdapterAgent.TCvideoInterface {

    @Override
    protected RecyclerView.Adapter<?> newAdapter() {
        TCVideoListRecAdapterAgent adapter = new TCVideoListRecAdapterAgent(getContext(), mList);
        adapter.setTCvideoInterface(this);
        return adapter;
    }

    @Override
    public void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
        // Room without a password: opens the swipeable list of live rooms, positioned at this
        // anchor's room.
        openRooms(groupId);
    }

    @Override
    public void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
        // Room whose password was accepted: opens only that room.
        openRoom(groupId);
    }

    @Override
    public void onclickFl(String userId) {
    }

    @Override
    public void onclickAuthor(String authorId) {
        openAuthor(authorId);
    }

    @Override
    public void onPlaybackVod(String live_id, String user_id) {
        openPlayback(live_id, user_id);
    }
}
