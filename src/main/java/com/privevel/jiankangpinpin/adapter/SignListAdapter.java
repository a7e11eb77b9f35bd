/*
 * Binds each signed contract and chooses which party to show. The stored user id sp_userId is
 * compared with the row's active party id, and the opposite party's shop image and name are
 * displayed. The row also shows the live title, the period from creation to expiry and the amount.
 * Taps on details and avatar are forwarded to listeners together with the row's holder.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.SignListModel;

import java.util.List;

/**
 * 签约列表：对方、直播间、起止时间、金额；详情与头像点击
 */
public class SignListAdapter extends BaseItemDraggableAdapter<SignListModel.DataBean.RowsBean, BaseViewHolder> {
    /**
     * Used only as the Glide context.
     */
    private final Context ctx;
    /**
     * Both listeners must be set before any row can be tapped, because the click lambdas call them
     * directly.
     */
    private OnDetailsClickListener onDetailsClickListener;
    private OnCoverClickListener onCoverClickListener;

    public interface OnDetailsClickListener {
        void onDetailsClicked(BaseViewHolder holder, View view);
    }

    public interface OnCoverClickListener {
        void onCoverClicked(BaseViewHolder holder, View view);
    }

    public void setOnDetailsClickListener(OnDetailsClickListener onDetailsClickListener) {
        this.onDetailsClickListener = onDetailsClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public SignListAdapter(Context ctx, List<SignListModel.DataBean.RowsBean> data) {
        super(R.layout.sign_list_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignListModel.DataBean.RowsBean item) {
        // 显示对方：自己是发起方则显示被动方
        boolean mine = SPStaticUtils.getString("sp_userId").equals("" + item.getActive_id());
        // Example: with a stored id of "12" and an active_id of 12, the strings match, so the
        // passive party is shown; any other stored id shows the active party.
        SignListModel.PartyBean other = mine ? item.getPassive() : item.getActive();
        // The shop image path is appended to BASE_URL; the app logo replaces it if loading fails,
        // and the image is circle-cropped.
        Glide.with(ctx).load(HttpUtils.BASE_URL + other.getShopimage()).error(R.drawable.jiankangpinpin_log)
                .apply(RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.sign_list_nick_name, other.getName());
        helper.setText(R.id.sign_list_title, item.getLivelist().getTitle());
        // The period is the creation and expiry text exactly as received, joined by " - ", with no
        // reformatting.
        helper.setText(R.id.sign_list_time, item.getCreatetime() + " - " + item.getExpiretime());
        helper.setText(R.id.sign_list_amount, item.getAmount());
        // Listeners are attached again on every bind so that the captured holder belongs to the
        // current row.
        helper.getView(R.id.sign_list_details).setOnClickListener(v -> onDetailsClickListener.onDetailsClicked(helper, v));
        helper.getView(R.id.iv_cover).setOnClickListener(v -> onCoverClickListener.onCoverClicked(helper, v));
    }
}
