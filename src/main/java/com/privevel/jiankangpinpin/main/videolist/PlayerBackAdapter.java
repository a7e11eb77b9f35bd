/*
 * Shows each playback item as a row of R.layout.item_player_back, with its title, the formatted
 * creation time after a fixed label, and a cover that Glide loads from the item's play URL. Rows
 * come from onCreateDefaultViewHolder using the inflater the base adapter holds, and
 * onBindDefaultViewHolder fills them. Tapping a row starts PlayerActivity and passes the same play
 * URL as the "url" extra.
 */
package com.privevel.jiankangpinpin.main.videolist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.login.model.PlayBackItemModel;
import com.privevel.jiankangpinpin.main.PlayerActivity;
import com.privevel.jiankangpinpin.main.videolist.ui.RoundImageView;
import com.privevel.jiankangpinpin.tim.uikit.utils.DateTimeUtil;
import com.privevel.websocketim.base.BaseRecyclerAdapter;

public class PlayerBackAdapter extends BaseRecyclerAdapter<PlayBackItemModel>{

    private Context mContext;
    private RequestManager requestManager;

    public PlayerBackAdapter(Context context){
        super(context, 0);
        this.mContext = context;
        // One RequestManager is bound to the constructor's context and reused for every bind, so
        // each row's image load follows that context's lifecycle.
        requestManager = Glide.with(mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_player_back,parent,false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, PlayBackItemModel model, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(model.getTitle());
        // The creation time goes through DateTimeUtil.getDateToString before display, so the model
        // keeps its raw value and only the text is formatted.
        viewHolder.tvTime.setText("直播时间："+ DateTimeUtil.getDateToString(model.getCreatetime()));
        // The cover is a frame of the playback's own video.
        requestManager.load(model.getPlay_url()).into(viewHolder.imgCover);
        // The lambda captures this bind's model, so a recycled holder that is bound again gets a
        // new listener pointing at the new item's URL.
        viewHolder.itemView.setOnClickListener(v->{
            Intent intent = new Intent(mContext, PlayerActivity.class);
            intent.putExtra("url",model.getPlay_url());
            mContext.startActivity(intent);
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RoundImageView imgCover;
        TextView tvTitle;
        TextView tvTime;

        /**
         * The three views are looked up once per inflated row and then reused on every rebind of
         * this holder.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            imgCover = view.findViewById(R.id.img_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
