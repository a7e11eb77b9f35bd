/*
 * Keeps an in-memory list of viewers, newest first, and renders each as a 32 dp square avatar
 * through TCUtils.showPicWithUrl with R.drawable.face as the fallback. addItem is the only way in,
 * and it rejects null ids, the host's id and duplicates before inserting at the top.
 */
package com.privevel.jiankangpinpin.common.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.msg.TCSimpleUserInfo;
import com.privevel.jiankangpinpin.common.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间观众头像列表，新来的排最前；主播本人和已在列表里的观众不再加入
 */
public class TCUserAvatarListAdapter extends RecyclerView.Adapter<TCUserAvatarListAdapter.AvatarHolder> {
    private final Context context;
    private final String pusherId;
    private final List<TCSimpleUserInfo> users = new ArrayList<>();

    public TCUserAvatarListAdapter(Context context, String pusherId) {
        this.context = context;
        this.pusherId = pusherId;
    }

    /** 加入一位观众，已在列表里或是主播本人时返回 false */
    public boolean addItem(TCSimpleUserInfo userInfo) {
        // A null pusherId matches no one, so in that case only null ids and duplicates are
        // refused.
        if (userInfo.userid == null || userInfo.userid.equals(pusherId)) {
            return false;
        }
        // Linear scan by userid. Stored ids are never null because null ones are refused above.
        for (TCSimpleUserInfo u : users) {
            if (u.userid.equals(userInfo.userid)) {
                return false;
            }
        }
        users.add(0, userInfo);
        // notifyItemInserted(0) animates just the new row instead of rebinding every row.
        notifyItemInserted(0);
        return true;
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Converts dp to pixels, e.g. a density of 3.0 gives 96 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        TCUtils.showPicWithUrl(context, (ImageView) holder.itemView, users.get(position).avatar, R.drawable.face);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        AvatarHolder(ImageView view) {
            super(view);
        }
    }
}
