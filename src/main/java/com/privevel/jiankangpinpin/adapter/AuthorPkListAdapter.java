/*
 * Binds each RoomInfo to a row of the PK pop-up list. The row shows the room name, and a tap
 * anywhere on the row goes to the one OnPkClickListener set by the caller. The holder is passed
 * along so the receiver can tell which room was tapped.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;

import java.util.List;

public class AuthorPkListAdapter extends BaseItemDraggableAdapter<RoomInfo, BaseViewHolder> {
     private OnPkClickListener onPkClickListener;
     private final Context ctx;

    public void setPkClickListener(OnPkClickListener onPkClickListener) {
        this.onPkClickListener = onPkClickListener;
    }

    public AuthorPkListAdapter(Context ctx, List<RoomInfo> data) {
        super(R.layout.author_pk_popwindow_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, RoomInfo item) {
        helper.setText(R.id.pk_item_room_name, item.getRoomName());
        helper.getView(R.id.pop_window_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setPkClickListener must run
                // before the first tap.
                onPkClickListener.onPkClicked(helper,v);
            }
        });
    }
    public interface OnPkClickListener {
        void onPkClicked(BaseViewHolder helper, View view);
    }


}
