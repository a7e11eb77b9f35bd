/*
 * Draws each chat entry as a padded TextView built in code, reusing any recycled TextView. It
 * holds the caller's list directly, so the caller appends to that list and then calls
 * notifyDataSetChanged, which also selects the last row.
 */
package com.privevel.jiankangpinpin.common.msg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 直播间聊天列表：每行“发送者 内容”，通知为黄色，新消息来时滚到最后一行
 */
public class TCChatMsgListAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    /**
     * The same list object the caller adds to; nothing is copied.
     */
    private final List<TCChatEntity> list;

    public TCChatMsgListAdapter(Context context, ListView listView, List<TCChatEntity> list) {
        this.context = context;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TCChatEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row that is not a reusable TextView is replaced by a new one; the padding values are
        // in pixels.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(8, 4, 8, 4);
        TCChatEntity item = list.get(position);
        // The colour is set on every bind, because a reused row may have been a notice.
        view.setTextColor(item.getType() == 1 ? Color.YELLOW : Color.WHITE);
        view.setText(item.getSenderName() + " " + item.getContent());
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after every change, so each new message scrolls the list to its newest line.
        listView.setSelection(getCount() - 1);
    }
}
