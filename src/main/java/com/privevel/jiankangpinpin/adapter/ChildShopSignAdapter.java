/*
 * Binds child-shop rows for a signing list, with each row showing the shop image, name, shop name,
 * city and a contract state. How the state appears depends on the group id fixed at construction.
 * With group id "4" the sign button is hidden and the state shows as red or green text. Any other
 * group id shows the upper agent and a sign button whose style and label follow contract_status.
 * Taps on that button reach the adapter's item-child click listener.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.Utils;
import com.privevel.jiankangpinpin.main.model.ChildShopListModle;

import java.util.List;

public class ChildShopSignAdapter extends BaseItemDraggableAdapter<ChildShopListModle.DataBean.RowsBean, BaseViewHolder> {
    private final Context ctx;
    private String mSpGroupId;

    public ChildShopSignAdapter(Context ctx, List<ChildShopListModle.DataBean.RowsBean> data, String spGroupId) {
        super(R.layout.child_sign_cooperate_item, data);
        this.ctx = ctx;
        this.mSpGroupId = spGroupId;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChildShopListModle.DataBean.RowsBean item) {
        // The image URL is BASE_URL joined to the item's relative path, and a failed load shows
        // the app logo instead.
        Glide.with(ctx).load(HttpUtils.BASE_URL + item.getShopimage()).error(R.drawable.jiankangpinpin_log).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.sign_apply_nick_name, "名字 : " + item.getName());
        helper.setText(R.id.sign_apply_shop_name, "店铺名 : " + item.getShopname());
        // mSpGroupId never changes after construction, so every row of one adapter takes the same
        // branch.
        if (StringUtils.equals("4", mSpGroupId)) {

            helper.setGone(R.id.sign_issign_states, false);
            // A contract_status of 0 means not signed, and any other value counts as signed.
            if (item.getContract_status() == 0) {
                helper.setText(R.id.agent_name, Utils.getSpannable("签约状态 : ", "未签约", ctx.getResources().getColor(R.color.red)));
            } else {
                helper.setText(R.id.agent_name, Utils.getSpannable("签约状态 : ", "已签约", ctx.getResources().getColor(R.color.green)));
            }
        } else {

            helper.setText(R.id.agent_name, "上级代理 : " + item.getAgent_name());

            if (item.getContract_status() == 0) {
                helper.setBackgroundRes(R.id.sign_issign_states, R.drawable.conner_view_blue);
                helper.setText(R.id.sign_issign_states, "发起签约");
            } else {
                helper.setBackgroundRes(R.id.sign_issign_states, R.drawable.conner_view_gray);
                helper.setText(R.id.sign_issign_states, "已签约");
            }

        }
        helper.setText(R.id.sign_address, "地址 : " + item.getCity());

        // This is registered for every row, even when the button was removed from the layout in
        // the group "4" branch.
        helper.addOnClickListener(R.id.sign_issign_states);


    }


}
