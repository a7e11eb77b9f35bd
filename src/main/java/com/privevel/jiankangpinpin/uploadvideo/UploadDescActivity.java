/*
 * Uploads a local video file with a title and can link it to one item picked from one of two paged
 * lists. initView reads the file path from the intent and checks the title, then uploadVideo posts
 * the file with live progress and, on success, sends a second request that registers the returned
 * URL, cover and id along with type and product fields. The radio buttons set productType and open
 * a shared popup that getShoplist2 or getShoplist3 fills page by page; both share pageNum and
 * write the picked row's id into productId. The registration reply, and an upload reply that fails
 * or doesn't parse, end in toastAndFinish, which closes the screen with result code 2.
 */
package com.privevel.jiankangpinpin.uploadvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.ShopListUpVideoAdapter;
import com.privevel.jiankangpinpin.adapter.ShopListUpVideoAdapter3;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.UploadShortVideoModel;
import com.privevel.jiankangpinpin.login.model.UploadVideoServer;
import com.privevel.jiankangpinpin.main.model.ShopListData;
import com.privevel.jiankangpinpin.main.model.ShopListData3;
import com.privevel.jiankangpinpin.view.CircularProgressView;
import com.privevel.jiankangpinpin.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps all list, paging and selection state in fields, because the network callbacks, the popup
 * listeners and uploadVideo all read and change it.
 */
public class UploadDescActivity extends BaseActivity {

    /**
     * Becomes the File that uploadVideo sends as the "video" part.
     */
    private String path;
    /**
     * Progress views: inProgress updates the bar and the percent label, and flProgress is the
     * overlay around them that the upload button makes visible.
     */
    private CircularProgressView progressBar;
    private FrameLayout flProgress;
    private TextView tvProgress;
    private Spinner spinner;

    /**
     * Sent as the "type" field of the registration request; stays "2" unless the spinner listener
     * sets it.
     */
    private String selectId = "2";
    private String sp_groupId;
    /**
     * Created once in initShop and reused: each list opening swaps in a new content view, and the
     * list callbacks show and dismiss this same window.
     */
    private PopupWindow popupWindow;
    private RadioButton rbMall;
    private RadioButton rbShop;
    private RadioButton rbTecVideo;
    /**
     * Id of the picked row as text, sent as "productId" when a product type is set; "0" when
     * nothing is picked, and set back to "0" whenever the checked radio changes.
     */
    String productId = "0";
    String productStatus = "0";
    /**
     * "0" means no product is attached (the shop radio sets it back). "1" is set by the technology
     * radio and "2" by the mall radio, and either value selects which list supplies productId.
     */
    String productType = "0";

    private SmartRefreshLayout refreshLayout;
    private ShopListUpVideoAdapter shopListAdapter;
    /**
     * Rows shown in the popup, built up across pages: page 1 replaces the list and adapter and
     * later pages are appended, so an index here counts every loaded page.
     */
    private List<ShopListData.DataBean.RowsBean> shopDataList2;
    private ShopListUpVideoAdapter3 shopListAdapter3;
    private List<ShopListData3.DataBean.RowsBean> shopDataList3;

