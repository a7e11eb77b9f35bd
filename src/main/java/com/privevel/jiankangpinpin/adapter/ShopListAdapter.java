/*
 * Binds live-room product rows in live_shop_listitem: cover, title, a 1-based index, price, a
 * shelf button, and seckill views whose visibility and text depend on getLive_status. The
 * add_shop_goods and set_seckill_time children are registered as child-click views. Taps on them
 * reach the adapter's item-child click listener along with the row position, and the caller
 * decides what each tap does.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.TiemUtils;
import com.privevel.jiankangpinpin.main.model.ShopListData;

import java.math.BigDecimal;
import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopListData.DataBean.RowsBean, BaseViewHolder> {

    private List<ShopListData.DataBean.RowsBean> mdata;
    /**
     * Context used for the Glide image loads.
     */
    private final Context ctx;

    public ShopListAdapter(Context ctx, List<ShopListData.DataBean.RowsBean> mdata) {
        super(R.layout.live_shop_listitem, mdata);
        this.ctx = ctx;
        this.mdata = mdata;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopListData.DataBean.RowsBean item) {
        // The product image is loaded from HttpUtils.BASE_URL plus the item's path, center-cropped
        // and given 8-pixel rounded corners.
        Glide.with(ctx)
                .load(HttpUtils.BASE_URL + item.getImage())
                .apply(new RequestOptions().centerCrop().transform(new RoundedCorners(8)))
                .into((ImageView) helper.getView(R.id.iv_live_shop_good_cover));
        helper.setText(R.id.iv_live_shop_good_name , item.getTitle());//商品名称
        // Holder's adapter position plus one, so the row at position 0 shows "1".
        helper.setText(R.id.shop_item_index ,(helper.getAdapterPosition() + 1) + "");//位置
        // Status 0 shows the pink "上架" button and the seckill-time frame; any other status is
        // treated as live and shows the gray "下架" button.
        if (item.getLive_status() == 0) {
            // 0 未上架   1 上架
            helper.setText(R.id.set_seckill_price ,"￥"+item.getSpecial_price());
            helper.setBackgroundRes(R.id.add_shop_goods, R.drawable.conner_view_pink2);
            helper.setText(R.id.add_shop_goods ,"上架");

            // In this branch live_info may be null; the catch swallows that. The label changes
            // only when product_hour is exactly the string "0", so a value of "0.0" leaves it as
            // it was.
            try {
                if (!StringUtils.isEmpty(item.getLive_info().getProduct_hour())) {
                    if (StringUtils.equals("0", item.getLive_info().getProduct_hour())) {
                        helper.setText(R.id.iv_live_shop_good_seckill_time ,"秒杀结束");
                    }
                }
            } catch (Exception w) {

            }

            helper.setVisible(R.id.is_miaosha ,false);
            helper.setVisible(R.id.set_seckill_time_frame ,true);
        } else {//已经上架，直播中的商品
            helper.setBackgroundRes(R.id.add_shop_goods, R.drawable.conner_view_gray2);
            helper.setText(R.id.add_shop_goods ,"下架");
            // millisecond_time is scaled by 1000 before formatting, so a value of 90 is passed as
            // 90000, and longValue drops any fraction left after scaling. Here live_info and both
            // of its fields must be present and numeric, because nothing in this branch catches a
            // failure.
            BigDecimal millisecond = new BigDecimal(item.getLive_info().getMillisecond_time());
            millisecond = millisecond.multiply(new BigDecimal("1000"));
            helper.setText(R.id.iv_live_shop_good_seckill_time , TiemUtils.getCountTimeByLong(millisecond.longValue()));//倒计时间
            helper.setVisible(R.id.set_seckill_time_frame ,false);
            // compareTo ignores scale, so "0", "0.0" and "0.00" all count as no seckill and hide
            // is_miaosha; the price text is the same on either path.
            if (new BigDecimal(item.getLive_info().getProduct_hour()).compareTo(BigDecimal.ZERO) == 0) {//是否设置秒杀
                helper.setVisible(R.id.is_miaosha ,false);
                helper.setText(R.id.set_seckill_price ,"￥"+item.getSpecial_price());
            } else {
                helper.setVisible(R.id.is_miaosha ,true);
                helper.setText(R.id.set_seckill_price ,"￥"+item.getSpecial_price());
                millisecond = new BigDecimal(item.getLive_info().getMillisecond_time());
                millisecond = millisecond.multiply(new BigDecimal("1000"));
                helper.setText(R.id.iv_live_shop_good_seckill_time , TiemUtils.getCountTimeByLong(millisecond.longValue()));//倒计时间
            }
        }
        // These registrations run on every bind and route taps on both children to
        // BaseQuickAdapter's item-child click callback.
        helper.addOnClickListener(R.id.add_shop_goods);
        helper.addOnClickListener(R.id.set_seckill_time);
    }
}
