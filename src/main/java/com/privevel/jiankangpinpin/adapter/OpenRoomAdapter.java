/*
 * Backs a plain list with OpenRoomModel.DataBean rows, each drawn as a one-line TextView. Every
 * time a row is bound it gets a fresh click listener, which sends that row's id, as text, and its
 * name through whichever OpenRoomInterface is registered at the time of the tap.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privevel.jiankangpinpin.dialog.OpenRoomInterface;
import com.privevel.jiankangpinpin.login.model.OpenRoomModel;

import java.util.List;

/**
 * The live categories, one name a row; a tap hands the category's id and name to the open-room
 * screen.
 */
public class OpenRoomAdapter extends BaseAdapter {
    private final Context context;
    private final List<OpenRoomModel.DataBean> data;
    /**
     * Optional and set after construction through setOpenRoomInterface; while it is null, taps do
     * nothing.
     */
    private OpenRoomInterface openRoomInterface;

    public OpenRoomAdapter(Context context, List<OpenRoomModel.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOpenRoomInterface(OpenRoomInterface openRoomInterface) {
        this.openRoomInterface = openRoomInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public OpenRoomModel.DataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; otherwise it inflates the platform's one-line
        // layout, whose root is a TextView, so the cast holds.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        OpenRoomModel.DataBean item = getItem(position);
        view.setText(item.getName());
        view.setOnClickListener(v -> {
            if (openRoomInterface != null) {
                // The id becomes text by concatenation with an empty string, e.g. 3 becomes "3".
                // The room type is set before the name is updated.
                openRoomInterface.setRoomType(item.getId() + "");
                openRoomInterface.updateTypeName(item.getName());
            }
        });
        return view;
    }
}
