/*
 * Binds the history log of one cooperation, one row per log entry. Each row shows who acted and
 * when, the share percentage passed to the constructor, an optional memo, and text for the entry's
 * type and status codes. For pending entries (status "0"), it chooses which response or cancel
 * buttons to show. It does this by comparing the entry's typer with the side of the logged-in
 * user, read from SPStaticUtils under "sp_groupId". Each button is wired on every bind to its own
 * listener interface, and the owning screen must set that listener through the matching setter
 * before the button is tapped.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.main.model.GetCooperateLogModle;

import java.util.List;

public class CoomperateNoteListLogAdapter extends BaseItemDraggableAdapter<GetCooperateLogModle.DataBean.RowsBean, BaseViewHolder> {
    private final Context ctx;
    /**
     * There is one listener per action button, and each is invoked directly on click, so each must
     * be set before its button can be used.
     */
    private OnAcceptApplyClickListener onAcceptApplyClickListener;
    private OnRefuseApplyClickListener onRefuseApplyClickListener;
    private OnCancelInviteClickListener onCancelInviteClickListener;
    private OnApplyNoClickListener onApplyNoClickListener;
    private OnApplyYesClickListener onApplyYesClickListener;
    private OnApplyStartClickListener onApplyStartClickListener;
    private OnApplyCancelClickListener onApplyCancelClickListener;
    private OnCancelApplyClickListener onCancelApplyClickListener;
    private Boolean mrevokeExist;
    /**
     * The share percentage shown on every row, which is the same value for all entries of this
     * adapter.
     */
    private String mparentdiscount;
    private OnStopApplyNoClickListener onStopApplyNoClickListener;
    private OnStopApplyYesClickListener onStopApplyYesClickListener;

    /**
     * The click handlers read these fields at tap time, so calling a setter takes effect at once
     * for all rows, including rows already bound.
     */
    public void setAcceptApplyClickListener(OnAcceptApplyClickListener onAcceptApplyClickListener) {
        this.onAcceptApplyClickListener = onAcceptApplyClickListener;
    }

    public void setRefusetApplyClickListener(OnRefuseApplyClickListener onRefuseApplyClickListener) {
        this.onRefuseApplyClickListener = onRefuseApplyClickListener;
    }

    public void setCancelInviteClickListener(OnCancelInviteClickListener onCancelInviteClickListener) {
        this.onCancelInviteClickListener = onCancelInviteClickListener;
    }

    public void setApplyYesClickListener(OnApplyYesClickListener onApplyYesClickListener) {
        this.onApplyYesClickListener = onApplyYesClickListener;
    }

    public void setApplyNoClickListener(OnApplyNoClickListener onApplyNoClickListener) {
        this.onApplyNoClickListener = onApplyNoClickListener;
    }

    public void setStopApplyNoClickListener(OnStopApplyNoClickListener onStopApplyNoClickListener) {
        this.onStopApplyNoClickListener = onStopApplyNoClickListener;
    }

    public void setStopApplyYesClickListener(OnStopApplyYesClickListener onStopApplyYesClickListener) {
        this.onStopApplyYesClickListener = onStopApplyYesClickListener;
    }


    public void setApplyStartClickListener(OnApplyStartClickListener onApplyStartClickListener) {
        this.onApplyStartClickListener = onApplyStartClickListener;
    }

    public void setApplyCancelClickListener(OnApplyCancelClickListener onApplyCancelClickListener) {
        this.onApplyCancelClickListener = onApplyCancelClickListener;
    }

    public void setCancelApplyClickListener(OnCancelApplyClickListener onCancelApplyClickListener) {
        this.onCancelApplyClickListener = onCancelApplyClickListener;
    }

    /**
     * data is the list of log entries to show, and parentdiscount is the share text shown on every
     * row followed by "%".
     */
    public CoomperateNoteListLogAdapter(Context ctx, List<GetCooperateLogModle.DataBean.RowsBean> data, Boolean revokeExist, String parentdiscount) {
        super(R.layout.coomperate_log_list__item, data);
        this.ctx = ctx;
        this.mrevokeExist = revokeExist;
        this.mparentdiscount = parentdiscount;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetCooperateLogModle.DataBean.RowsBean item) {

        // A typer of 1 marks an entry made by the operator side, and every other value is labelled
        // as the agent side.
        if (item.getTyper() == 1) {
            helper.setText(R.id.do_player, "运营商");
        } else {
            helper.setText(R.id.do_player, "代理商");
        }

        helper.setText(R.id.do_time, item.getCreatetime());
        //状态   0申请  1通过 2撤销 3拒绝
        helper.setText(R.id.do_parent_gediscount, mparentdiscount + "%");

        // The memo row is shown only when there is memo text, and an empty or null memo removes
        // the row from layout.
        if (!StringUtils.isEmpty(item.getMemo())) {
            helper.setVisible(R.id.do_reason_linear, true);
            helper.setText(R.id.do_reason, item.getMemo());
        } else {
            helper.setGone(R.id.do_reason_linear, false);
        }

        // Type codes "1" to "3" name the kind of request, and any other value leaves do_content
        // unchanged.
        if (StringUtils.equals("1", item.getType())) {
            helper.setText(R.id.do_content, "合作申请");
        } else if (StringUtils.equals("2", item.getType())) {
            helper.setText(R.id.do_content, "终止申请");
        } else if (StringUtils.equals("3", item.getType())) {
            helper.setText(R.id.do_content, "邀请申请");
        }

        // Status codes "0" to "3" map to text, and any other value leaves do_states unchanged.
        if (StringUtils.equals("0", item.getStatus())) {
            helper.setText(R.id.do_states, "申请");
        } else if (StringUtils.equals("1", item.getStatus())) {
            helper.setText(R.id.do_states, "通过");
        } else if (StringUtils.equals("2", item.getStatus())) {
            helper.setText(R.id.do_states, "撤销");
        } else if (StringUtils.equals("3", item.getStatus())) {
            helper.setText(R.id.do_states, "拒绝");
        }

        String spGroupId = SPStaticUtils.getString("sp_groupId");
        int gourpid = 1;  //兼容运营商和代理商用的
        // gourpid is compared with an entry's typer below to tell the user's own entries from the
        // other side's. Group "4" gives 2, and any other group gives 1.
        if (StringUtils.equals(spGroupId, "4")) {
            helper.setText(R.id.third_discount, "代理商分成");
            gourpid = 2;
        } else {
            helper.setText(R.id.third_discount, "运营商分成");
        }

        // A reused row starts with every action button hidden again.
        helper.setGone(R.id.coomperate_operation, false).setGone(R.id.do_item_yesandno, false)
                .setGone(R.id.do_item_stop_passorrefuse_linear, false).setGone(R.id.do_item_acceptorrefuse, false)
                .setGone(R.id.do_calcel_apply, false).setGone(R.id.do_item_stop_cancel, false).setGone(R.id.do_calcel_invite_apply, false);
        //如果是申请
        if (StringUtils.equals("0", item.getStatus())) {
            // An entry from the other side offers response buttons, and the user's own entry
            // offers cancel buttons. For example, with group "4" (gourpid 2), a pending entry with
            // typer 1 and type "1" has typer different from 2. So coomperate_operation and the
            // yes/no pair are shown.
            if (item.getTyper() != gourpid) {
                if (StringUtils.equals("1", item.getType())) {  //合作的申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE); //显示操作事件
                    helper.getView(R.id.do_item_yesandno).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("2", item.getType())) { //终止合作的申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE); //显示操作事件
                    helper.getView(R.id.do_item_stop_passorrefuse_linear).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("3", item.getType())) { //邀请合作的申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE); //显示操作事件
                    helper.getView(R.id.do_item_acceptorrefuse).setVisibility(View.VISIBLE);
                }
            } else {
                //兼容代理商和运营商主动发起数据
                if (StringUtils.equals("0", item.getType())) {
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE); //显示操作事件
                    helper.getView(R.id.do_item_yesandno).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("1", item.getType())) {  //合作撤销申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE); //显示操作事件
                    helper.getView(R.id.do_calcel_apply).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("2", item.getType())) { //终止合作申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE); //显示操作事件
                    helper.getView(R.id.do_item_stop_cancel).setVisibility(View.VISIBLE);
                } else if (StringUtils.equals("3", item.getType())) { //邀请合作撤销申请
                    helper.getView(R.id.coomperate_operation).setVisibility(View.VISIBLE); //显示操作事件
                    helper.getView(R.id.do_calcel_invite_apply).setVisibility(View.VISIBLE);
                }
            }

        }
        else if (StringUtils.equals("1", item.getStatus())) {
        }


        // Listeners are set on every bind, hidden buttons included, and they replace the ones left
        // from the holder's previous item. Each passes the holder so the receiver can find the
        // row.
        helper.getView(R.id.do_item_yes).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyYesClickListener.onApplyYesClicked(helper, v);
            }
        });
        helper.getView(R.id.do_item_no).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyNoClickListener.onApplyNoClicked(helper, v);
            }
        });
        // do_calcel_apply is the clickable view shown for the user's own pending cooperation
        // application (type "1").
        helper.getView(R.id.do_calcel_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onCancelApplyClickListener.onCancelApplyClickListener(helper, v);
            }
        });
        //防止快速点击监听事件
        helper.getView(R.id.do_item_stop_start).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyStartClickListener.onApplyStartClickListener(helper, v);
            }
        });

        // do_item_stop_cancel is the view shown for the user's own pending stop request (type
        // "2"), and its tap goes to the apply-cancel listener.
        helper.getView(R.id.do_item_stop_cancel).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onApplyCancelClickListener.onApplyCancelClickListener(helper, v);
            }
        });

        helper.getView(R.id.do_item_stop_pass).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onStopApplyYesClickListener.onStopApplyYesClickListener(helper, v);
            }
        });

        helper.getView(R.id.do_item_stop_refuse).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onStopApplyNoClickListener.onStopApplyNoClickListener(helper, v);
            }
        });


        // The accept and refuse taps for an invitation each go to their own listener, set through
        // setAcceptApplyClickListener and setRefusetApplyClickListener.
        helper.getView(R.id.do_accept_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onAcceptApplyClickListener.onAcceptApplyClickListener(helper, v);
            }
        });

        helper.getView(R.id.do_refuse_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onRefuseApplyClickListener.onRefuseApplyClickListener(helper, v);
            }
        });

        // do_calcel_invite_apply is itself the clickable view shown for the user's own pending
        // invitation (type "3").
        helper.getView(R.id.do_calcel_invite_apply).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                onCancelInviteClickListener.onCancelInviteClickListener(helper, v);
            }
        });


    }

    /**
     * Each callback receives the row's holder and the tapped view, and the holder lets the
     * receiver look up the entry's position and data.
     */
    public interface OnAcceptApplyClickListener {
        void onAcceptApplyClickListener(BaseViewHolder helper, View view);
    }

    public interface OnRefuseApplyClickListener {
        void onRefuseApplyClickListener(BaseViewHolder helper, View view);
    }


    public interface OnCancelInviteClickListener {
        void onCancelInviteClickListener(BaseViewHolder helper, View view);
    }

    /**
     * The yes and no callbacks serve the yes/no pair shown for the other side's cooperation
     * application and also for the own side's type "0" entry.
     */
    public interface OnApplyYesClickListener {
        void onApplyYesClicked(BaseViewHolder helper, View view);
    }

    public interface OnApplyNoClickListener {
        void onApplyNoClicked(BaseViewHolder helper, View view);
    }

    public interface OnStopApplyNoClickListener {
        void onStopApplyNoClickListener(BaseViewHolder helper, View view);
    }

    public interface OnStopApplyYesClickListener {
        void onStopApplyYesClickListener(BaseViewHolder helper, View view);
    }


    public interface OnApplyStartClickListener {
        void onApplyStartClickListener(BaseViewHolder helper, View view);
    }

    public interface OnApplyCancelClickListener {
        void onApplyCancelClickListener(BaseViewHolder helper, View view);
    }

    public interface OnCancelApplyClickListener {
        void onCancelApplyClickListener(BaseViewHolder helper, View view);
    }
}
