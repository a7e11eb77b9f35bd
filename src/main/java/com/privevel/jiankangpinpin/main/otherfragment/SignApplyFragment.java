/*
 * Shows a paged list of signing requests for the user id passed in the fragment's arguments, and
 * lets the user approve or reject each request or open its details. Pull-to-refresh and load-more
 * both go through getDataFromServer, which answers page 1 by building a new list and adapter and
 * later pages by appending, then sets the row click handlers on whichever adapter is current.
 * Approving a row goes straight to applyYes when the row's payer is 1. Otherwise InputSignDialog2
 * first loads the platform and parent splits through getSignScoreQuery, checks that all splits add
 * up to 100, and fetches a unit price before it calls applyYes. applyYes and applyNo post the
 * decision and, on a success code, restyle the clicked row through its view holder, while PAGE_NUM
 * and mList are shared between the refresh listeners and the asynchronous callbacks.
 */
package com.privevel.jiankangpinpin.main.otherfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.SignApplyAdapter;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.main.model.MerchantActiveNum;
import com.privevel.jiankangpinpin.main.model.MerchantInfo;
import com.privevel.jiankangpinpin.main.model.MerchantSignPrice;
import com.privevel.jiankangpinpin.main.model.QueryContractDiscountModle;
import com.privevel.jiankangpinpin.main.model.SignApplyModel;
import com.privevel.jiankangpinpin.tiktok.UserMainActivity;
import com.privevel.jiankangpinpin.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SignApplyFragment extends Fragment {

    /**
     * Rows behind the list view. It stays null until the first successful page-1 response, is
     * replaced by a new list on each later page-1 response, and grows on each page above 1. The
     * click handlers read it by adapter position.
     */
    private List<SignApplyModel.DataBean.RowsBean> mList;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SignApplyAdapter signApplyAdapter;
    /**
     * Page size, sent as the size parameter; it is kept as a string because the request builder
     * takes string values.
     */
    private String ROW_NUM = "10";
    /**
     * One-based number of the page most recently requested. Refresh sets it back to 1 and
     * load-more adds one. A failed page above 1 takes that step back, so a retry asks for the same
     * page again.
     */
    private int PAGE_NUM = 1;
    /**
     * Re-entry toggle for the two split TextWatchers built in getSignScoreQuery, which read and
     * write this fragment field. When one watcher writes into the other field, the other watcher
     * finds it false, sets it back to true and returns, so an edit made by code does not start a
     * second correction.
     */
    private boolean flag = true;

    /**
     * Builds the fragment with its arguments; initView reads the authorID key. The jump value is
     * unboxed by putInt, so it must not be null.
     */
    public static SignApplyFragment newInstance(String authorId,Integer jump) {
        SignApplyFragment fragment = new SignApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID",authorId);
        bundle.putInt("jump", jump);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the list and refresh layout ids looked up in initView, which
        // also sends the first page request.
        View view = inflater.inflate(R.layout.activity_sign_apply, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {

        }else {
            // Coming back into view starts the refresh listener, which resets to page 1 and
            // reloads the list.
            refreshLayout.autoRefresh();
        }
    }

    private void initView(View view) {
        // Assumes the arguments were set by newInstance. The id read here is captured by both
        // listeners and by the first request, so it stays fixed for the life of this view.
        String authorID = getArguments().getString("authorID");


        recyclerView = view.findViewById(R.id.recyclerview_focus);
        LinearLayoutManager fullLinearLayoutManager = new LinearLayoutManager(getContext());
        fullLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置RecyclerView 布局
        recyclerView.setLayoutManager(fullLinearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_focus);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {    //下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, not when the data arrives; the list
                // changes later, in the response callback.
                refreshLayout.finishRefresh();
                // Page 1 makes the response replace the list instead of appending to it.
                PAGE_NUM = 1;
                getDataFromServer(authorID);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {  //上拉加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is closed right away, as on refresh.
                refreshLayout.finishLoadMore();
                // The page number moves forward before the request is sent, and steps back when that
                // page's request fails. A response to a page above 1 is appended to the rows shown.
                PAGE_NUM++;
                getDataFromServer(authorID);
            }
        });
        // First load, for page 1 because PAGE_NUM starts there.
        getDataFromServer(authorID);
    }

    /**
     * Fetches one page of requests for userId and applies it to the list. Nothing is sent when the
     * id is null or empty.
     */
    private void getDataFromServer(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // The page is captured at send time so each callback acts on its own page even if PAGE_NUM
        // moves before the answer arrives. For example, if page 3 is requested and a refresh then
        // sets PAGE_NUM to 1, a failure of the page-3 request finds PAGE_NUM is not 3 and leaves
        // it at 1.
        final int page = PAGE_NUM;
        OkHttpUtils.get().url(HttpUtils.CONTRACTGETCONTRACTCHECKLIST).addParams("userId", userId)
                .addParams("page",page+"").addParams("size", ROW_NUM).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Steps the counter back only for a page above 1 that is still the latest request.
                // A failed page 2 turns PAGE_NUM from 2 back to 1, so the next load-more asks for
                // page 2 again. This runs before the isAdded check so the counter stays in step
                // even when the fragment is detached.
                if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                if (!isAdded()) return;
                Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is ignored when the fragment is not attached, since the toasts and
                // the adapter below need its context.
                if (!isAdded()) return;
                try {
                    // Parses with a Gson that has NullStringToEmptyAdapterFactory registered. A
                    // parse failure, or a missing data object, throws into the catch below.
                    SignApplyModel signApplyModel = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, SignApplyModel.class);
                    // A code of 1 marks success; any other code is reported with the server's own
                    // message.
                    if (signApplyModel.getCode() == 1) {
                        // Pages above 1 append to the existing list and refresh the whole adapter.
                        if (page > 1) {
                            mList.addAll(signApplyModel.getData().getRows());
                            signApplyAdapter.notifyDataSetChanged();
                        }else {
                            // Page 1 builds a new list and a new adapter, which drops all earlier
                            // rows. The new adapter has no click handlers until the block below
                            // sets them.
                            mList = new ArrayList<>();
                            mList.addAll(signApplyModel.getData().getRows());
                            signApplyAdapter = new SignApplyAdapter(getContext(), mList);
                            recyclerView.setAdapter(signApplyAdapter);

                        }

                    } else {
                        // Same page rollback as in onError, then the server's message is shown.
                        if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                        Toast.makeText(getContext(), signApplyModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Parse and data errors are handled like a network failure: the page rolls
                    // back and the generic toast is shown.
                    if (page > 1 && PAGE_NUM == page) PAGE_NUM--;
                    Toast.makeText(getContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                }
                // Runs after every response, success or not, as long as an adapter exists. It sets
                // the four row handlers again on the current adapter, so an adapter built for a
                // fresh page 1 gets them too.
                if (signApplyAdapter != null) {
                    signApplyAdapter.setOnDetailsClickListener(new SignApplyAdapter.OnDetailsClickListener() {
                        @Override
                        public void onDetailsClicked(BaseViewHolder helper, View view) {
                            //查看详情
                            int adapterPosition = helper.getAdapterPosition();
                            // The holder's adapter position is used directly as an index into
                            // mList, the list this adapter was built with.
                            SignApplyModel.DataBean.RowsBean dataBean = mList.get(adapterPosition);
                            // Opens the read-only details dialog for this row; the dialog reads
                            // the row bean when it is first shown.
                            InputSignDialog inputSignDialog = new InputSignDialog(getActivity(),dataBean);
                            inputSignDialog.show();
                        }
                    });
                    signApplyAdapter.setOnCoverClickListener(new SignApplyAdapter.OnCoverClickListener() {
                        @Override
                        public void onCoverClicked(BaseViewHolder helper, View view) {
                            //跳转用户主页
                            int adapterPosition = helper.getAdapterPosition();
                            SignApplyModel.DataBean.RowsBean dataDTO = mList.get(adapterPosition);
                            Intent in = new Intent(getContext(), UserMainActivity.class);
                            // The user page receives the row's active_id as a string extra named
                            // authorId.
                            in.putExtra("authorId", dataDTO.getActive_id() + "");
                            startActivity(in);
                        }
                    });
                    //手动更改按钮状态
                    signApplyAdapter.setApplyYesClickListener(new SignApplyAdapter.OnApplyYesClickListener() {
                        @Override
                        public void onApplyYesClicked(BaseViewHolder helper, View view) {
                            //同意
                            int adapterPosition = helper.getAdapterPosition();
                            SignApplyModel.DataBean.RowsBean dataDTO = mList.get(adapterPosition);
                            // A payer of 1 approves after a plain confirmation and reuses the
                            // split values, day count and amount already on the row. Any other
                            // payer opens InputSignDialog2 so that these are entered first.
                            if (StringUtils.equals(String.valueOf(dataDTO.getPayer()),"1") ){
                                new AlertDialog.Builder(getContext())
                                        .setCancelable(false)
                                        .setMessage("通过申请")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Arguments map to applyYes in order: discount stays
                                                // discount, shopdiscount goes to shopDiscount,
                                                // carriersdiscount to carriersScore and
                                                // parentdiscount to allShopScore, then daycount and
                                                // amount. The helper lets the response restyle this
                                                // row.
                                                applyYes(dataDTO.getId() + "",helper,""+dataDTO.getDiscount(),""+dataDTO.getShopdiscount(),""+dataDTO.getCarriersdiscount(),""+dataDTO.getParentdiscount(),""+dataDTO.getDaycount(),dataDTO.getAmount());
                                                //同意 更改按钮状态
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            // Cancel does nothing beyond the dialog closing.
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).create().show();
                            }else {
                                //需要输入签约分成
                                InputSignDialog2 inputSignDialog = new InputSignDialog2(getContext(),helper,dataDTO);
                                inputSignDialog.show();
                            }


                        }
                    });
                    signApplyAdapter.setApplyNoClickListener(new SignApplyAdapter.OnApplyNoClickListener() {
                        @Override
                        public void onApplyNoClicked(BaseViewHolder helper, View view) {
                            //拒绝
                            int adapterPosition = helper.getAdapterPosition();
                            SignApplyModel.DataBean.RowsBean dataDTO = mList.get(adapterPosition);
                            // The reject dialog uses the platform AlertDialog with a custom view
                            // that carries its own confirm and cancel buttons. For that reason the
                            // builder gets no button handlers, and those buttons close the dialog
                            // themselves.
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                            View dialogView = View.inflate(getContext(), R.layout.activity_alter_dialog_input, null);
                            builder.setCancelable(false);
                            EditText reasonEdit = dialogView.findViewById(R.id.apply_no_reason);
                            Button apply_yes = dialogView.findViewById(R.id.apply_yes);
                            Button apply_no = dialogView.findViewById(R.id.apply_no);
                            builder.setTitle("请输入拒绝理由").setIcon(R.drawable.important_mark).setView(dialogView).create();
                            // show() returns the dialog instance that the two button handlers
                            // dismiss.
                            android.app.AlertDialog dialog = builder.show();
                            apply_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String reason = reasonEdit.getText().toString().trim();
                                    // A reason that is empty after trimming keeps the dialog open
                                    // and asks for one.
                                    if (!StringUtils.isEmpty(reason)) {
                                        //请求服务器拒绝申请，改变按钮状态
                                       applyNo(dataDTO.getId(),reason,helper);
                                        // The dialog closes as soon as the request is sent; the
                                        // row only changes if the server answers with success.
                                        dialog.dismiss();
                                    } else {
                                        ToastUtils.showShort("请输入不通过原因");
                                    }
                                }
                            });
                            apply_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    });

                }
            }
        });
    }

    private void initData() {
    }

    /**
     * Posts the merchant id and writes the returned total into the given text view when the code
     * is 1. Network and parse failures are silent and leave the view's text as it was.
     * InputSignDialog2 later parses that text as a number when it computes the amount.
     */
    private void getPersonNumInMerchant(String merchantId, TextView tv_active_num) {
        OkHttpUtils
                .post()
                .url(HttpUtils.MERCHANTLIVENUM)
                .addParams("merchant_id",merchantId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantActiveNum merchantNumByActive = new Gson().fromJson(response, MerchantActiveNum.class);
                            if (merchantNumByActive.getCode() == 1) {
                                //获取成功
                                tv_active_num.setText(merchantNumByActive.getData().getTotal()+"");
                            }

                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is involved.
     */
    public void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * 详情弹窗
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {
        /**
         * Row shown by the dialog. Only the two-argument constructor sets it, and iniview and
         * iniData dereference it, so the dialog must be built with a row before it is shown.
         */
        SignApplyModel.DataBean.RowsBean mBean;

        TextView liveTitle,  createTime, endTime, tv_day, tv_cost, tvShare,tv_active_num;
        LinearLayout endTimeLinear, tvActivePhoneLinear;
        TextView tv_active_phone;

        Button bt_pwd_false;
        private Context context;

        private LinearLayout platformLinear, carriersLinear;
        private TextView tvPlatform, tvCarriers;

        /**
         * Leaves mBean null; see the rule on that field.
         */
        public InputSignDialog(@NonNull Context context) {
            super(context, R.style.ShareDialog);
            this.context = context;
        }

        public InputSignDialog(@NonNull Context context, SignApplyModel.DataBean.RowsBean dataBean) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.mBean = dataBean;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_sign_success);
            // onCreate runs when the dialog is first shown. Views are looked up first because
            // iniData writes into them.
            iniview();
            iniData();
        }

        private void iniData() {
            // Both the row's livelist and its title are dereferenced here, so neither may be null.
            liveTitle.setText(mBean.getLivelist().getTitle().toString());
            createTime.setText(mBean.getCreatetime());
            // The end-time and phone rows are always hidden in this dialog.
            endTimeLinear.setVisibility(View.GONE);
            tvActivePhoneLinear.setVisibility(View.GONE);
            // Days get the 天 suffix, and the share field shows the row's shopdiscount followed by
            // %.
            tv_day.setText(mBean.getDaycount() + "天");
            tv_cost.setText(mBean.getAmount());
            tvShare.setText(mBean.getShopdiscount() + "%");
            // The platform and carrier rows, and their values, appear only when the stored
            // sp_groupId is exactly "3"; otherwise the layout's own visibility applies.
            if (StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "3")) {
                platformLinear.setVisibility(View.VISIBLE);
                carriersLinear.setVisibility(View.VISIBLE);
                tvPlatform.setText(mBean.getDiscount()+"");
                tvCarriers.setText(mBean.getCarriersdiscount()+"");
            }
        }

        private void iniview() {
            tv_active_phone = findViewById(R.id.tv_active_phone);
            liveTitle = findViewById(R.id.liveTitle);
            tv_active_num = findViewById(R.id.tv_active_num);
            createTime = findViewById(R.id.createTime);
            endTime = findViewById(R.id.endTime);
            tv_day = findViewById(R.id.tv_day);
            tv_cost = findViewById(R.id.tv_cost);
            tvShare = findViewById(R.id.tvShare);
            endTimeLinear = findViewById(R.id.endTime_linear);
            tvActivePhoneLinear = findViewById(R.id.tv_active_phone_linear);
            bt_pwd_false = findViewById(R.id.bt_pwd_false);

            platformLinear = findViewById(R.id.platform_linear);
            carriersLinear = findViewById(R.id.carriers_linear);

            tvPlatform = findViewById(R.id.tv_platform);
            tvCarriers = findViewById(R.id.tv_carriers);
            bt_pwd_false.setOnClickListener(this);
            tv_active_phone.setOnClickListener(this);



            // Starts the async count lookup for this row's merchant; tv_active_num fills in when
            // the response arrives.
            getPersonNumInMerchant(mBean.getMerchant_id() + "", tv_active_num);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.tv_active_phone:
                    //拨打电话
                    callPhone(tv_active_phone.getText().toString());
                    break;
                default:
                    break;
            }

        }

    }
    /**
     * 输入框弹窗
     */
    public class InputSignDialog2 extends Dialog implements View.OnClickListener {
        /**
         * Row being approved and its view holder. The holder is passed on to applyYes so that a
         * successful answer restyles that row.
         */
        private SignApplyModel.DataBean.RowsBean mBean;
        private BaseViewHolder mhelper;

        private LinearLayout lin1,lin2,lin3,lin1_1,lin2_1,lin3_1;

        private TextView tv_active_num,platformSignScore,tv_cost;
        private Button bt_pwd_false,bt_pwd_true;
        private EditText et_daynum,shopScore,operateScore,allShopScore;

        private boolean flag = true;
        /**
         * getSignScoreQuery fills this with the platform split, and it is read back when the user
         * confirms. It stays empty until that query succeeds.
         */
        private TextView platformScore;

        public InputSignDialog2(@NonNull Context context) {
            super(context, R.style.ShareDialog);

        }

        public InputSignDialog2(@NonNull Context context, BaseViewHolder helper,SignApplyModel.DataBean.RowsBean dataBean) {
            super(context, R.style.ShareDialog);

            this.mBean = dataBean;
            this.mhelper =helper;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_sign);
            iniview();
            iniData();
        }

        private void iniData() {
            // The displayed cost is the row's price times its day count, computed with BigDecimal:
            // a price of 2.5 over 4 days shows 10.0.
            BigDecimal price = new BigDecimal(mBean.getPrice());
            BigDecimal dayCount = new BigDecimal(mBean.getDaycount() + "");
            tv_cost.setText(price.multiply(dayCount).toString());
            getPersonNumInMerchant(mBean.getMerchant_id() + "", tv_active_num);
            // Loads the platform and parent splits for the row's passive user and merchant. This
            // prefills the split fields and attaches the watchers that keep the shop and carrier
            // shares in balance.
            getSignScoreQuery(mBean.getPassive_id() + "",mBean.getMerchant_id() + "",platformScore,allShopScore,shopScore,operateScore);
        }

        private void iniview() {
            tv_active_num = findViewById(R.id.tv_active_num);
            platformSignScore = findViewById(R.id.platform_sign_score);
            tv_cost = findViewById(R.id.tv_cost);
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_daynum = findViewById(R.id.et_daynum);

            platformScore = findViewById(R.id.platform_score);
            shopScore = findViewById(R.id.shop_score);
            operateScore = findViewById(R.id.operate_score);
            allShopScore = findViewById(R.id.all_shop_score);
            lin1= findViewById(R.id.lin1);
            lin2= findViewById(R.id.lin2);
            lin3= findViewById(R.id.lin3);
            lin1_1= findViewById(R.id.lin1_1);
            lin2_1= findViewById(R.id.lin2_1);
            lin3_1= findViewById(R.id.lin3_1);


            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // Only an empty entry and the exact text "0" are turned away here; whatever
                    // the field holds is sent as the day count.
                    String dayNum = et_daynum.getText().toString().trim();
                    if (TextUtils.isEmpty(dayNum)) {
                        ToastUtils.showShort("请输入天数");
                    } else if (StringUtils.equals(dayNum, "0")) {
                        ToastUtils.showShort("请输入大于0的天数");
                        
                    } else {

                        //判断百分比
                        String shopText = shopScore.getText().toString().trim();
                        String operateText = operateScore.getText().toString().trim();
                        String allShopText = allShopScore.getText().toString().trim();
                        // Each of the three editable splits must be filled in, and the checks stop
                        // at the first empty one.
                        if (TextUtils.isEmpty(shopText)) {
                            ToastUtils.showShort("店铺签约分成有误");
                        } else if (TextUtils.isEmpty(operateText)) {
                            ToastUtils.showShort("运营商签约分成有误");
                        } else if (TextUtils.isEmpty(allShopText)) {
                            ToastUtils.showShort("总店铺签约分成有误");

                        } else {
                            //平台
                            final String platText = platformScore.getText().toString().trim();
                            // An empty platform field means the split query has not filled it yet,
                            // so confirming cannot go on.
                            if (StringUtils.isEmpty(platText)) {
                                ToastUtils.showShort("获取签约平台抽成失败,请稍后重试");
                            } else {
                                String plat; 
                                // Any percent sign is stripped so that the value parses as a
                                // number.
                                if (platText.endsWith("%")) {
                                    plat = platText.replace("%", "").trim();
                                }else {
                                    plat = platText;
                                }

                                BigDecimal ShopScore = new BigDecimal(shopText);
                                BigDecimal OperateScore = new BigDecimal(operateText);
                                BigDecimal AllScore = new BigDecimal(allShopText);
                                BigDecimal chai = new BigDecimal("100");
                                BigDecimal plat1 = new BigDecimal(plat);
                                BigDecimal zong = ShopScore.add(OperateScore).add(AllScore).add(plat1);
                                // All four splits must add up to exactly 100, and compareTo
                                // ignores scale, so 100.0 also passes. For example, platform 10,
                                // all-shop 20, shop 40 and carrier 30 sum to 100 and go on to
                                // fetch the unit price, while shop 41 makes 101 and shows the
                                // toast.
                                if (zong.compareTo(chai) == 0) {
                                    //签约金额
                                    OkHttpUtils
                                            .post()
                                            .url(HttpUtils.MERCHANTSIGNPRICE)
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    ToastUtils.showShort("获取签约单价失败") ;
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    try {
                                                        MerchantSignPrice merchantSignPrice = new Gson().fromJson(response, MerchantSignPrice.class);
                                                        if (merchantSignPrice.getCode() == 1) {
                                                            String price = merchantSignPrice.getData().getPrice();
                                                            // The amount sent is the merchant count shown in
                                                            // tv_active_num times the fetched unit price, so 5
                                                            // and "20" give "100". The entered shop, carrier and
                                                            // all-shop texts go out as shopdiscount,
                                                            // carriersdiscount and parentdiscount, while
                                                            // discount comes from the row. A count text that is
                                                            // not a number throws into the catch and shows the
                                                            // price toast.
                                                            applyYes(mBean.getId()+"",mhelper,""+mBean.getDiscount(),shopText,operateText,allShopText,et_daynum.getText().toString().trim(),
                                                                    new  BigDecimal(tv_active_num.getText().toString().trim()).multiply(new BigDecimal(price)).toString());
                                                            // The dialog closes only after a successful price
                                                            // response; any failure leaves it open for another
                                                            // try.
                                                            dismiss();
                                                        }else {
                                                            ToastUtils.showShort("获取签约单价失败") ;
                                                        }
                                                    }catch (Exception e){
                                                        ToastUtils.showShort("获取签约单价失败") ;
                                                    }
                                                }
                                            });

                                } else {

                                    ToastUtils.showShort("订单分成总和,必须为100%");
                                }
                            }

                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Posts the approval with the logged-in user id stored under sp_userId. On code 1 it marks the
     * row as signed through the holder, showing the green status label and hiding the
     * sign_apply_linearlayout group. The server's message is shown whatever the code.
     */
    private void applyYes(String id, BaseViewHolder helper,String discount,String shopDiscount,String carriersScore,String allShopScore,String dayCount,String amount) {
        OkHttpUtils
                .post()
                .url(HttpUtils.ADOPTCONTRACTCHECK)
                .addParams("checkId", id)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("daycount", dayCount)
                .addParams("amount", amount)
                .addParams("discount", discount)
                .addParams("shopdiscount", shopDiscount)
                .addParams("carriersdiscount", carriersScore)
                .addParams("parentdiscount", allShopScore)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast, and the row keeps its controls for
                        // another try.
                        ToastUtils.showLong("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            BaseModleTwo baseModleTwo = new Gson().fromJson(response, BaseModleTwo.class);
                            if (baseModleTwo.getCode() == 1) {
                                //签约申请已通过 改变按钮状态 隐藏linear 并提示
                                helper.setText(R.id.foucs_item_refuse_or_adopt, "已签约");
                                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, R.drawable.conner_view_green);
                                helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
                                helper.setVisible(R.id.sign_apply_linearlayout, false);
                            }
                            ToastUtils.showShort(baseModleTwo.getMsg());
                        } catch (Exception e) {
                            // Parse failures are only logged, and no toast is shown.
                            Log.e("focusStatus", e.getMessage());

                        }
                    }
                });
    }

    /**
     * Posts the rejection with its reason and the stored user id. On code 1 the row gets the red
     * 已失效 label and its action group is hidden, and the server's message is shown for any code.
     */
    private void applyNo(Integer mId, String mMemo,BaseViewHolder helper) {
        OkHttpUtils
                .post()
                .url(HttpUtils.REFUSECONTRACTCHECK)
                .addParams("checkId", mId+"")
                .addParams("memo", mMemo)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures here are only logged, so the user sees no message.
                        Log.e("focusStatus1", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("focusStatus2", response);
                        try {
                            BaseModleTwo baseModleTwo = new Gson().fromJson(response, BaseModleTwo.class);
                            if (baseModleTwo.getCode() == 1) {
                                //签约申请已拒绝 改变按钮状态 隐藏linear 并提示
                                helper.setText(R.id.foucs_item_refuse_or_adopt, "已失效");
                                helper.setBackgroundRes(R.id.foucs_item_refuse_or_adopt, R.drawable.conner_view_red);
                                helper.setVisible(R.id.foucs_item_refuse_or_adopt, true);
                                helper.setVisible(R.id.sign_apply_linearlayout, false);
                            }
                            ToastUtils.showShort(baseModleTwo.getMsg());
                        } catch (Exception e) {
                            Log.e("focusStatus", e.getMessage());

                        }
                    }
                });
    }


    //请求获取平台分成
    private void getSignScoreQuery(String wanghong, String merchant, TextView platformScore, EditText allShopScore, EditText shopScore, EditText operateScore){

        //先获取商家详情中的companyid
        OkHttpUtils
                .post()
                .url(HttpUtils.PERSONINFO)
                .addParams("userId",wanghong)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The first of two chained requests loads the passive user's info,
                            // because its access company_id is a parameter of the split query.
                            MerchantInfo merchantInfo = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, MerchantInfo.class);
                            // On any code other than 1 nothing more happens, so the platform field
                            // stays empty and confirming shows the split-lookup toast.
                            if (merchantInfo.getCode() == 1) {
                                OkHttpUtils
                                        .post()
                                        .url(HttpUtils.QUERYCONTRACTDISCOUNT)
                                        .addParams("merchantId",merchant)
                                        .addParams("companyId", merchantInfo.getData().getAccess().getCompany_id() + "")
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                try {
                                                    QueryContractDiscountModle queryContractDiscountModle = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, QueryContractDiscountModle.class);
                                                    if (queryContractDiscountModle.getCode() == 1) {
                                                        QueryContractDiscountModle.DataBean data = queryContractDiscountModle.getData();
                                                        // The shop and carrier shares split what is left
                                                        // after the platform and parent shares: with
                                                        // discount 10 and parentdiscount 20, both hints read
                                                        // (0-70).
                                                        int discount = data.getDiscount();
                                                        int parentdiscount = data.getParentdiscount();
                                                        // The platform value goes into a text view, and the
                                                        // parent value prefills the all-shop field, which
                                                        // stays editable.
                                                        platformScore.setText(discount+"");
                                                        allShopScore.setText(parentdiscount+"");
                                                        shopScore.setHint("请输入分成(0-" + (100-parentdiscount-discount) + ")");
                                                        operateScore.setHint("请输入分成(0-" + (100-parentdiscount-discount) + ")");



                                                        TextWatcher shopScoreWatcher = new TextWatcher() {
                                                            @Override
                                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                            }

                                                            @Override
                                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                            }

                                                            @Override
                                                            public void afterTextChanged(Editable s) {
                                                                // Empty text is ignored and leaves the toggle
                                                                // unchanged.
                                                                if (!TextUtils.isEmpty(s.toString())) {
                                                                    if (flag) {
                                                                        flag = false;
                                                                        // With a remainder of 70, typing 30 sets the toggle
                                                                        // false and writes 40 to the carrier field, whose
                                                                        // watcher finds it false, sets it true and stops.
                                                                        // Typing 80 instead writes 70 back here and 0 there,
                                                                        // and the nested calls end with the toggle true
                                                                        // again.
                                                                        if (Integer.valueOf(s.toString()) > (100-parentdiscount-discount)) {
                                                                            shopScore.setText((100-parentdiscount-discount) + "");
                                                                            operateScore.setText(0 + "");
                                                                        }else {
                                                                            operateScore.setText(100-discount-parentdiscount- Integer.valueOf(s.toString()) + "");
                                                                        }

                                                                    } else {
                                                                        flag = true;

                                                                    }
                                                                }
                                                            }
                                                        };

                                                        // This mirrors shopScoreWatcher with the fields swapped: the
                                                        // carrier entry is capped, and the shop field takes
                                                        // the rest.
                                                        TextWatcher operateScoreWatcher = new TextWatcher() {
                                                            @Override
                                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                            }

                                                            @Override
                                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                            }

                                                            @Override
                                                            public void afterTextChanged(Editable s) {
                                                                if (!TextUtils.isEmpty(s.toString())) {
                                                                    if (flag) {
                                                                        flag = false;
                                                                        // Typing 80 with a remainder of 70 writes 70 back
                                                                        // here, whose watcher flips the toggle back, then
                                                                        // writes 0 into the shop field, whose watcher writes
                                                                        // 70 here once more; the toggle ends true.
                                                                        if (Integer.valueOf(s.toString()) > (100-parentdiscount-discount)) {
                                                                            operateScore.setText((100-parentdiscount-discount) + "");
                                                                            shopScore.setText(0 + "");
                                                                        }else {
                                                                            shopScore.setText(100-discount-parentdiscount- Integer.valueOf(s.toString()) + "");
                                                                        }
                                                                    } else {
                                                                        flag = true;

                                                                    }
                                                                }
                                                            }
                                                        };

                                                        // The watchers are attached only after a successful
                                                        // query, so before that the two fields take any
                                                        // value without balancing.
                                                        shopScore.addTextChangedListener(shopScoreWatcher);
                                                        operateScore.addTextChangedListener(operateScoreWatcher);
                                                    }else {
                                                        ToastUtils.showShort(queryContractDiscountModle.getMsg());
                                                    }
                                                }catch (Exception e){
                                                    ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                                                }
                                            }
                                        });


                            }

                        }catch (Exception e){

                            // Failures of the first request are only logged, and its network error
                            // callback does nothing.
                            Log.e("initMerchatData", e.getMessage());
                        }
                    }
                });
    }

}
