/*
 * Binds ShopListData3 products into the same live_shop_listitem layout through a draggable
 * adapter. Each row gets a cover, title, 1-based index, price, a shelf button, and seckill views
 * chosen by getLive_status. Taps on add_shop_goods and set_seckill_time go to the adapter's
 * item-child click listener, where the caller decides the action. Dragging or swiping works only
 * if the caller enables it on the base class.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.TiemUtils;
import com.privevel.jiankangpinpin.main.model.ShopListData3;

import java.math.BigDecimal;
import java.util.List;

public class ShopListAdapter3 extends BaseItemDraggableAdapter<ShopListData3.DataBean.RowsBean, BaseViewHolder> {

    private List<ShopListData3.DataBean.RowsBean> mdata;
    /**
     * Context used for the Glide loads.
     */
    private final Context ctx;

    public ShopListAdapter3(Context ctx, List<ShopListData3.DataBean.RowsBean> mdata) {
        super(R.layout.live_shop_listitem, mdata);
        this.ctx = ctx;
        this.mdata = mdata;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShopListData3.DataBean.RowsBean item) {
        // The image URL is HttpUtils.BASE_URL plus the item's path, center-cropped with 8-pixel
        // rounded corners.
        Glide.with(ctx)
                .load(HttpUtils.BASE_URL + item.getImage())
                .apply(new RequestOptions().centerCrop().transform(new RoundedCorners(8)))
                .into((ImageView) helper.getView(R.id.iv_live_shop_good_cover));
        helper.setText(R.id.iv_live_shop_good_name , item.getTitle());//商品名称
        // One-based row number taken from the holder's adapter position, so position 4 shows "5".
        helper.setText(R.id.shop_item_index ,(helper.getAdapterPosition() + 1) + "");//位置


        // 0 未上架   1 上架
        if (item.getLive_status() == 0) {
            // When the product is not live, the price is the raw value turned into text with no ￥
            // sign, so 9.9 shows as "9.9".
            helper.setText(R.id.set_seckill_price ,item.getSpecial_price()+"");


            helper.setText(R.id.add_shop_goods ,"上架");
            helper.setBackgroundRes(R.id.add_shop_goods, R.drawable.conner_view_pink2);

            // A missing live_info ends in the empty catch; the "秒杀结束" label is set only when
            // product_hour is exactly "0".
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
        } else {
            //已经上架
            helper.setText(R.id.add_shop_goods ,"已上架");
            // Any status other than 0 reaches this branch and gets the gray "已上架" button.
            helper.setBackgroundRes(R.id.add_shop_goods, R.drawable.conner_view_gray2);
            // millisecond_time is multiplied by 1000 and truncated to a long, so 45 becomes 45000
            // before TiemUtils.getCountTimeByLong formats it. Here live_info must be non-null and
            // both of its fields numeric, since nothing catches a failure.
            BigDecimal millisecond = new BigDecimal(item.getLive_info().getMillisecond_time());
            millisecond = millisecond.multiply(new BigDecimal("1000"));
            helper.setText(R.id.iv_live_shop_good_seckill_time , TiemUtils.getCountTimeByLong(millisecond.longValue()));//倒计时间
            helper.setVisible(R.id.set_seckill_time_frame ,false);
            //是否设置秒杀
            if (new BigDecimal(item.getLive_info().getProduct_hour()).compareTo(BigDecimal.ZERO) == 0) {
                // Reached when product_hour compares equal to zero whatever its scale, so "0.00"
                // also hides is_miaosha.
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
        // Both child ids are registered again on every bind; BaseViewHolder keeps them as
        // child-click ids for the adapter's callback.
        helper.addOnClickListener(R.id.add_shop_goods);
        helper.addOnClickListener(R.id.set_seckill_time);
    }
}
