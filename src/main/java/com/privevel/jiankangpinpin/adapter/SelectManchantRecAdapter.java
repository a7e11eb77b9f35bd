/*
 * Shows contract merchants in select_mechant_item rows with a round shop image, the shop name and
 * a checkbox, and keeps each row's checked state in the RowsBean objects of the list passed in.
 * The list is stored by reference, not copied, so after the user taps the caller can read the
 * isCheck flags straight from its own list. Holders are created non-recyclable. onBindViewHolder
 * sets the checkbox from the model before it wires the click handler that writes the new state
 * back.
 */
package com.privevel.jiankangpinpin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.GetContractMerchantListModle;

import java.util.List;

public class SelectManchantRecAdapter extends RecyclerView.Adapter<SelectManchantRecAdapter.RecyclerHolder> {

    private Context mContext;
    private List<GetContractMerchantListModle.DataBean.RowsBean> mList;
    /**
     * Root view of the RecyclerView's hierarchy, replaced each time a holder is created.
     */
    public View mCurrentView;

    private OnCoverClickListener onCoverClickListener;
    private OnCheckBoxClickListener onCheckBoxClickListener;
    public interface OnCoverClickListener {
        void onCoverClicked(BaseViewHolder holder, View view);
    }

    public interface OnCheckBoxClickListener {
        void onCheckClicked(BaseViewHolder holder, View view);
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener onCheckBoxClickListener) {
        this.onCheckBoxClickListener = onCheckBoxClickListener;
    }

    @Override
    public void onViewRecycled(@NonNull SelectManchantRecAdapter.RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * The list must not be null, since getItemCount and every bind read it directly.
     */
    public SelectManchantRecAdapter(Context context, List<GetContractMerchantListModle.DataBean.RowsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_mechant_item, viewGroup, false));
        // A non-recyclable holder is neither cached nor pooled when it leaves the screen, so a row
        // that scrolls back in gets a freshly created holder instead of a reused one.
        holder.setIsRecyclable(false);
        mCurrentView = viewGroup.getRootView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        GetContractMerchantListModle.DataBean.RowsBean model = mList.get(position);



        // The shop image comes from HttpUtils.BASE_URL plus the merchant's shopimage path and is
        // circle-cropped, with changpian shown if the load fails.
        Glide.with(mContext)
                .load(HttpUtils.BASE_URL + model.getMerchantlist().getShopimage())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.changpian)
                .into(holder.ivShopCover);
        holder.tvTitle.setText(model.getMerchantlist().getShopname());

        // The ClickUtils debouncing listener ignores a tap that comes too soon after the previous
        // one.
        holder.ivShopCover.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
            }
        });

        /**
         * 点击checkbox
         */
        holder.selectCheckCheckbox.setChecked(model.isCheck());
        // By the time onClick runs, the checkbox has already toggled itself, so isChecked is the
        // new state; for example, tapping an unchecked box reads true here, and true is stored in
        // the model.
        holder.selectCheckCheckbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                AppCompatCheckBox select = holder.selectCheckCheckbox;



                // Each branch copies the box's state into the list item at the position captured
                // when this row was bound.
                if(select.isChecked()){
                    mList.get(position).setCheck(true);
                    select.setChecked(true);

                }else {
                    mList.get(position).setCheck(false);
                    select.setChecked(false);
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so a caller that changes the list must
        // notify the adapter itself for the rows to match.
        return mList.size();
    }


    public void selectAll() {
    }
    public void selectNotAll() {
    }



    /**
     * Looks up the four child views once, when the holder is created, so that binding only has to
     * fill in their content.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {

        ImageView ivShopCover;
        TextView tvTitle;
        AppCompatCheckBox selectCheckCheckbox;
        LinearLayout checkboxLinear;



        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);

            ivShopCover = itemView.findViewById(R.id.iv_shop_cover);
            tvTitle = itemView.findViewById(R.id.shop_name);
            selectCheckCheckbox = itemView.findViewById(R.id.select_check_checkbox);
            checkboxLinear = itemView.findViewById(R.id.checkbox_linear);


        }
    }




}
