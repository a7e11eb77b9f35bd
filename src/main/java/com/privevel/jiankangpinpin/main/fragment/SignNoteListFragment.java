package com.privevel.jiankangpinpin.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.CoomperateNoteListAdapter;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.main.model.MerchantActiveNum;
import com.privevel.jiankangpinpin.main.model.MerchantSignPrice;
import com.privevel.jiankangpinpin.main.model.QueryContractDiscountModle;
import com.privevel.jiankangpinpin.main.model.SignListModel;
import com.privevel.jiankangpinpin.view.SpaceItemOddDecoration;
import com.privevel.websocketim.widget.UnreadCountTextView;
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

public class SignNoteListFragment extends Fragment {
    public static SignNoteListFragment newInstance(String authorID) {
        SignNoteListFragment fragment = new SignNoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorID", authorID);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CoomperateNoteListAdapter signNoteListAdapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private String ROW_NUM = "10";
    private int PAGE_NUM = 1;

    private List<SignListModel.DataBean.RowsBean> mList;
    private UnreadCountTextView msgUnreadCoomperate0,msgUnreadCoomperate1,msgUnreadCoomperate2;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sign_note_list_fragment2, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refreshLayout.autoRefresh();
        }
    }

    private void initView(View view) {
        String authorUserId = getArguments().getString("authorID");
        recyclerView = view.findViewById(R.id.recyclerview_focus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_focus);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer(authorUserId, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                PAGE_NUM++;
                getDataFromServer(authorUserId, false);
            }
        });

        getDataFromServer(authorUserId, true);
        msgUnreadCoomperate0 = view.findViewById(R.id.msg_unread_coomperate0);
        msgUnreadCoomperate1 = view.findViewById(R.id.msg_unread_coomperate1);
        msgUnreadCoomperate2 = view.findViewById(R.id.msg_unread_coomperate2);
        TextView cooperateDoButton0=view.findViewById(R.id.cooperate_do_button0);
        TextView cooperateDoButton1=view.findViewById(R.id.cooperate_do_button1);
        TextView cooperateDoButton2=view.findViewById(R.id.cooperate_do_button2);
        TextView cooperateDoButton3=view.findViewById(R.id.cooperate_do_button3);
        TextView cooperateDoButton4=view.findViewById(R.id.cooperate_do_button4);
        TextView cooperateDoButton5=view.findViewById(R.id.cooperate_do_button5);
        TextView cooperateDoView0=view.findViewById(R.id.cooperate_do_view0);
        TextView cooperateDoView1=view.findViewById(R.id.cooperate_do_view1);
        TextView cooperateDoView2=view.findViewById(R.id.cooperate_do_view2);
        TextView cooperateDoView3=view.findViewById(R.id.cooperate_do_view3);
        TextView cooperateDoView4=view.findViewById(R.id.cooperate_do_view4);
        TextView cooperateDoView5=view.findViewById(R.id.cooperate_do_view5);

        List<TextView> buttonList = new ArrayList<>();
        List<TextView> buttonViewList = new ArrayList<>();
        buttonList.add(cooperateDoButton0);
        buttonList.add(cooperateDoButton1);
        buttonList.add(cooperateDoButton2);
        buttonList.add(cooperateDoButton3);
        buttonList.add(cooperateDoButton4);
        buttonList.add(cooperateDoButton5);

        buttonViewList.add(cooperateDoView0);
        buttonViewList.add(cooperateDoView1);
        buttonViewList.add(cooperateDoView2);
        buttonViewList.add(cooperateDoView3);
        buttonViewList.add(cooperateDoView4);
        buttonViewList.add(cooperateDoView5);

        changeButtonColor(buttonList,buttonViewList,0,true);

        cooperateDoButton0.setOnClickListener(new ClickUtils.OnDebouncingClickListener(){
            @Override
            public void onDebouncingClick(View v) {
                selectPage=4;
                PAGE_NUM=1;
                changeButtonColor(buttonList,buttonViewList,0,false);
                getDataFromServer(authorUserId, true);
            }
        });

        cooperateDoButton1.setOnClickListener(new ClickUtils.OnDebouncingClickListener(){
            @Override
            public void onDebouncingClick(View v) {
                selectPage=0;
                PAGE_NUM=1;
                changeButtonColor(buttonList,buttonViewList,1,false);
                getDataFromServer(authorUserId, true);
            }
        });
        cooperateDoButton2.setOnClickListener(new ClickUtils.OnDebouncingClickListener(){
            @Override
            public void onDebouncingClick(View v) {
                selectPage=1;
                PAGE_NUM=1;
                changeButtonColor(buttonList,buttonViewList,2,false);
                getDataFromServer(authorUserId, true);
            }
        });
        cooperateDoButton3.setOnClickListener(new ClickUtils.OnDebouncingClickListener(){
            @Override
            public void onDebouncingClick(View v) {
                selectPage=2;
                PAGE_NUM=1;
                changeButtonColor(buttonList,buttonViewList,3,false);
                getDataFromServer(authorUserId, true);
            }
        });
        cooperateDoButton4.setOnClickListener(new ClickUtils.OnDebouncingClickListener(){
            @Override
            public void onDebouncingClick(View v) {
                selectPage=3;
                PAGE_NUM=1;
                changeButtonColor(buttonList,buttonViewList,4,false);
                getDataFromServer(authorUserId, true);
            }
        });
        cooperateDoButton5.setOnClickListener(new ClickUtils.OnDebouncingClickListener(){
            @Override
            public void onDebouncingClick(View v) {
                selectPage=5;
                PAGE_NUM=1;
                changeButtonColor(buttonList,buttonViewList,5,false);
                getDataFromServer(authorUserId, true);
            }
        });
    }
    private void changeButtonColor(List<TextView> list, List<TextView> list1, int position,boolean isInit) {
        if(!isInit){
            Intent intent = new Intent();
            intent.putExtra("no_read_type", "2");
            intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
            getContext().sendBroadcast(intent);
        }
        Resources resources = getContext().getResources();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextColor(resources.getColor(R.color.colorTextG3));
            list1.get(i).setVisibility(View.GONE);
        }
        for (TextView textView:list
             ) {
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = 100;
            textView.setLayoutParams(lp);
        }
        ViewGroup.LayoutParams lp = list.get(position).getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = 120;
        list.get(position).setLayoutParams(lp);
        switch (position) {
            case 0:
                list.get(0).setTextColor(resources.getColor( R.color.coomperate_sign_fragment));
                list1.get(0).setVisibility(View.VISIBLE);
                break;
            case 1:
                list.get(1).setTextColor(resources.getColor( R.color.coomperate_sign_fragment));
                list1.get(1).setVisibility(View.VISIBLE);
                break;
            case 2:
                list.get(2).setTextColor(resources.getColor( R.color.coomperate_sign_fragment));
                list1.get(2).setVisibility(View.VISIBLE);
                break;
            case 3:
                list.get(3).setTextColor(resources.getColor( R.color.coomperate_sign_fragment));
                list1.get(3).setVisibility(View.VISIBLE);
                break;
            case 4:
                list.get(4).setTextColor(resources.getColor( R.color.coomperate_sign_fragment));
                list1.get(4).setVisibility(View.VISIBLE);
                break;
            case 5:
                list.get(5).setTextColor(resources.getColor( R.color.coomperate_sign_fragment));
                list1.get(5).setVisibility(View.VISIBLE);
                break;
        }
    }
    public void changeButtonSignReadNum(int readNum0,int readNum1,int readNum2){
        if (msgUnreadCoomperate0 != null) {
            if (readNum2 > 0) {
                msgUnreadCoomperate0.setVisibility(View.VISIBLE);
                if(readNum2>99){
                    msgUnreadCoomperate0.setText("99+");
                }else{
                    msgUnreadCoomperate0.setText(readNum2+"");
                }
            } else {
                msgUnreadCoomperate0.setVisibility(View.GONE);
            }
        }
        if (msgUnreadCoomperate1 != null) {
            if (readNum0 > 0) {
                msgUnreadCoomperate1.setVisibility(View.VISIBLE);
                if(readNum0>99){
                    msgUnreadCoomperate1.setText("99+");
                }else{
                    msgUnreadCoomperate1.setText(readNum0+"");
                }
            } else {
                msgUnreadCoomperate1.setVisibility(View.GONE);
            }
        }
        if (msgUnreadCoomperate2 != null) {
            if (readNum1 > 0) {
                msgUnreadCoomperate2.setVisibility(View.VISIBLE);
                if(readNum1>99){
                    msgUnreadCoomperate2.setText("99+");
                }else{
                    msgUnreadCoomperate2.setText(readNum1+"");
                }
            } else {
                msgUnreadCoomperate2.setVisibility(View.GONE);
            }
        }
    }
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private int selectPage=4;

    public void refreshData(String userIds) {
        PAGE_NUM = 1;
        getDataFromServer(userIds, true);
    }

    private void getDataFromServer(String userId, boolean isChongZhi) {
        if (!StringUtils.isEmpty(userId)) {
            final int page = PAGE_NUM;
            OkHttpUtils
                    .get()
                    .url(HttpUtils.CONTRACTGETCONTRACTLIST)
                    .addParams("userId", userId)
                    .addParams("page", page + "")
                    .addParams("size", ROW_NUM)
                    .addParams("status", selectPage + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("Merchant_id", response);
                            try {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                                        .create();
                                SignListModel signListModel = gson.fromJson(response, SignListModel.class);
                                if (signListModel.getCode() == 1) {
                                    if(page>1){
                                        mList.addAll(signListModel.getData().getRows());
                                        signNoteListAdapter.notifyDataSetChanged();
                                    }else{
                                        mList = new ArrayList<>();
                                        mList.addAll(signListModel.getData().getRows());
                                        signNoteListAdapter = new CoomperateNoteListAdapter(getContext(), mList, 0);
                                        recyclerView.setAdapter(signNoteListAdapter);
                                    }
                                } else {
                                    if (isChongZhi) {
                                        if (mList != null) {
                                            mList.clear();
                                        }
                                        if (signNoteListAdapter != null) {
                                            signNoteListAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    ToastUtils.showShort(signListModel.getMsg());
                                }
                            } catch (Exception e) {
                                ToastUtils.showShort("网络异常,请稍后再试");
                            }
                            if (signNoteListAdapter != null) {
                                signNoteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        int id = view.getId();
                                        switch (id) {
                                            case R.id.invite_ok:
                                                SignListModel.DataBean.RowsBean bean = mList.get(position);
                                                new InputSignDialog2(getContext(), position, bean).show();
                                                break;
                                            case R.id.invite_refuse:

                                                SignListModel.DataBean.RowsBean rowBean = mList.get(position);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                                View dialogView = View.inflate(getContext(), R.layout.activity_alter_dialog_input, null);
                                                builder.setCancelable(false);
                                                EditText reasonEdit = dialogView.findViewById(R.id.apply_no_reason);
                                                Button applyYesButton = dialogView.findViewById(R.id.apply_yes);
                                                Button applyNoButton = dialogView.findViewById(R.id.apply_no);
                                                builder.setTitle("请输入拒绝理由").setIcon(R.drawable.important_mark).setView(dialogView).create();
                                                AlertDialog dialog = builder.show();
                                                applyYesButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String reason = reasonEdit.getText().toString().trim();
                                                        if (!StringUtils.isEmpty(reason)) {
                                                            refuseApply(position, reason, rowBean);
                                                            dialog.dismiss();
                                                        } else {
                                                            ToastUtils.showShort("请输入不通过原因");
                                                        }
                                                    }
                                                });
                                                applyNoButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                break;
                                            case R.id.cancel_stop_invite:

                                                AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                                                View dialogView2 = View.inflate(getContext(), R.layout.activity_alter_dialog_input, null);
                                                builder2.setCancelable(false);
                                                EditText reasonEdit2 = dialogView2.findViewById(R.id.apply_no_reason);
                                                Button applyYesButton2 = dialogView2.findViewById(R.id.apply_yes);
                                                Button applyNoButton2 = dialogView2.findViewById(R.id.apply_no);
                                                builder2.setTitle("请输入撤销理由").setIcon(R.drawable.important_mark).setView(dialogView2).create();
                                                AlertDialog dialog2 = builder2.show();
                                                applyYesButton2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String reason = reasonEdit2.getText().toString().trim();
                                                        if (!StringUtils.isEmpty(reason)) {
                                                            cancelInvite(position, reason, mList.get(position));
                                                            dialog2.dismiss();
                                                        } else {
                                                            ToastUtils.showShort("请输入撤销原因");
                                                        }
                                                    }
                                                });
                                                applyNoButton2.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog2.dismiss();
                                                    }
                                                });
                                                break;
                                            case R.id.start_ok:
                                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext(), R.style.dialogTheme);
                                                builder1.setCancelable(false).setMessage("同意签约")
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                applyYes(position, mList.get(position).getId() + "", mList.get(position).getList_id() + "");
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).create().show();
                                                break;
                                            case R.id.start_refuse:

                                                AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
                                                View dialogView3 = View.inflate(getContext(), R.layout.activity_alter_dialog_input, null);
                                                builder3.setCancelable(false);
                                                EditText reasonEdit3 = dialogView3.findViewById(R.id.apply_no_reason);
                                                Button applyYesButton3 = dialogView3.findViewById(R.id.apply_yes);
                                                Button applyNoButton3 = dialogView3.findViewById(R.id.apply_no);
                                                builder3.setTitle("请输入拒绝理由").setIcon(R.drawable.important_mark).setView(dialogView3).create();
                                                AlertDialog dialog3 = builder3.show();
                                                applyYesButton3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String reason = reasonEdit3.getText().toString().trim();
                                                        if (!StringUtils.isEmpty(reason)) {
                                                            applyNo(position, reason, mList.get(position).getId() + "", mList.get(position).getList_id() + "");
                                                            dialog3.dismiss();
                                                        } else {
                                                            ToastUtils.showShort("请输入不通过原因");
                                                        }
                                                    }
                                                });
                                                applyNoButton3.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog3.dismiss();
                                                    }
                                                });
                                                break;
                                            case R.id.stop_do:
                                                AlertDialog.Builder builder4 = new AlertDialog.Builder(getContext(), R.style.dialogTheme);
                                                builder4.setCancelable(false).setMessage("发起终止签约")
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                applyStopStart(position, mList.get(position).getId() + "");
                                                            }
                                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).create().show();
                                                break;
                                            case R.id.cancel_apply: {
                                                AlertDialog.Builder builder5 = new AlertDialog.Builder(getContext());
                                                View dialogView5 = View.inflate(getContext(), R.layout.activity_alter_dialog_input, null);
                                                builder5.setCancelable(false);
                                                EditText reasonEdit5 = dialogView5.findViewById(R.id.apply_no_reason);
                                                Button applyYesButton5 = dialogView5.findViewById(R.id.apply_yes);
                                                Button applyNoButton5 = dialogView5.findViewById(R.id.apply_no);
                                                builder5.setTitle("请输入撤销签约申请理由").setIcon(R.drawable.important_mark).setView(dialogView5).create();
                                                AlertDialog dialog5 = builder5.show();
                                                applyYesButton5.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String reason = reasonEdit5.getText().toString().trim();
                                                        if (!StringUtils.isEmpty(reason)) {
                                                            Cancelapply(position, reason, mList.get(position).getId() + "", mList.get(position).getList_id() + "");
                                                            dialog5.dismiss();
                                                        } else {
                                                            ToastUtils.showShort("请输入撤销原因");
                                                        }
                                                    }
                                                });
                                                applyNoButton5.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog5.dismiss();

                                                    }
                                                });
                                                break;
                                            }
                                            case R.id.cancel_stop_apply: {
                                                AlertDialog.Builder builder5 = new AlertDialog.Builder(getContext());
                                                View dialogView5 = View.inflate(getContext(), R.layout.activity_alter_dialog_input, null);
                                                builder5.setCancelable(false);
                                                EditText reasonEdit5 = dialogView5.findViewById(R.id.apply_no_reason);
                                                Button applyYesButton5 = dialogView5.findViewById(R.id.apply_yes);
                                                Button applyNoButton5 = dialogView5.findViewById(R.id.apply_no);
                                                builder5.setTitle("请输入撤销理由").setIcon(R.drawable.important_mark).setView(dialogView5).create();
                                                AlertDialog dialog5 = builder5.show();
                                                applyYesButton5.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String reason = reasonEdit5.getText().toString().trim();
                                                        if (!StringUtils.isEmpty(reason)) {
                                                            applyStopCancel(position, reason, mList.get(position).getId() + "", mList.get(position).getList_id() + "");
                                                            dialog5.dismiss();
                                                        } else {
                                                            ToastUtils.showShort("请输入撤销原因");
                                                        }
                                                    }
                                                });
                                                applyNoButton5.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog5.dismiss();

                                                    }
                                                });
                                                break;
                                            }
                                        }
                                    }
                                });

                            }
                        }
                    });
        }
    }

    private void refuseApply(Integer position, String reason, SignListModel.DataBean.RowsBean bean) {
        OkHttpUtils.post().url(HttpUtils.CONTRACTREFUSEINVITE)
                .addParams("checkId", bean.getId() + "")
                .addParams("listId", bean.getList_id() + "")
                .addParams("memo", reason)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("focusStatus1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private void cancelInvite(Integer position, String reason, SignListModel.DataBean.RowsBean bean) {
        OkHttpUtils.post().url(HttpUtils.CONTRACTREVOKEINVITE)
                .addParams("checkId", bean.getId() + "")
                .addParams("listId", bean.getList_id() + "")
                .addParams("memo", reason)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("focusStatus1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private String signOnePriceNum = null;

    private void AcceptApply(Integer position, String listId, String shopDiscount, String carriersDiscount, String parentDiscount, String discount, String dayCount, String personNum, SignListModel.DataBean.RowsBean bean) {
        OkHttpUtils.post().url(HttpUtils.CONTRACTADOPTINVITE)
                .addParams("checkId", bean.getId() + "")
                .addParams("listId", listId)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("price", signOnePriceNum)
                .addParams("daycount", dayCount)
                .addParams("personnum", personNum)
                .addParams("amount", new BigDecimal(personNum).multiply(new BigDecimal(signOnePriceNum)).toString())
                .addParams("discount", discount)
                .addParams("shopdiscount", shopDiscount)
                .addParams("carriersdiscount", carriersDiscount)
                .addParams("parentdiscount", parentDiscount)
                .addParams("payer", SPStaticUtils.getString("sp_groupId").equals("3")?"1":"2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private void applyYes(Integer position, String id, String list_id) {
        OkHttpUtils.post().url(HttpUtils.ADOPTCONTRACTCHECK)
                .addParams("checkId", id)
                .addParams("listId", list_id)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private void applyNo(Integer position, String reason, String id, String list_id) {
        OkHttpUtils.post().url(HttpUtils.REFUSECONTRACTCHECK)
                .addParams("checkId", id)
                .addParams("listId", list_id)
                .addParams("memo", reason)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("focusStatus1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private void applyStopStart(Integer position, String id) {
        OkHttpUtils.post().url(HttpUtils.CONTRACTINSERTSTOPCONTRACTCHECK)
                .addParams("checkId", id)
                .addParams("typer", StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "3") ? "1" : "2")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("focusStatus1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private void Cancelapply(Integer position, String reason, String id, String list_id) {
        OkHttpUtils.post().url(HttpUtils.CONTRACTREVOKECONTRACTCHECK)
                .addParams("checkId", id)
                .addParams("listId", list_id)
                .addParams("memo", reason)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("focusStatus1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private void applyStopCancel(Integer position, String reason, String id, String list_id) {
        OkHttpUtils.post().url(HttpUtils.REVOKESTOPCOOPERATE)
                .addParams("checkId", id)
                .addParams("listId", list_id)
                .addParams("memo", reason)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("focusStatus1", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("focusStatus2", response);
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("no_read_type", "2");
                        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                        getContext().sendBroadcast(intent);
                        refreshLayout.autoRefresh(500);
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    LogUtils.e("focusStatus", e.getMessage());
                }
            }
        });
    }

    private boolean flag = true;

    public class InputSignDialog2 extends Dialog implements View.OnClickListener {

        private Button bt_pwd_false, bt_pwd_true;
        private EditText et_daynum;
        private TextView platformSignScore, tv_cost, tv_active_num;
        private TextView platformScore;
        private EditText shopScore;
        private EditText operateScore;
        private EditText allShopScore;
        private LinearLayout lin1, lin2, lin3, lin1_1, lin2_1, lin3_1,lin5, lin6;
        private TextView operateScore52, operateScore62;
        private boolean flag = true;
        private Integer mindex;
        private SignListModel.DataBean.RowsBean mBean;

        public InputSignDialog2(Context context) {
            super(context, R.style.ShareDialog);
        }

        public InputSignDialog2(Context context, Integer index, SignListModel.DataBean.RowsBean bean) {
            super(context, R.style.ShareDialog);
            mBean = bean;
            mindex = index;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_sign);
            iniview();
            iniData();
        }

        private void iniData() {
            tv_cost.setText("0");
            getOrderScore(1, platformSignScore, lin5, lin6, operateScore52, operateScore62);
            getPersonNumInMerchant(mList.get(mindex).getMerchant_id()+"", tv_active_num, tv_cost);
            getSignScoreQuery(mList.get(mindex).getMerchant_id()+"", platformScore, allShopScore, shopScore, operateScore);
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
            lin1 = findViewById(R.id.lin1);
            lin2 = findViewById(R.id.lin2);
            lin3 = findViewById(R.id.lin3);
            lin5 = findViewById(R.id.lin5);
            lin6 = findViewById(R.id.lin6);
            lin1_1 = findViewById(R.id.lin1_1);
            lin2_1 = findViewById(R.id.lin2_1);
            lin3_1 = findViewById(R.id.lin3_1);
            lin5 = findViewById(R.id.lin5);
            lin6 = findViewById(R.id.lin6);
            operateScore52 = findViewById(R.id.operate_score5_2);
            operateScore62 = findViewById(R.id.operate_score6_2);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    String daynum = et_daynum.getText().toString().trim();
                    if (TextUtils.isEmpty(daynum)) {
                        ToastUtils.showShort("请输入天数");
                        return;
                    } else if (StringUtils.equals(daynum, "0")) {
                        ToastUtils.showShort("请输入大于0的天数");
                        return;
                    }
                    String shopDiscount = shopScore.getText().toString().trim();
                    String carriersDiscount = operateScore.getText().toString().trim();
                    String parentDiscount = allShopScore.getText().toString().trim();

                    if (TextUtils.isEmpty(shopDiscount)) {
                        ToastUtils.showShort("店铺签约分成有误");
                        return;
                    }
                    if (TextUtils.isEmpty(carriersDiscount)) {
                        ToastUtils.showShort("运营商签约分成有误");
                        return;
                    }
                    if (TextUtils.isEmpty(parentDiscount)) {
                        ToastUtils.showShort("总店铺签约分成有误");
                        return;
                    }
                    String discount = platformScore.getText().toString().trim();
                    if(StringUtils.isEmpty(discount)){
                        ToastUtils.showShort("获取签约平台抽成失败,请稍后重试");
                        return;
                    }
                    if (discount.endsWith("%")) {
                        discount = discount.replace("%", "").trim();
                    }

                    if (new BigDecimal(shopDiscount).add(new BigDecimal(carriersDiscount)).add(new BigDecimal(parentDiscount)).add(new BigDecimal(discount)).compareTo(new BigDecimal("100")) != 0) {
                        ToastUtils.showShort("订单分成总和,必须为100%");
                        return;
                    }
                    if(signOnePriceNum!=null){
                        AcceptApply(mindex, mBean.getList_id()+"", shopDiscount, carriersDiscount, parentDiscount, discount, et_daynum.getText().toString().trim(), tv_active_num.getText().toString().trim(), mBean);
                        dismiss();
                    }else{
                        ToastUtils.showShort("获取签约单价失败,请重试");
                    }
                    break;
            }
        }
    }


    private void getOrderScore(Integer flag, TextView platformSignScore, LinearLayout lin5, LinearLayout lin6, TextView operateScore52, TextView operateScore62) {
        OkHttpUtils.post().url(HttpUtils.GETPLATFORMORDERCOUNT).addParams("companyId", SPStaticUtils.getString("sp_companyId")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(flag==1){
                    ToastUtils.showShort("获取平台订单抽成失败");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    MerchantSignPrice merchantSignPriceModel = gson.fromJson(response, MerchantSignPrice.class);
                    if (merchantSignPriceModel.getCode() == 1) {
                        String datas = merchantSignPriceModel.getData().getCount()+"";
                        if(flag==1){
                            platformSignScore.setText(datas+" %");
                            int addcommission_goods = merchantSignPriceModel.getData().getAddcommission_goods();
                            int addcommission_course = merchantSignPriceModel.getData().getAddcommission_course();

                            if(addcommission_goods>0){
                                lin5.setVisibility(View.VISIBLE);
                                operateScore52.setText("商品订单要收取运营商（商品总额*"+addcommission_goods+"%）手续费");
                            }else{
                                lin5.setVisibility(View.GONE);
                            }

                            if(addcommission_course>0){
                                lin6.setVisibility(View.VISIBLE);
                                operateScore62.setText("课程订单要收取运营商（商品总额*"+addcommission_course+"%）手续费");
                            }else{
                                lin6.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        ToastUtils.showShort(merchantSignPriceModel.getMsg());
                    }
                } catch (Exception e) {
                    if(flag==1){
                        ToastUtils.showShort("获取平台订单抽成失败");
                    }
                }
            }
        });
    }

    private void getSignScoreQuery(String merchantId, TextView platformScore, EditText allShopScoree, EditText shopScoree, EditText operateScoree) {
        OkHttpUtils.post().url(HttpUtils.QUERYCONTRACTDISCOUNT).addParams("merchantId",merchantId).addParams("companyId",SPStaticUtils.getString("sp_companyId")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    QueryContractDiscountModle queryContractDiscountModle = gson.fromJson(response, QueryContractDiscountModle.class);
                    if(queryContractDiscountModle.getCode()==1){
                        QueryContractDiscountModle.DataBean data = queryContractDiscountModle.getData();
                        int mdiscount = data.getDiscount();
                        int mparentdiscount = data.getParentdiscount();
                        platformScore.setText(mdiscount+"");
                        allShopScoree.setText(mparentdiscount+"");
                        shopScoree.setHint("请输入分成(0-"+(100-mparentdiscount-mdiscount)+")");
                        operateScoree.setHint("请输入分成(0-"+(100-mparentdiscount-mdiscount)+")");
                        // flag keeps the two watchers from re-triggering each other when one sets the other's text
                        class ShopScoreWatcher implements TextWatcher {
                            @Override
                            public void afterTextChanged(Editable s) {
                                if (!TextUtils.isEmpty(s.toString())) {
                                    if (flag) {
                                        flag = false;
                                        if(Integer.valueOf(s.toString())>(100-mparentdiscount-mdiscount)){
                                            shopScoree.setText((100-mparentdiscount-mdiscount)+"");
                                            operateScoree.setText(0+"");
                                        }else{
                                            operateScoree.setText((100-mdiscount-mparentdiscount-Integer.valueOf(s.toString()))+"");
                                        }
                                    } else {
                                        flag = true;
                                    }
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        }

                        ShopScoreWatcher shopScoreWatcher = new ShopScoreWatcher();

                        class OperateScoreWatcher implements TextWatcher {
                            @Override
                            public void afterTextChanged(Editable s) {
                                if (!TextUtils.isEmpty(s.toString())) {
                                    if (flag) {
                                        flag = false;
                                        if(Integer.valueOf(s.toString())>(100-mparentdiscount-mdiscount)){
                                            operateScoree.setText((100-mparentdiscount-mdiscount)+"");
                                            shopScoree.setText(0+"");
                                        }else{
                                            shopScoree.setText((100-mdiscount-mparentdiscount-Integer.valueOf(s.toString()))+"");
                                        }
                                    } else {
                                        flag = true;
                                    }
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        }

                        OperateScoreWatcher operateScoreWatcher = new OperateScoreWatcher();

                        shopScoree.addTextChangedListener(shopScoreWatcher);
                        operateScoree.addTextChangedListener(operateScoreWatcher);
                    }else{
                        ToastUtils.showShort(queryContractDiscountModle.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                }
            }
        });
    }

    private void getPersonNumInMerchant(String merchantId, TextView tvacrivenum, TextView tv_cost) {
        OkHttpUtils.post().url(HttpUtils.MERCHANTLIVENUM).addParams("merchant_id", merchantId).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    MerchantActiveNum merchantActiveNumModel = gson.fromJson(response, MerchantActiveNum.class);
                    if (merchantActiveNumModel.getCode() == 1) {
                        tvacrivenum.setText(merchantActiveNumModel.getData().getTotal() + "");
                        getSignOnePrice(merchantActiveNumModel.getData().getTotal() + "", tv_cost);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void getSignOnePrice(String personNum, TextView tv_cost) {
        OkHttpUtils.post().url(HttpUtils.MERCHANTSIGNPRICE).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    MerchantSignPrice merchantSignPriceModel = gson.fromJson(response, MerchantSignPrice.class);
                    if (merchantSignPriceModel.getCode() == 1) {
                        signOnePriceNum = merchantSignPriceModel.getData().getPrice()+"";
                        tv_cost.setText(new BigDecimal(merchantSignPriceModel.getData().getPrice()+"").multiply(new BigDecimal(personNum)).toString());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void initData() {

    }

}
