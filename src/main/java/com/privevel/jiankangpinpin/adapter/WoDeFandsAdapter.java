/*
 * Binds a fans row: a circular avatar, the nickname, and a follow button whose label and colour
 * follow isFollow. Taps on the avatar and on the button are handed to listeners together with the
 * row's holder, so following and unfollowing are left to the screen. WoDeFocusAdapter reuses these
 * rows unchanged.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.FansListModel;

import java.util.List;

/**
 * 粉丝列表：头像、昵称和关注按钮
 */
public class WoDeFandsAdapter extends BaseQuickAdapter<FansListModel.DataBean.RowsBean, BaseViewHolder> {

    /**
     * Used only as the Glide context.
     */
    private final Context ctx;
    /**
     * Both listeners must be set before a row can be tapped, because the click handlers call them
     * directly.
     */
    private OnCoverClickListener onCoverClickListener;
    private OnGuanZhuClickListener onGuanZhuClickListener;

    public interface OnCoverClickListener {
        void onCoverClicked(BaseViewHolder holder, View view);
    }

    public interface OnGuanZhuClickListener {
        void onGuanZhuClicked(BaseViewHolder holder, View view);
    }

    public void setGuanZhuClickListener(OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener = onGuanZhuClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    /**
     * Every row uses fans_focus_item.
     */
    public WoDeFandsAdapter(Context ctx, List<FansListModel.DataBean.RowsBean> datas) {
        super(R.layout.fans_focus_item, datas);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FansListModel.DataBean.RowsBean item) {
        // The avatar path is appended to BASE_URL and cropped to a circle; changpian is shown if
        // loading fails.
        Glide.with(ctx)
                .load(HttpUtils.BASE_URL + item.getUser().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.nick_name, item.getUser().getNickname());//昵称
        // Only isFollow 1 counts as followed and shows 取消关注 in gray; any other value, 0 included,
        // shows 关注 in red. Both branches set text and background, so recycled rows never keep a
        // stale state.
        if (item.getIsFollow() == 1) {
            helper.setText(R.id.foucs_item, "取消关注");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        } else {
            helper.setText(R.id.foucs_item, "关注");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_red);
        }
        // The handlers are rebuilt on each bind so the captured holder is the one for the current
        // row.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCoverClickListener.onCoverClicked(helper, v);
            }
        });
        helper.getView(R.id.foucs_item).setOnClickListener(new View.OnClickListener() { //关注
            @Override
            public void onClick(View v) {
                onGuanZhuClickListener.onGuanZhuClicked(helper, v);
            }
        });
    }
}
