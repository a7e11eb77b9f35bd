/*
 * A follow-list adapter that adds nothing to WoDeFandsAdapter: it uses the same layout, binding
 * and listeners, built from focus-list rows.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;

import com.privevel.jiankangpinpin.main.model.FocusListModel;

import java.util.List;

/**
 * 关注列表：与粉丝列表同样的行（头像、昵称和关注按钮）
 */
public class WoDeFocusAdapter extends WoDeFandsAdapter {

    public WoDeFocusAdapter(Context ctx, List<FocusListModel.DataBean.RowsBean> datas) {
        super(ctx, datas);
    }
}
