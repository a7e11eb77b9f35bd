/*
 * Binds cooperation records for a list whose row layout holds one set of action buttons for each
 * record state. On each bind the logged-in group id is read from SPStaticUtils under "sp_groupId".
 * It decides whether the counterparty shown comes from the agent list (group "3") or the company
 * list (group "4"). Status text, the info icon and the action buttons then follow the item's
 * status, iconStatus and buttonStatus codes. Every button is registered as an item-child click, so
 * the owning screen handles all actions through the adapter's OnItemChildClickListener and tells
 * them apart by view id.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.SignListModel;

import java.util.List;

public class CoomperateNoteListAdapter extends BaseQuickAdapter<SignListModel.DataBean.RowsBean, BaseViewHolder> {

    private final Context ctx;
    /**
     * This is compared with 1 in convert and unboxed there, so it must not be null.
     */
    private final Integer misSeeChildShop;

    public CoomperateNoteListAdapter(Context ctx, List<SignListModel.DataBean.RowsBean> data, Integer misSeeChildShop) {
        super(R.layout.sign_note_list__item2, data);
        this.ctx = ctx;
        this.misSeeChildShop = misSeeChildShop;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignListModel.DataBean.RowsBean item) {
        // Keeps this holder out of the recycle pool. The buttonStatus branches below only ever
        // make buttons visible, so a reused holder could keep buttons that were shown for an
        // earlier item.
        helper.setIsRecyclable(false);
        String spGroupId = SPStaticUtils.getString("sp_groupId");
        // With a group id other than "3" or "4", neither branch runs and the image, name, times,
        // discount and memo keep what the layout holds.
        if (StringUtils.equals("3", spGroupId)) {


            Glide.with(ctx).load(HttpUtils.BASE_URL + item.getAgentlist().getShopimage()).error(R.drawable.jiankangpinpin_log).apply(RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_cover));

            // A null agent name shows as a placeholder, while the company branch sets the name as
            // it comes.
            helper.setText(R.id.sign_list_nick_name, item.getAgentlist().getName() == null ? "未知" : item.getAgentlist().getName());
            helper.setText(R.id.sign_apply_shop_time, item.getCreatetime());
            helper.setText(R.id.sign_apply_shop_time2, item.getUpdatetime());
            helper.setText(R.id.sign_list_shop_name, item.getParentdiscount() + "%");
            helper.setText(R.id.momo, StringUtils.isEmpty(item.getMemo()) ? "暂无" : item.getMemo());
            helper.setGone(R.id.see_shop, true);

        } else if (StringUtils.equals("4", spGroupId)) {
            Glide.with(ctx).load(HttpUtils.BASE_URL + item.getCompanylist().getShopimage()).error(R.drawable.jiankangpinpin_log).apply(RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.sign_list_nick_name, item.getCompanylist().getName());
            helper.setText(R.id.sign_apply_shop_time, item.getCreatetime());
            helper.setText(R.id.sign_apply_shop_time2, item.getUpdatetime());
            helper.setText(R.id.sign_list_shop_name, item.getParentdiscount() + "%");
            helper.setText(R.id.momo, StringUtils.isEmpty(item.getMemo()) ? "暂无" : item.getMemo());
            helper.setGone(R.id.see_shop, false);

        }

        helper.setText(R.id.cooperate_info_text, "代理商分成 :");
        if (item.getIconStatus() == 1) {
            helper.setVisible(R.id.wai_info_icon2, true);
        } else {
            helper.setVisible(R.id.wai_info_icon2, false);
        }

        // This overrides the see_shop value set in the group branch above. setVisible hides with
        // INVISIBLE, which keeps the view's space, while setGone removes the view from layout.
        if (misSeeChildShop == 1) {
            helper.setVisible(R.id.see_shop, true);
        } else {
            helper.setVisible(R.id.see_shop, false);
        }

        // Status codes run as strings from "0" to "5", and any other value leaves this_states
        // unchanged.
        if (StringUtils.equals("0", item.getStatus())) {
            helper.setText(R.id.this_states, "申请中");
        } else if (StringUtils.equals("1", item.getStatus())) {
            helper.setText(R.id.this_states, "合作中");
        } else if (StringUtils.equals("2", item.getStatus())) {
            helper.setText(R.id.this_states, "已撤销");
        } else if (StringUtils.equals("3", item.getStatus())) {
            helper.setText(R.id.this_states, "已拒绝");
        } else if (StringUtils.equals("4", item.getStatus())) {
            helper.setText(R.id.this_states, "邀请中");
        } else if (StringUtils.equals("5", item.getStatus())) {
            helper.setText(R.id.this_states, "已终止");
        }

        // Each buttonStatus code reveals its own button pair or single button. For example, 11
        // shows the refuse and accept buttons of an incoming application and keeps top_group2
        // shown. Codes 12, 21, 22, 31 and 32 leave top_group2 as it is, and an unknown code such
        // as 0 removes top_group2.
        if (item.getButtonStatus() == 11) {
            helper.setVisible(R.id.start_refuse, true);
            helper.setVisible(R.id.start_ok, true);
            helper.setGone(R.id.top_group2, true);
        } else if (item.getButtonStatus() == 12) {
            helper.setText(R.id.cancel_apply, "撤销合作申请");
            helper.setVisible(R.id.cancel_apply, true);
        } else if (item.getButtonStatus() == 20) {
            helper.setText(R.id.stop_do, "终止合作");
            helper.setVisible(R.id.stop_do, true);
            helper.setGone(R.id.top_group2, true);
        } else if (item.getButtonStatus() == 21) {
            helper.setVisible(R.id.stop_refuse, true);
            helper.setVisible(R.id.stop_ok, true);
        } else if (item.getButtonStatus() == 22) {
            helper.setVisible(R.id.cancel_stop_apply, true);
        } else if (item.getButtonStatus() == 31) {
            helper.setVisible(R.id.invite_ok, true);
            helper.setVisible(R.id.invite_refuse, true);
        } else if (item.getButtonStatus() == 32) {
            helper.setText(R.id.cancel_stop_invite, "撤销合作邀请");
            helper.setVisible(R.id.cancel_stop_invite, true);
        } else {
            helper.setGone(R.id.top_group2, false);
        }


        // Each id added here is delivered to the adapter's item-child click listener, and every
        // button is registered whether or not this row made it visible.
        helper.addOnClickListener(R.id.iv_cover);

        helper.addOnClickListener(R.id.start_refuse).linkify(R.id.start_refuse);  //合作申请的拒绝
        helper.addOnClickListener(R.id.start_ok).linkify(R.id.start_ok);  //合作申请的确定

        helper.addOnClickListener(R.id.cancel_apply).linkify(R.id.cancel_apply);  //撤销合作申请

        helper.addOnClickListener(R.id.stop_do).linkify(R.id.stop_do);  //终止合作申请
        helper.addOnClickListener(R.id.stop_refuse).linkify(R.id.stop_refuse);  //终止合作申请的拒绝
        helper.addOnClickListener(R.id.stop_ok).linkify(R.id.stop_ok);  //终止合作申请的确定
        helper.addOnClickListener(R.id.cancel_stop_apply).linkify(R.id.cancel_stop_apply);  //撤销终止合作申请

        helper.addOnClickListener(R.id.invite_ok).linkify(R.id.invite_ok);  //合作邀请应答的确定
        helper.addOnClickListener(R.id.invite_refuse).linkify(R.id.invite_refuse);  //合作邀请应答的拒绝
        helper.addOnClickListener(R.id.cancel_stop_invite).linkify(R.id.cancel_stop_invite);  //撤销合作邀请


    }
}
