/*
 * Binds each signing application: the applicant's avatar, nickname, live title and creation time.
 * Depending on status, the row shows either the accept and refuse buttons or a coloured status
 * badge. This adapter handles none of the clicks on details, avatar, accept or refuse itself. Each
 * one goes to its own listener together with the row's view holder, so the screen can find the row
 * through the holder. The rows are drawn from sign_apply_item on the draggable variant of the
 * quick adapter.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.SignApplyModel;

import java.util.List;

/**
 * 签约申请列表：详情、头像、同意、拒绝
 */
public class SignApplyAdapter extends BaseItemDraggableAdapter<SignApplyModel.DataBean.RowsBean, BaseViewHolder> {
    /**
     * Used only as the Glide context when loading avatars.
     */
    private final Context ctx;
    /**
     * All four listeners must be set before their views can be tapped, because the click lambdas
     * call them directly.
     */
    private OnDetailsClickListener onDetailsClickListener;
    private OnCoverClickListener onCoverClickListener;
    private OnApplyYesClickListener onApplyYesClickListener;
    private OnApplyNoClickListener onApplyNoClickListener;

    /**
     * Each callback receives the holder captured when the row was bound, together with the tapped
     * view.
     */
    public interface OnDetailsClickListener {
        void onDetailsClicked(BaseViewHolder helper, View view);
    }

    public interface OnCoverClickListener {
        void onCoverClicked(BaseViewHolder helper, View view);
    }

    public interface OnApplyYesClickListener {
        void onApplyYesClicked(BaseViewHolder helper, View view);
    }

    public interface OnApplyNoClickListener {
        void onApplyNoClicked(BaseViewHolder helper, View view);
    }

    public void setOnDetailsClickListener(OnDetailsClickListener onDetailsClickListener) {
        this.onDetailsClickListener = onDetailsClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public void setApplyYesClickListener(OnApplyYesClickListener onApplyYesClickListener) {
        this.onApplyYesClickListener = onApplyYesClickListener;
    }

    public void setApplyNoClickListener(OnApplyNoClickListener onApplyNoClickListener) {
        this.onApplyNoClickListener = onApplyNoClickListener;
    }

    /**
     * Every row is inflated from sign_apply_item; ctx is kept only for image loading.
     */
    public SignApplyAdapter(Context ctx, List<SignApplyModel.DataBean.RowsBean> data) {
        super(R.layout.sign_apply_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SignApplyModel.DataBean.RowsBean item) {
        // The server's avatar path is appended to BASE_URL. If loading fails, the app logo is
        // shown instead, and either image is cropped to a circle.
        Glide.with(ctx).load(HttpUtils.BASE_URL + item.getActive().getAvatar()).error(R.drawable.jiankangpinpin_log)
                .apply(RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.sign_apply_nick_name, item.getActive().getNickname());
        helper.setText(R.id.sign_apply_title, item.getLivelist().getTitle());
        helper.setText(R.id.sign_apply_time, item.getCreatetime());
        // 状态 0 待处理：显示同意/拒绝；1 已签约；其余已失效
        if (StringUtils.equals("0", item.getStatus())) {
            // Both views are set on every bind because rows are recycled; skipping either one
            // would leave the previous row's buttons or badge showing.
            helper.setVisible(R.id.foucs_item_refuse_or_adopt, false);
            helper.setVisible(R.id.sign_apply_linearlayout, true);
        } else {
            // Any status other than "0" and "1", for example "2", shows 已失效 on the red background;
            // "1" shows 已签约 on green.
            boolean signed = StringUtils.equals("1", item.getStatus());
            helper.setText(R.id.foucs_item_refuse_or_adopt, signed ? "已签约" : "已失效");
            helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, signed ? R.drawable.conner_view_green : R.drawable.conner_view_red);
            helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
            helper.setVisible(R.id.sign_apply_linearlayout, false);
        }
        // Listeners are attached again on every bind, so the holder each one captures belongs to
        // the row now shown.
        helper.getView(R.id.sign_apply_details).setOnClickListener(v -> onDetailsClickListener.onDetailsClicked(helper, v));
        helper.getView(R.id.iv_cover).setOnClickListener(v -> onCoverClickListener.onCoverClicked(helper, v));
        helper.getView(R.id.sign_apply_yes).setOnClickListener(v -> onApplyYesClickListener.onApplyYesClicked(helper, v));
        helper.getView(R.id.sign_apply_no).setOnClickListener(v -> onApplyNoClickListener.onApplyNoClicked(helper, v));
    }
}