    /**
     * Index in the matching list of the last checked row. It starts at 0, so the first row of page
     * 1 shows as selected and its id is used for that list until another row is checked.
     */
    private int selectAdapterPositionShop2 = 0;
    private int selectAdapterPositionShop3 = 0;
    private String[] spinnerItems = {"店铺", "普通用户"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText("上传视频");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent() != null) {
            // An empty path extra leaves path null: the upload button then refuses with a
            // message, as there is no video to upload.
            if (!getIntent().getStringExtra("path").equals(""))
                path = getIntent().getStringExtra("path");
        }
        progressBar = findViewById(R.id.progress);
        tvProgress = findViewById(R.id.txt_progress);
        flProgress = findViewById(R.id.fl_progress);
        EditText tvDesc = findViewById(R.id.tv_desc);
        Button btnUpload = findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvDesc.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入视频标题再发布");
                } else if (tvDesc.getText().length() > 20) {
                    ToastUtils.showShort("标题不能超过20个字");
                } else if (path == null) {
                    ToastUtils.showShort("上传失败，没有视频文件");
                } else {
                    // The progress overlay is shown before the request starts. Only a finishing
                    // call through toastAndFinish() takes it away, by closing the screen.
                    flProgress.setVisibility(View.VISIBLE);
                    uploadVideo(path, tvDesc.getText().toString());
                }
            }
        });
        spinner = findViewById(R.id.upload_desc_spinner);
        sp_groupId = SPStaticUtils.getString("sp_groupId");
        initShop();
    }

    private void initShop() {
        RadioGroup radioGroup = findViewById(R.id.rgShop);
        popupWindow = new PopupWindow();
        rbTecVideo = findViewById(R.id.rbTec);
        rbMall = findViewById(R.id.rbMall);
        rbShop = findViewById(R.id.rbShop);
        rbShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 matches neither branch in getRadioProductList, so this radio loads no
                // list and shows no popup, and no product goes with the video.
                productType = "0";
                getRadioProductList(radioGroup, 1, HttpUtils.SHOP_LIST);
            }
        });
        rbTecVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productType = "1";
                getRadioProductList(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
            }
        });
        rbMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productType = "2";
                getRadioProductList(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                productId = "0";
            }
        });

    }

    /**
     * Shared by both lists and reset to 1 each time a list is opened; pageSize is a string because
     * it is sent as a request parameter and parsed only for the selection offset.
     */
    int pageNum = 1;
    String pageSize = "10";

    /**
     * Builds a fresh popup view for one list and requests its first page; the popup itself is
     * shown by that request's response handler. listType 2 loads through getShoplist2 and 3
     * through getShoplist3, while 1 builds the view but loads nothing.
     */
    private void getRadioProductList(RadioGroup radioGroup, Integer listType, String url) {
        // Every opening starts from page 1, so the list and adapter are rebuilt and pages loaded
        // before are dropped.
        pageNum = 1;
        final View view = View.inflate(this, R.layout.short_video_alert, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView recyclerviewShop = view.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewShop.setLayoutManager(linearLayoutManager);
        recyclerviewShop.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_shop);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, not after the reply; page 1 is then
                // fetched again, which rebuilds the list and adapter.
                refreshLayout.finishRefresh();
                pageNum = 1;
                if (listType == 2)
                    getShoplist2(radioGroup, recyclerviewShop, url);
                else if (listType == 3)
                    getShoplist3(radioGroup, recyclerviewShop, url);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the next page and appends its rows. pageNum is raised even if the server
                // then answers that there are no more rows.
                refreshLayout.finishLoadMore();
                pageNum = pageNum + 1;
                if (listType == 2)
                    getShoplist2(radioGroup, recyclerviewShop, url);
                else if (listType == 3)
                    getShoplist3(radioGroup, recyclerviewShop, url);
            }
        });

        popupWindow.setContentView(view);
        // Width is three quarters of the screen width, for example 810 px on a 1080 px wide
        // screen; height is a fixed 350 dp converted to pixels.
        popupWindow.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
        popupWindow.setHeight(UIUtils.dp2Px(350));
        // 背景变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open (index 1 opens none). The dismiss
        // listener sets alpha back to 1.
        lp.alpha = listType == 1 ? 1f : 0.5f;
        getWindow().setAttributes(lp);

        // 关闭时恢复背景亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it, which runs the dismiss listener and restores the brightness.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Only the first page request starts here; nothing is shown until its response handler
        // runs.
        if (listType == 2)
            getShoplist2(radioGroup, recyclerviewShop, url);
        else if (listType == 3)
            getShoplist3(radioGroup, recyclerviewShop, url);
    }


    /**
     * Posts for one page of the list opened by the technology radio, keyed by the stored shop and
     * user ids. Code 1 means rows came back; any other code gives a toast whose wording depends on
     * whether this was page 1.
     */
    private void getShoplist2(RadioGroup radioGroup, RecyclerView recyclerviewShop, String url) {
        OkHttpUtils.post()
                .url(url)
                .addParams("pageNum", pageNum + "")
                .addParams("pageSize", pageSize)
                .addParams("shopId", SPStaticUtils.getString("sp_shopId"))
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged: the popup is not shown, since only
                        // onResponse reaches the finally block that shows it.
                        Log.e("", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getShoplist", response + "--" + url);
                            // A reply that doesn't parse, or that lacks data or rows, throws here
                            // or below and ends in the network-error toast; the finally block
                            // still shows the popup.
                            ShopListData shopListData = new Gson().fromJson(response, ShopListData.class);
                            if (shopListData.getCode() == 1) {
                                // Marks the remembered row if it falls on this page (the index
                                // counts the whole list, pages of pageSize rows).
                                int shown = selectAdapterPositionShop2 - (pageNum - 1) * Integer.parseInt(pageSize);
                                // Example: remembered index 12 on page 2 with page size 10 gives
                                // 2, the third row of this page; on page 1 it gives 12, past the
                                // 10 rows, so nothing is marked there.
                                if (shown >= 0 && shown < shopListData.getData().getRows().size()) {
                                    shopListData.getData().getRows().get(shown).setSelect(true);
                                }
                                // Later pages extend the list the adapter already holds, so a
                                // notify is enough; page 1 needs a new list and adapter.
                                if (pageNum > 1) {
                                    shopDataList2.addAll(shopListData.getData().getRows());
                                    shopListAdapter.notifyDataSetChanged();
                                } else {
                                    shopDataList2 = new ArrayList<>();
                                    shopDataList2.addAll(shopListData.getData().getRows());
                                    shopListAdapter = new ShopListUpVideoAdapter(UploadDescActivity.this, shopDataList2);
                                    recyclerviewShop.setAdapter(shopListAdapter);
                                }
                            } else {
                                if (pageNum == 1) {
                                    ToastUtils.showShort("小店没有商品，请先上传商品");
                                } else {
                                    ToastUtils.showShort("没有更多商品了");
                                }
                            }
                            // The listener is set again after every reply, including one with a
                            // code other than 1, as long as an adapter from an earlier page
                            // exists.
                            if (shopListAdapter != null) {
                                shopListAdapter.setCheckClickListener(new ShopListUpVideoAdapter.OnCheckClickListener() {
                                    @Override
                                    public void onCheckClicked(BaseViewHolder holder, View view) {
                                        // The adapter position indexes shopDataList2 directly,
                                        // because the adapter was built over that same list.
                                        selectAdapterPositionShop2 = holder.getAdapterPosition();
                                        for (ShopListData.DataBean.RowsBean bean : shopDataList2) {
                                            // Clearing every row first keeps at most one row
                                            // marked.
                                            bean.setSelect(false);
                                        }
                                        shopDataList2.get(selectAdapterPositionShop2).setSelect(true);
                                        productId = shopDataList2.get(selectAdapterPositionShop2).getId() + "";
                                        shopListAdapter.notifyDataSetChanged();
                                        // Dismissing ends the pick and, through the dismiss
                                        // listener, restores the window brightness.
                                        if (popupWindow != null)
                                            popupWindow.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常，请稍后再试");
                        } finally {
                            // Runs after every reply that reaches onResponse, whether rows came
                            // back, the code was not 1 or parsing threw, and for later pages too.
                            popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                        }
                    }
                });
    }

    /**
     * Same paging, marking and picking as getShoplist2 for the list opened by the mall radio, but
     * over shopDataList3, shopListAdapter3 and selectAdapterPositionShop3, with course wording in
     * its toasts.
     */
    private void getShoplist3(RadioGroup radioGroup, RecyclerView recyclerviewShop, String url) {
        OkHttpUtils.post()
                .url(url)
                .addParams("pageNum", pageNum + "")
                .addParams("pageSize", pageSize)
                .addParams("shopId", SPStaticUtils.getString("sp_shopId"))
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getShoplist", response + "--" + url);
                            ShopListData3 shopListData = new Gson().fromJson(response, ShopListData3.class);
                            if (shopListData.getCode() == 1) {
                                int shown = selectAdapterPositionShop3 - (pageNum - 1) * Integer.parseInt(pageSize);
                                if (shown >= 0 && shown < shopListData.getData().getRows().size()) {
                                    shopListData.getData().getRows().get(shown).setSelect(true);
                                }
                                if (pageNum > 1) {
                                    shopDataList3.addAll(shopListData.getData().getRows());
                                    shopListAdapter3.notifyDataSetChanged();
                                } else {
                                    shopDataList3 = new ArrayList<>();
                                    shopDataList3.addAll(shopListData.getData().getRows());
                                    shopListAdapter3 = new ShopListUpVideoAdapter3(UploadDescActivity.this, shopDataList3);
                                    recyclerviewShop.setAdapter(shopListAdapter3);
                                }
                            } else {
                                if (pageNum == 1) {
                                    ToastUtils.showShort("没有课程，请先上传课程");
                                } else {
                                    ToastUtils.showShort("没有更多课程了");
                                }
                            }
                            if (shopListAdapter3 != null) {
                                shopListAdapter3.setCheckClickListener(new ShopListUpVideoAdapter3.OnCheckClickListener() {
                                    @Override
                                    public void onCheckClicked(BaseViewHolder holder, View view) {
                                        // The index is kept as well as productId, because
                                        // uploadVideo reads the row at this index again when
                                        // productType is "2".
                                        selectAdapterPositionShop3 = holder.getAdapterPosition();
                                        for (ShopListData3.DataBean.RowsBean bean : shopDataList3) {
                                            bean.setSelect(false);
                                        }
                                        shopDataList3.get(selectAdapterPositionShop3).setSelect(true);
                                        productId = shopDataList3.get(selectAdapterPositionShop3).getId() + "";
                                        shopListAdapter3.notifyDataSetChanged();
                                        if (popupWindow != null)
                                            popupWindow.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常，请稍后再试");
                        } finally {
                            popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                        }
                    }
                });
    }

    private void initSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    selectId = "1";
                } else {
                    selectId = "2";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Sends the file, the user id and the title as a multipart post. The reply is handled in
     * parseNetworkResponse, which chains the registration request and returns null, so onResponse
     * has nothing to do.
     */
    private void uploadVideo(String path, String desc) {

        // Read once and reused in the registration map, so both requests carry the same user id.
        final String userid = SPStaticUtils.getString("sp_userId");
        final File file = new File(path);

        OkHttpUtils.post()
                .url(HttpUtils.SHORT_UPLOAD_URL)
                .addFile("video", file.getName(), file)
                .addParams("user_id", userid)
                .addParams("desc", desc)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
                        // Every reply to the file upload is decided here: error 1 moves on to
                        // registration, while any other value or a parse exception closes the
                        // screen with a failure message.
                        try {
                            UploadShortVideoModel uploadShortVideoModel = new Gson().fromJson(response.body().string(), UploadShortVideoModel.class);

                            // 上传
                            if (uploadShortVideoModel.getError() == 1) {
                                // 上传成功，上传视频列表
                                Map<String, String> map = new HashMap<>();
                                // Values from the upload reply become the registration fields: url
                                // as play_url, pic as image and video_id as cms_id; lng and lat
                                // are sent empty.
                                map.put("userId", userid);
                                map.put("title", desc);
                                map.put("play_url", uploadShortVideoModel.getMsg().getUrl());
                                // The type comes from selectId, "2" unless the spinner listener
                                // changed it.
                                map.put("type", selectId);
                                map.put("image", uploadShortVideoModel.getMsg().getPic());
                                map.put("cms_id", uploadShortVideoModel.getMsg().getVideo_id() + "");
                                map.put("lng", "");
                                map.put("lat", "");
                                // Product fields are sent only when the technology or mall radio
                                // set productType to "1" or "2". If the matching list is null or
                                // does not reach the chosen row (a reopened popup holds page 1
                                // only), productId keeps its current value: the row chosen, or "0"
                                // after any radio change.
                                if (!StringUtils.equals("0", productType)) {
                                    if (StringUtils.equals("1", productType)) {
                                        if (shopDataList2 != null && shopDataList2.size() > selectAdapterPositionShop2) {
                                            productId = shopDataList2.get(selectAdapterPositionShop2).getId() + "";
                                        }
                                    } else if (StringUtils.equals("2", productType)) {
                                        if (shopDataList3 != null && shopDataList3.size() > selectAdapterPositionShop3) {
                                            productId = shopDataList3.get(selectAdapterPositionShop3).getId() + "";
                                        }
                                    }
                                    map.put("producttype", productType);
                                    map.put("productId", productId);
                                    // productStatus is sent as the literal "1" whenever a product
                                    // type is set.
                                    map.put("productStatus", "1");
                                }
                                // The registration is a GET with every field as a query parameter;
                                // it can only run after the file upload, because it needs the URL,
                                // cover and id that upload returned.
                                OkHttpUtils.get()
                                        .url(HttpUtils.VIDEOADDVIDEO)
                                        .params(map)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // A failed registration request also closes the
                                                // screen, though the file itself was already
                                                // uploaded.
                                                toastAndFinish(getApplicationContext(), "上传失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Log.e("response", response);
                                                try {
                                                    UploadVideoServer uploadVideoServer = new Gson().fromJson(response, UploadVideoServer.class);
                                                    // Code 1 means the video was registered; any other
                                                    // code, or a reply that doesn't parse, closes the
                                                    // screen with the server message or the exception
                                                    // text.
                                                    if (uploadVideoServer.getCode() == 1) {
                                                        toastAndFinish(getApplicationContext(), "上传成功");
                                                    } else {
                                                        toastAndFinish(getApplicationContext(), "上传失败" + uploadVideoServer.getMsg());
                                                    }

                                                } catch (Exception e) {
                                                    toastAndFinish(getApplicationContext(), "上传失败" + e.getMessage());
                                                }
                                            }
                                        });
                            } else {
                                LogUtils.e("上传失败1", uploadShortVideoModel.getMsg());
                                toastAndFinish(getApplicationContext(), "上传失败" + uploadShortVideoModel.getMsg());
                            }
                        } catch (Exception e) {
                            LogUtils.e("上传失败2", e.getMessage());
                            toastAndFinish(getApplicationContext(), "上传失败" + e.getMessage());
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike toastAndFinish(), this path leaves the activity open after a failed file
                        // upload.
                        Toast.makeText(getApplicationContext(), "上传失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        Log.e("progress", progress + "");
                        // progress is a fraction from 0 to 1; for example 0.375 becomes 37 on both
                        // the bar and the label, since the int cast drops the fraction.
                        progressBar.setProgress((int) (progress * 100));
                        tvProgress.setText((int) (progress * 100) + "%");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * Ends the upload flow: shows the message, sets the result code and closes the screen.
     */
    public void toastAndFinish(Context context, String str) {
        try {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            // Result code 2 is set for every message, success or failure, so the caller can't tell
            // the outcome from the code alone.
            setResult(2);
            finish();
        } catch (Exception e) {
            // Called off the main thread (the upload's response parsing): shown on the main thread
            runOnUiThread(() -> toastAndFinish(context, str));
        }

    }

}
