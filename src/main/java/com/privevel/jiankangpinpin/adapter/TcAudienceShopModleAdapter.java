/*
 * Binds one product row for the audience's shop list. The image, title and special price (prefixed
 * with ￥) come from the row's product_info. The seckill countdown and the button state come from
 * the row itself. The button is registered as a child click, so the page's child-click listener
 * handles it through the base adapter.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.TiemUtils;
import com.privevel.jiankangpinpin.main.model.LiveShopAudientModle;

import java.math.BigDecimal;
import java.util.List;

/**
 * 观众看到的直播间商品列表：图、名称、价格，秒杀商品显示剩余时间；
 * 在售（product_status 1）的按钮为“去抢购”，点它由页面打开商品
 */
public class TcAudienceShopModleAdapter extends BaseQuickAdapter<LiveShopAudientModle.DataBean.RowsBean, BaseViewHolder> {
    /**
     * Used only as the Glide context.
     */
    private final Context ctx;

    public TcAudienceShopModleAdapter(Context ctx, List<LiveShopAudientModle.DataBean.RowsBean> data) {
        super(R.layout.live_audience_shop_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveShopAudientModle.DataBean.RowsBean item) {
        LiveShopAudientModle.DataBean.RowsBean.ProductInfoBean info = item.getProduct_info();
        Glide.with(ctx).load(HttpUtils.BASE_URL + info.getImage()).error(R.drawable.jiankangpinpin_log)
                .into((ImageView) helper.getView(R.id.iv_audience_shop_cover));
        helper.setText(R.id.tv_audience_shop_name, info.getTitle());
        helper.setText(R.id.tv_audience_shop_price, "￥" + info.getSpecial_price());
        // product_hour is parsed as a decimal, so both "0" and "0.00" count as zero; any other
        // numeric value marks a seckill item.
        boolean seckill = new BigDecimal(item.getProduct_hour()).compareTo(BigDecimal.ZERO) != 0;
        // The remaining time is multiplied by 1000 before formatting, so it is read as seconds: 90
        // becomes 90000 ms. Rows that are not seckill items get an empty string, so a recycled row
        // drops its old countdown.
        helper.setText(R.id.tv_audience_shop_time, seckill
                ? "秒杀 " + TiemUtils.getCountTimeByLong(new BigDecimal(info.getMillisecond_time()).longValue() * 1000) : "");
        // Only status 1 is on sale; every other value shows 已结束 on the grey background.
        helper.setText(R.id.set_seckill_time, item.getProduct_status() == 1 ? "去抢购" : "已结束");
        helper.setBackgroundRes(R.id.set_seckill_time, item.getProduct_status() == 1
                ? R.drawable.button_circle_shape_green : R.drawable.button_circle_shape_grey2);
        // Registers the button for the adapter's child-click callback instead of setting a view
        // listener here.
        helper.addOnClickListener(R.id.set_seckill_time);
    }
}
