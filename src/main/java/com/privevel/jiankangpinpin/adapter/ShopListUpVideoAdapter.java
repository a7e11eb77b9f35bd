/*
 * Binds products into live_upvideo_shop_listitem rows with a title, a cover and a check icon. The
 * icon only mirrors each item's isSelect flag. A tap goes to the listener with the holder, and the
 * icon changes only after the listener flips the flag and the row is rebound, for example through
 * notifyItemChanged.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.ShopListData;

import java.util.List;

public class ShopListUpVideoAdapter extends BaseQuickAdapter<ShopListData.DataBean.RowsBean, BaseViewHolder> {

    private final Context ctx;
    /**
     * The same list handed to the base class, stored by reference.
     */
    private List<ShopListData.DataBean.RowsBean> mdata;

    private OnCheckClickListener onCheckClickListener;

    public interface OnCheckClickListener {
        void onCheckClicked(BaseViewHolder holder, View view);
    }

    public void setCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    public ShopListUpVideoAdapter(Context ctx, List<ShopListData.DataBean.RowsBean> mdata) {
        super(R.layout.live_upvideo_shop_listitem, mdata);
        this.ctx = ctx;
        this.mdata = mdata;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopListData.DataBean.RowsBean item) {
        helper.setText(R.id.tv_live_name, item.getTitle());
        // The cover URL is HttpUtils.BASE_URL plus the item's image path, with the
        // jiankangpinpin_log drawable shown on error.
        Glide
                .with(ctx)
                .load(HttpUtils.BASE_URL + item.getImage()).error(R.drawable.jiankangpinpin_log)
                .into((ImageView) helper.getView(R.id.iv_live_cover));

        // Both branches set the icon, so a reused row never keeps the previous item's check image.
        if (item.isSelect()) {
            helper.setImageResource(R.id.img_live_check, R.mipmap.img_select_true);
        } else {
            helper.setImageResource(R.id.img_live_check, R.mipmap.img_select_false);
        }


        // The listener is read at tap time, so setCheckClickListener can be called after rows are
        // bound.
        helper.getView(R.id.img_live_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClickListener.onCheckClicked(helper, v);
            }
        });

    }
}
