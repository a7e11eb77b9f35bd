/*
 * Merchant version of the room list. newAdapter wires a TCVideoListRecAdapterMerchant over mList
 * to this fragment, and each row callback forwards to a base-class action using the group id as
 * the anchor's user id.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 商家首页的“直播”页：直播间列表，行上可邀请主播签约（TCVideoListRecAdapterMerchant）
 */
public class TCVideoListFragmentMerchant extends LiveRoomListFragment implements TCVideoListRecAdapterMerchant.TCvideoInterface {

    @Override
    protected RecyclerView.Adapter<?> newAdapter() {
        TCVideoListRecAdapterMerchant adapter = new TCVideoListRecAdapterMerchant(getContext(), mList);
        adapter.setTCvideoInterface(this);
        return adapter;
    }

    @Override
    public void onclickItem(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
        // Rooms without a password open in the swipe list; password rooms come in through
        // onclickItemPwd.
        openRooms(groupId);
    }

    @Override
    public void onclickItemPwd(String groupId, String liveId, String playUrl, int num, String isShexiang, String shopId) {
        openRoom(groupId);
    }

    @Override
    public void onclickFl(String groupId) {
    }

    @Override
    public void onPlaybackVod(String liveId, String groupId) {
        // The group id goes out as the author id, and PlaybackListActivity also posts it as
        // objecttype.
        openPlayback(liveId, groupId);
    }

    @Override
    public void onclickAuthor(String authorId) {
        openAuthor(authorId);
    }
}
