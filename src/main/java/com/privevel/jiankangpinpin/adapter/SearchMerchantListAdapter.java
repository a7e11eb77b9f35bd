/*
 * Binds each merchant search result to a search_merchant_item row with a circular avatar, the
 * nickname and a status button whose text and background follow getInstatus. Taps on the avatar
 * and on the button are not handled here. Each handler passes the row's holder and the tapped view
 * to a listener the caller registered, so the caller can read the position and act on its own
 * data. The base class is the draggable adapter, so rows can also be dragged or swiped if the
 * caller turns that on.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.SearchMerchantListModle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索商家列表
 */
public class SearchMerchantListAdapter extends BaseItemDraggableAdapter<SearchMerchantListModle.DataBean, BaseViewHolder> {

    /**
     * Context handed to Glide for avatar loads, held for as long as the adapter lives.
     */
    private final Context ctx;

    private OnCoverClickListener onCoverClickListener;
    private OnGuanZhuClickListener onGuanZhuClickListener;

    public interface OnCoverClickListener  {
        void onCoverClicked(BaseViewHolder holder, View view);
    }
    public interface OnGuanZhuClickListener  {
        void onGuanZhuClicked(BaseViewHolder holder, View view);
    }

    /**
     * 点击了关注
     * @param onGuanZhuClickListener
     */
    public void setGuanZhuClickListener(OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener = onGuanZhuClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }
    public SearchMerchantListAdapter(Context ctx, List<SearchMerchantListModle.DataBean> datas) {
        super(R.layout.search_merchant_item, datas);
        this.ctx = ctx;

    }

    /**
     * Runs each time the list binds or rebinds a row. Every view it sets gets a value on both
     * branches, so a reused row does not show the previous item's state.
     */
    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, SearchMerchantListModle.DataBean item) {
        // The server's avatar path is appended to HttpUtils.BASE_URL and cropped to a circle, and
        // the changpian drawable is shown if the load fails.
        Glide.with(ctx)
                .load(HttpUtils.BASE_URL + item.getUser().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into((ImageView) helper.getView(R.id.iv_cover));



        helper.setText(R.id.nick_name ,item.getUser().getNickname());//昵称
        // Only an instatus of exactly 1 gives the green "删除" button; 0, 2 or any other value falls
        // through to the gray "设置" one.
        if(item.getInstatus()==1){
            helper.setText(R.id.foucs_item ,"删除");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_green);
        }else {
            helper.setText(R.id.foucs_item ,"设置");
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        }



        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still receives taps.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCoverClickListener.onCoverClicked(helper,v);
            }
        });

        helper.getView(R.id.foucs_item).setOnClickListener(new View.OnClickListener() { //关注
            @Override
            public void onClick(View v) {
                onGuanZhuClickListener.onGuanZhuClicked(helper,v);
            }
        });



    }
}
