/*
 * Lets an anchor set up a live room's title, description, cover, optional product and optional
 * red-packet activity, then posts it and opens TCCameraAnchorActivity. On create it loads the
 * contract merchant list. About a second after each resume it reloads the room's saved info:
 * title, category id, cover path and balance. A cover picked in Matisse is cropped with UCrop and
 * uploaded, and the server path stored in coverpic is what the submit sends. The category and
 * product pickers share one PopupWindow whose content is swapped for each use and which dims the
 * window while shown. The submit button checks fields in a fixed order before openRoomOpen posts a
 * JSON body; on code 1, startPublish hands off and this screen finishes.
 */
package com.privevel.jiankangpinpin.anchor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.adapter.OpenRoomAdapter;
import com.privevel.jiankangpinpin.adapter.SelectManchantRecAdapter;
import com.privevel.jiankangpinpin.adapter.ShopListAdapter;
import com.privevel.jiankangpinpin.adapter.ShopListAdapter3;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.dialog.OpenRoomInterface;
import com.privevel.jiankangpinpin.login.TCUserMgr;
import com.privevel.jiankangpinpin.login.model.BaseModel;
import com.privevel.jiankangpinpin.login.model.OpenRoomModel;
import com.privevel.jiankangpinpin.login.model.UploadLiveRoomInfoRespModel;
import com.privevel.jiankangpinpin.login.ui.WaitDialog;
import com.privevel.jiankangpinpin.main.model.GetContractMerchantListModle;
import com.privevel.jiankangpinpin.main.model.LiveInfo;
import com.privevel.jiankangpinpin.main.model.OpenRoomModle;
import com.privevel.jiankangpinpin.main.model.ShopListData;
import com.privevel.jiankangpinpin.main.model.ShopListData3;
import com.privevel.jiankangpinpin.phonecontacts.entity.ImgUpLoadModle;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.privevel.jiankangpinpin.uploadvideo.UIUtils;
import com.privevel.jiankangpinpin.utils.HttpRrestUtils;
import com.privevel.jiankangpinpin.utils.Utils;
import com.privevel.jiankangpinpin.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The category adapter is handed this activity as its OpenRoomInterface. setRoomType keeps the
 * chosen id in openType, and updateTypeName shows the chosen name and closes the shared popup.
 */
public class OpenRoomActivity extends AppCompatActivity implements OpenRoomInterface {

    private OpenRoomAdapter openRoomAdapter;
    /**
     * One PopupWindow serves both the category list and the product lists. getLiveTypeList and
     * getRadioProductList each replace its content view and its dismiss listener before it is
     * shown again.
     */
    private PopupWindow popupWindow;
    private EditText etTitle, etContent, et_password;
    private TextView tvTitle, tvTitleName;
    private ImageView ivCover;
    private Dialog mPicChsDialog;
    /**
     * Category id, null until setRoomType is called; setCamera sends it as categoryId.
     */
    private String openType = null;
    private TextView dialog_sub;
    private ListView dialog_lv;
    private EditText openRoomMinute, openRoomMoney;
    private LinearLayout openRoomMinuteLinear, openRoomMoneyLinear;
    private RelativeLayout isOpenMoneyLinear;

    private RadioButton rbShop;
    private RadioButton rbMall;
    private RadioButton rbTecVideo;
    private ListView shopList;
    /**
     * roomId and cid are filled by requestLiveInfo, and openRoomOpen sends cid as cId. group_id is
     * read from preferences once in initView and decides which red-packet path the switch takes.
     */
    private String roomId, cid, group_id, loction, nickname;

    /**
     * Local path of the file last passed to updateCover.
     */
    private String coverPicpath = "";
    /**
     * Server-relative cover path, later prefixed with HttpUtils.BASE_URL. While it is empty the
     * submit stops with a toast. requestLiveInfo fills it only when empty, so a cover uploaded
     * before a resume is kept.
     */
    private String coverpic = "";

    /**
     * Request codes for the camera and the system picker. The Matisse picker uses 25, the system
     * crop uses CROP_CHOOSE and UCrop uses its own code, and onActivityResult routes on all of
     * them.
     */
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int IMAGE_STORE = 200;
    /**
     * Room balance as a decimal string, parsed with BigDecimal at submit. It stays "0.00" until
     * requestLiveInfo succeeds, so until then the balance check treats the room as empty and
     * offers a recharge.
     */
    private String liveMoney = "0.00";
    private String shopProductId = "0";
    private String[] spinnerItems = {"店铺", "普通用户"};
    /**
     * Sent as objectType: 1 for the first spinner item, 2 for the second. It stays 2 unless
     * initSpinner changes it.
     */
    private Integer selectId = 2;
    /**
     * isCheckMoney is "1" while the red-packet switch is on and "0" otherwise, and it is sent as
     * activityStatus. selectMefchantIds holds comma-joined merchant ids, for example "5,9", sent
     * as merchantStr.
     */
    private String isCheckMoney = "0", selectMefchantIds = "";
    /**
     * Set to false when the merchant list request answers with a code other than 1. After that,
     * turning the switch on just turns it off again with a toast.
     */
    private boolean switchClickAble = true;
    private Switch merchantSwitch;
    private OpenRoomInterface openRoomInterface;
    /**
     * Null until getContractMerchantList succeeds. The merchant dialog sets each row's check flag
     * in place, and the confirm button reads those flags back.
     */
    private List<GetContractMerchantListModle.DataBean.RowsBean> merchantRows = null;
    /**
     * These four views are assigned by SelectMerchantDialog.iniview and stay null until that
     * dialog is first shown, which is why adapterSetData checks each for null.
     */
    private TextView selectMerchantAll, selectMerchantNotAll;
    private RecyclerView merchantRecycler;
    private Button btSelectTrue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before iniData because iniData attaches its click listener to ivCover,
        // which initView looks up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_room);
        initView();
        iniData();
    }

    private void initView() {
        // Read once per create; a later change in preferences is not seen until the activity is
        // recreated.
        group_id = SPStaticUtils.getString("sp_groupId");
        nickname = SPStaticUtils.getString("sp_nickName");
        loction = SPStaticUtils.getString("loction");
        // Kept in a field so the anonymous callback in getShopTypelist can pass the activity to
        // the adapter as the interface.
        openRoomInterface = this;
        ImageView ivClose = findViewById(R.id.ivClose);
        etTitle = findViewById(R.id.et_title);
        ivCover = findViewById(R.id.ivCover);
        dialog_lv = findViewById(R.id.dialog_lv);
        dialog_sub = findViewById(R.id.dialog_sub);
        et_password = findViewById(R.id.et_password);
        merchantSwitch = findViewById(R.id.merchant_switch);
        openRoomMinute = findViewById(R.id.open_room_minute);
        openRoomMoney = findViewById(R.id.open_room_money);
        openRoomMinuteLinear = findViewById(R.id.open_room_minute_linear);
        openRoomMoneyLinear = findViewById(R.id.open_room_money_linear);
        isOpenMoneyLinear = findViewById(R.id.is_open_money_linear);

        // The cycle field takes only digits, so the cycle is a whole non-negative number. The
        // check for "0" below catches a plain zero.
        openRoomMinute.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Submit handler. It checks the title, then the description. With the red packet on, it
        // also checks the cycle, the unit price, the balance and the merchant choice, and it stops
        // at the first failure with a toast or dialog. Only when all checks pass does openRoomOpen
        // post the room.
        dialog_sub.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                // etContent is looked up later in initView, but that still happens before any
                // click can reach this handler.
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                if (!StringUtils.isEmpty(title)) {
                    if (!StringUtils.isEmpty(content)) {
                        // These extra checks apply only while the red-packet switch is on
                        // (isCheckMoney "1").
                        if (StringUtils.equals("1", isCheckMoney)) {
                            String redCycle = openRoomMinute.getText().toString().trim();
                            String redMoney = openRoomMoney.getText().toString().trim();

                            if (StringUtils.isEmpty(redCycle)) {
                                ToastUtils.showShort("请输入红包活动周期");
                                return;
                            }
                            // Only the exact text "0" is caught here. Longer zero-like values
                            // reach the numeric check below.
                            if (StringUtils.equals("0", redCycle)) {
                                ToastUtils.showShort("红包活动周期不能为0");
                                return;
                            }
                            if (StringUtils.isEmpty(redMoney)) {
                                ToastUtils.showShort("请输入红包活动单价");
                                return;
                            }
                            if (StringUtils.equals("0", redMoney)) {
                                ToastUtils.showShort("红包活动单价不能为0");
                                return;
                            }
                            // Catches prices below one cent. For example, "0.005" gives 0.005 <
                            // 0.01, so the field is reset to "0" and a toast asks for at least
                            // 0.01.
                            if (Double.valueOf(String.format("%s", redMoney)) < 0.01) {
                                openRoomMoney.setText("0");
                                ToastUtils.showShort("请输入至少0.01元");
                                return;
                            }

                            // BigDecimal compares exact decimals, so "5.00" and "5" count as equal
                            // and that pair passes the check.
                            BigDecimal bigDecimal = new BigDecimal(liveMoney);
                            BigDecimal bigDecimal1 = new BigDecimal(redMoney);
                            // compareTo(...) < 1 means the balance is zero or less. For example,
                            // "0.00" compared with ZERO gives 0, so the recharge dialog opens.
                            if (bigDecimal.compareTo(BigDecimal.ZERO) < 1) {
                                // The dialog cannot be dismissed by touching outside it. "充值"
                                // opens MarketActivity with type "2", and the negative button only
                                // closes the dialog. The submit stops either way.
                                new AlertDialog.Builder(OpenRoomActivity.this).setCancelable(false).setMessage("当前直播间余额为0,请进行充值后再试.").setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(OpenRoomActivity.this, MarketActivity.class);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                                return;
                            } else if (bigDecimal.compareTo(bigDecimal1) == -1) {
                                // Reached when the balance is below the unit price. For example,
                                // liveMoney "5.00" against redMoney "8" gives -1, and the same
                                // recharge choice is offered.
                                new AlertDialog.Builder(OpenRoomActivity.this).setCancelable(false).setMessage("当前直播间余额,不够开启直播         (红包活动单价 小于 直播间余额)").setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(OpenRoomActivity.this, MarketActivity.class);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
                                return;
                            }
                            // For group "1", ids come from preferences when the switch turns on.
                            // Other groups get them from the dialog's confirm button. An empty
                            // value blocks the submit.
                            if (!StringUtils.isEmpty(selectMefchantIds)) {
                                openRoomOpen(title, content);
                            } else {
                                ToastUtils.showShort("在直播间发放红包请选择店铺");
                            }
                        } else {
                            // With the switch off, openRoomOpen still sends the cycle and price
                            // fields, using "0" wherever a field is empty.
                            openRoomOpen(title, content);
                        }

                    } else {
                        ToastUtils.showShort("请输入直播简介");
                    }
                } else {
                    ToastUtils.showShort("请输入直播标题");
                }
            }
        });
        // Closing finishes the activity without posting anything.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvTitleName = findViewById(R.id.tv_title_select);

        TextView tvShoptitle = findViewById(R.id.tvShoptitle);
        RadioGroup shopGroup = findViewById(R.id.rgShop);
        LinearLayout tv_title_linearLayout = findViewById(R.id.tv_title_linearLayout);

        // The category row, the shop label and the product radio group are hidden, but their
        // listeners are still attached below.
        tv_title_linearLayout.setVisibility(View.GONE);
        tvShoptitle.setVisibility(View.GONE);
        shopGroup.setVisibility(View.GONE);
        // The title label and the selected-name label both open the same category popup.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiveTypeList();
            }
        });

        tvTitleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLiveTypeList();
            }
        });

        // Same view as shopGroup above; the product buttons pass it to the list loaders, which use
        // its root view to anchor the popup.
        RadioGroup radioGroup = findViewById(R.id.rgShop);
        popupWindow = new PopupWindow();
        rbTecVideo = findViewById(R.id.rbTec);
        rbMall = findViewById(R.id.rbMall);
        rbShop = findViewById(R.id.rbShop);
        // The shop button does nothing, so productType keeps whatever value it had before.
        rbShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rbTecVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goods list: productType "1". The request uses the current pageNum, and a
                // first-page answer builds and shows the popup.
                productType = "1";
                getShoplist2(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
            }
        });

        rbMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productType = "2";
                getShoplist3(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
            }
        });

        // Any change of the checked button resets productId to "0". openRoomOpen derives it again
        // from the selected list position at submit.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                productId = "0";
            }
        });

        // The red-packet row is shown only for group "3" or "1".
        if (StringUtils.equals("3", group_id) || StringUtils.equals("1", group_id)) {
            isOpenMoneyLinear.setVisibility(View.VISIBLE);
        }

        merchantSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set first, so the setChecked(false) calls below run this listener again with
                // false and leave the off state consistent.
                isCheckMoney = isChecked ? "1" : "0";
                if (isChecked) {
                    if (switchClickAble) {
                        // Group "1" takes its merchant ids from preferences and shows no dialog.
                        // Because of that, adapterSetData below finds its dialog views still null
                        // and wires no buttons.
                        if (StringUtils.equals("1", group_id)) {
                            selectMefchantIds = SPStaticUtils.getString("sp_merchantId");
                            openRoomMinuteLinear.setVisibility(View.VISIBLE);
                            openRoomMoneyLinear.setVisibility(View.VISIBLE);
                        } else {
                            openRoomMinuteLinear.setVisibility(View.VISIBLE);
                            openRoomMoneyLinear.setVisibility(View.VISIBLE);
                            // Dialog.show() runs SelectMerchantDialog.onCreate at once on first
                            // show. That fills btSelectTrue, merchantRecycler and the select-all
                            // views before adapterSetData reads them.
                            selectMerchantDialog = new SelectMerchantDialog(OpenRoomActivity.this);
                            selectMerchantDialog.show();
                        }
                        // No merchant list was loaded, so the switch turns itself back off.
                        // setChecked(false) re-enters this listener, which clears
                        // selectMefchantIds and hides the cycle and price rows.
                        if (merchantRows != null) {
                            adapterSetData();
                        } else {
                            merchantSwitch.setChecked(false);
                            isCheckMoney = "0";
                            ToastUtils.showShort("暂无指定的经销商列表");
                        }
                    } else {
                        // The merchant list request answered with a code other than 1, so the
                        // switch is refused the same way.
                        merchantSwitch.setChecked(false);
                        isCheckMoney = "0";
                        ToastUtils.showShort("暂无指定的经销商列表");
                    }

                } else {
                    // Turning the switch off drops any chosen merchants and hides the cycle and
                    // price inputs.
                    selectMefchantIds = "";
                    openRoomMinuteLinear.setVisibility(View.GONE);
                    openRoomMoneyLinear.setVisibility(View.GONE);

                }

            }
        });
    }

    /**
     * Puts a fresh adapter over merchantRows into the dialog's list and wires its confirm,
     * select-all and select-none buttons. Each wiring step runs only if the dialog has already
     * created that view.
     */
    private void adapterSetData() {
        SelectManchantRecAdapter selectManchantRecAdapter = new SelectManchantRecAdapter(this, merchantRows);
        if (merchantRecycler != null) {
            merchantRecycler.setAdapter(selectManchantRecAdapter);
        }
        if (btSelectTrue != null) {
            btSelectTrue.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View view) {
                    // Joins the ids of the checked rows. For example, rows with ids 5 and 9
                    // checked give "5,9,", and the trailing comma is cut to "5,9".
                    StringBuffer buffer = new StringBuffer();
                    if (merchantRows.size() > 0) {
                        for (int i = 0; i < merchantRows.size(); i++) {
                            if (merchantRows.get(i).isCheck()) {
                                buffer.append(merchantRows.get(i).getMerchant_id());
                                buffer.append(",");
                            }
                        }
                        String res = buffer.toString();
                        // When no row is checked, res is empty and selectMefchantIds keeps its
                        // earlier value. The dialog then closes only if earlier ids are still
                        // stored; otherwise a toast asks for a choice.
                        if (!StringUtils.isEmpty(res)) {
                            if (res.endsWith(",")) {
                                selectMefchantIds = res.substring(0, res.length() - 1);
                            }
                        }
                        if (selectMerchantDialog != null && !StringUtils.isEmpty(selectMefchantIds)) {
                            selectMerchantDialog.dismiss();

                        } else {
                            ToastUtils.showShort("请选择数据后,再点击确定");
                        }
                    }

                }
            });
        }

        // Select-all only sets the row flags; selectMefchantIds changes only when confirm is
        // pressed.
        if (selectMerchantAll != null) {
            selectMerchantAll.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View view) {
                    if (merchantRows.size() > 0) {
                        for (int i = 0; i < merchantRows.size(); i++) {
                            merchantRows.get(i).setCheck(true);
                        }
                        selectManchantRecAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        if (selectMerchantNotAll != null) {
            selectMerchantNotAll.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View view) {
                    if (merchantRows.size() > 0) {
                        for (int i = 0; i < merchantRows.size(); i++) {
                            merchantRows.get(i).setCheck(false);
                        }
                        // Select-none clears both the row flags and the stored ids, so the next
                        // confirm must find freshly checked rows.
                        selectMefchantIds = "";
                        selectManchantRecAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Fills the spinner from spinnerItems and maps the chosen position to selectId: position 0
     * gives 1 and position 1 gives 2.
     */
    private void initSpinner(Spinner spinner) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerItems);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        // For group "1" the first item is preselected. selectId is set directly because the
        // listener is attached only after this selection.
        if (StringUtils.equals(group_id, "1")) {
            spinner.setSelection(0, true);//设置Adapter里默认选中了那一个
            selectId = 1;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    selectId = 1;
                } else if (i == 1) {
                    selectId = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the open-room JSON from the form and posts it. On code 1 it calls startPublish, which
     * leaves this screen.
     */
    private void openRoomOpen(String title, String desc) {
        //1：商品2：课程
        if (StringUtils.isEmpty(coverpic)) {
            ToastUtils.showShort("请上传直播封面");
            return;
        }
        // productType "1" reads the goods list and "2" reads the course list at the chosen
        // position. The position starts at 0, so when no row was picked the first row's id is
        // sent. For example, picking row 3 sends that row's id.
        if (StringUtils.equals("1", productType)) {
            if (shopDataList2 != null && shopDataList2.size() > 0) {
                productId = shopDataList2.get(selectAdapterPositionShop2).getId() + "";
            }
        } else if (StringUtils.equals("2", productType)) {
            if (shopDataList3 != null && shopDataList3.size() > 0) {
                productId = shopDataList3.get(selectAdapterPositionShop3).getId() + "";
            }
        }
        // The raw texts are read again here because this method also runs with the switch off,
        // when the red-packet checks above were skipped.
        String redCycle = openRoomMinute.getText().toString().trim();
        String redMoney = openRoomMoney.getText().toString().trim();

        // Request body. userId is sent as an int, objectType as selectId, and the activity fields
        // as strings.
        JSONObject jsonObject = new JSONObject();
        try {
            // The stored user id must be numeric text, because Integer.parseInt turns it into a
            // number.
            jsonObject.put("userId", Integer.parseInt(SPStaticUtils.getString("sp_userId")));
            jsonObject.put("liveId", SPStaticUtils.getString("sp_liveId"));
            jsonObject.put("cId", cid);
            jsonObject.put("title", title);
            jsonObject.put("image", coverpic);
            jsonObject.put("content", desc);
            jsonObject.put("password", et_password.getText().toString());
            jsonObject.put("objectType", selectId);
            jsonObject.put("activityStatus", isCheckMoney);
            jsonObject.put("merchantStr", selectMefchantIds);
            // Empty cycle or price fields are sent as "0".
            jsonObject.put("activityCycle", StringUtils.isEmpty(redCycle) ? "0" : redCycle);
            jsonObject.put("activityPrice", StringUtils.isEmpty(redMoney) ? "0" : redMoney);

            // Product fields are added only after a goods or course button set productType; with
            // the default "0" they are left out.
            if (!StringUtils.equals("0", productType)) {
                jsonObject.put("productId", productId);
                jsonObject.put("productType", productType);
                jsonObject.put("productStatus", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A network failure is ignored. On a response the body is parsed as OpenRoomModle.
        HttpRrestUtils.postJson(jsonObject, HttpUtils.LIVEOPENLIVETWO, null, null, new HttpRrestUtils.HttpUtilsCallBack() {
            @Override
            public void sucess(Call call, Response response) {
                try {
                    String res = response.body().string();
                    OpenRoomModle modle = new Gson().fromJson(res, OpenRoomModle.class);
                    // Only code 1 moves on to the live page. The server message is shown as a
                    // toast in both cases.
                    if (modle.getCode() == 1) {
                        startPublish(title, desc);
                    }
                    ToastUtils.showShort(modle.getMsg());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(Call call, IOException e) {

            }
        });


    }

    /**
     * Prepares the category popup and requests the category list. The popup appears only after
     * that list arrives with code 1.
     */
    private void getLiveTypeList() {
        View view = View.inflate(this, R.layout.live_alert_shoptype, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        shopList = view.findViewById(R.id.shop_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        popupWindow.setContentView(view);
        // The popup is three quarters of the display width, for example 810 px on a 1080 px
        // screen. Its height comes from UIUtils.dp2Px(350).
        popupWindow.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
        popupWindow.setHeight(UIUtils.dp2Px(350));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half alpha. The dismiss listener below sets it back to 1.0.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it, which also restores the alpha.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        getShopTypelist(tvTitle, HttpUtils.GETLIVECATEGORYLIST);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the main thread, so the delayed run also happens there. Every
        // resume schedules one more fetch one second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // not once the screen is closing: its wait dialog would have no window
                if (!isFinishing() && !isDestroyed()) {
                    requestLiveInfo();
                }
            }
        }, 1000); //延迟1秒
    }

    private void getShopTypelist(TextView tvTitle, String url) {
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        OpenRoomModel model = new Gson().fromJson(response, OpenRoomModel.class);
                        // On code 1 a new OpenRoomAdapter over the categories replaces the old
                        // one, and this activity is passed to it as its OpenRoomInterface.
                        if (model != null && model.getCode() == 1) {
                            openRoomAdapter = new OpenRoomAdapter(OpenRoomActivity.this, model.getData());
                            shopList.setAdapter(openRoomAdapter);
                            openRoomAdapter.setOpenRoomInterface(openRoomInterface);
                            // Centred on the root of the tvTitle parameter, which shadows the
                            // field of the same name.
                            popupWindow.showAtLocation(tvTitle.getRootView(), Gravity.CENTER, 0, 0);
                        }
                    }
                });
    }

    /**
     * Fills merchantRows, which the red-packet switch needs. A non-1 code sets switchClickAble to
     * false. Parse errors are swallowed, which leaves merchantRows null, and the switch then turns
     * itself back off.
     */
    private void getContractMerchantList() {
        OkHttpUtils.post().url(HttpUtils.GETCONTRACTMERCHANTLIST).addParams("userId", SPStaticUtils.getString("sp_userId")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }


            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("", response);
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<GetContractMerchantListModle.DataBean>()).create();
                    GetContractMerchantListModle listModle = gson.fromJson(response, GetContractMerchantListModle.class);
                    // An empty row list still counts as loaded: the switch stays on and the dialog
                    // lists nothing.
                    if (listModle.getCode() == 1) {
                        merchantRows = listModle.getData().getRows();
                    } else {
                        switchClickAble = false;
                    }
                } catch (Exception e) {

                }

            }
        });

    }

    private void iniData() {
        // The merchant list is requested early so merchantRows is ready by the time the red-packet
        // switch is turned on.
        getContractMerchantList();
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cover asks for camera and storage permission. Once granted, the
                // Matisse picker opens with request code 25, and its result goes through UCrop and
                // uploadImg into coverpic.
                PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callGallery(25);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showLong("应用权限申请失败,请稍后打开设置授予权限");
                    }
                }).request();

            }
        });
    }

    private void requestLiveInfo() {
        // The wait dialog is closed by onError or by the finally block in onResponse.
        final WaitDialog waitDialog = new WaitDialog(this, R.style.progress_dialog);
        waitDialog.show();
        OkHttpUtils.post()
                .url(HttpUtils.LIVEGETMYLIVEINFO)
                .addParams("liveId", SPStaticUtils.getString("sp_liveId"))
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves all fields as they were and only shows a toast.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后重试");
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LiveInfo liveInfo = new Gson().fromJson(response, LiveInfo.class);
                            if (liveInfo.getCode() == 1) {
                                // Title and description take the server values while empty, so
                                // what the user typed survives a resume.
                                if (StringUtils.isEmpty(etTitle.getText())) {
                                    etTitle.setText(liveInfo.getData().getTitle());
                                }
                                if (StringUtils.isEmpty(etContent.getText())) {
                                    etContent.setText(liveInfo.getData().getContent());
                                }
                                // roomId is also stored under "sp_newRoomid" below. cid is sent
                                // later as cId.
                                roomId = liveInfo.getData().getId() + "";
                                cid = liveInfo.getData().getC_id() + "";
                                // The cover is filled only while coverpic is empty, so a cover
                                // uploaded before this fetch returns is kept.
                                if (StringUtils.isEmpty(coverpic)) {
                                    coverpic = liveInfo.getData().getImage();
                                }
                                // Loads the cover from BASE_URL plus the stored path, showing the
                                // app logo drawable if loading fails.
                                Glide.with(OpenRoomActivity.this).load(HttpUtils.BASE_URL + coverpic).error(R.drawable.jiankangpinpin_log).into(ivCover);
                                // The balance is used later by the submit's BigDecimal checks.
                                liveMoney = liveInfo.getData().getMoney();
                                SPStaticUtils.put("sp_newRoomid", roomId);
                            }
                        } catch (Exception e) {
                            // Any parse or field error is only logged, and the fields keep their
                            // earlier values.
                            LogUtils.d(e.getMessage());
                        } finally {
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Bottom sheet offering camera, library or cancel. Each choice dismisses it after calling
     * getPicFrom with the matching request code.
     */
    private void initPhotoDialog() {
        mPicChsDialog = new Dialog(this, R.style.floag_dialog);
        mPicChsDialog.setContentView(R.layout.dialog_pic_choose);
        Display d = getWindowManager().getDefaultDisplay();

        Window dialogWindow = mPicChsDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Placed at the bottom of the window and stretched to the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        p.width = d.getWidth();
        mPicChsDialog.getWindow().setAttributes(p);
        //建立按钮活动
        TextView choCamera = mPicChsDialog.findViewById(R.id.chos_camera);
        TextView picLib = mPicChsDialog.findViewById(R.id.pic_lib);
        TextView btnCancel = mPicChsDialog.findViewById(R.id.anchor_btn_cancel);

        choCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(CAPTURE_IMAGE_CAMERA);
                mPicChsDialog.dismiss();
            }
        });
        picLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(IMAGE_STORE);
                mPicChsDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPicChsDialog.dismiss();
            }
        });
        mPicChsDialog.show();
    }

    /**
     * Result of the last checkPublishPermission call made by getPicFrom.
     */
    private boolean mPermission = false;

    /**
     * On Android M and later, collects whichever of storage write, phone state and audio recording
     * are not granted. If any are missing it asks for them with request code 2 and returns false
     * at once, without waiting for the answer. For example, with only audio missing one permission
     * is requested and false is returned. Below M it returns true.
     */
    private boolean checkPublishPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

            int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (writePermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            if (recordPermission != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.RECORD_AUDIO);

            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        2);
                return false;
            }
        }
        return true;
    }

    /**
     * Public Pictures directory path with a trailing separator. callGallery appends a timestamp
     * name to it to build mySelectFile.
     */
    String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;

    private void getPicFrom(int reqCode) {
        // If any permission is missing, a toast is shown and nothing starts. The user has to try
        // again once the permissions are granted.
        mPermission = checkPublishPermission();//动态申请权限
        if (!mPermission) {
            Toast.makeText(this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        if (reqCode == CAPTURE_IMAGE_CAMERA) {
            // The camera target has no suffix. Its URI is set before the permission request, so
            // takePhoto can read it later.
            mSourceFileUri = createCoverUri("");
            PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    takePhoto();
                }

                @Override
                public void onDenied() {
                    ToastUtils.showLong("应用权限申请失败,请稍后打开设置授予权限");
                }
            }).request();

        } else if (reqCode == IMAGE_STORE) {
            // The library branch prepares a "_select" file, but the picked image is read back from
            // the result intent's data URI.
            mSourceFileUri = createCoverUri("_select");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_STORE);
        }
    }

    /**
     * Builds a cover file under Pictures/jiankangpinpin named user id plus suffix plus ".jpg". For
     * example, user "42" with "_select" gives "42_select.jpg".
     */
    private Uri createCoverUri(String type) {
        String coverImageName = TCUserMgr.getInstance().getUserId() + type + ".jpg";
        File tempDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Returns null when there is no public Pictures directory.
        if (tempDir == null) {
            return null;
        }
        tempDir = new File(tempDir + "/jiankangpinpin");
        File targetFile = new File(tempDir, coverImageName);
        // Without write permission it asks for it and returns null, so this call produces no file.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return null;
        }
        try {
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // An old file with the same name is deleted first, so the camera writes a fresh image.
            if (targetFile.exists()) {
                targetFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "生成封面失败", Toast.LENGTH_SHORT).show();
        }
        // The URI is returned even when creating the directory or deleting the old file failed;
        // such an exception only shows a toast.
        return Uri.fromFile(targetFile);
    }

    /**
     * Camera output target, written by getPicFrom and read when the CAPTURE_IMAGE_CAMERA result
     * arrives.
     */
    private Uri mSourceFileUri;

    /**
     * 启动相机
     */
    private void takePhoto() {
        // The camera writes the photo to mSourceFileUri. onActivityResult then passes that URI to
        // cropPhoto.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSourceFileUri);
        startActivityForResult(intent, CAPTURE_IMAGE_CAMERA);
    }

    /**
     * Request code for the system crop. Its result is uploaded from mySelectFile by updateCover.
     */
    private static final int CROP_CHOOSE = 30;

    private List<ShopListData.DataBean.RowsBean> shopDataList1;
    /**
     * Goods rows for productType "1" and course rows for "2". Each is replaced on page 1 and
     * appended to on later pages.
     */
    private List<ShopListData.DataBean.RowsBean> shopDataList2;
    private List<ShopListData3.DataBean.RowsBean> shopDataList3;
    private ShopListAdapter shopListAdapter;
    private ShopListAdapter3 shopListAdapter3;
    private String shopId;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page counter starting at 1. getRadioProductList and pull-to-refresh reset it, and load-more
     * adds one. Each request asks for pageSize "10" rows.
     */
    int pageNum = 1;
    String pageSize = "10";
    /**
     * Row chosen with the add button in each list. openRoomOpen reads it to pick productId.
     */
    private int selectAdapterPositionShop2 = 0, selectAdapterPositionShop3 = 0;

    /**
     * Builds the product popup around the adapter that getShoplist2 or getShoplist3 has just
     * created, so it must run after that adapter exists. It resets the page to 1 and the chosen
     * rows to 0, and wires refresh and load-more. It does not show the popup; the caller does.
     */
    private void getRadioProductList(RadioGroup radioGroup, Integer radioType) {
        pageNum = 1;
        View view = View.inflate(this, R.layout.live_alert_shop, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView recyclerview_shop = view.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_shop.setLayoutManager(layoutManager);
        recyclerview_shop.addItemDecoration(new SpaceItemOddDecoration(2, 2));


        refreshLayout = view.findViewById(R.id.refreshLayout_shop);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // radioType 2 uses the goods adapter and 3 uses the course adapter. The cast below expects
        // both to be BaseQuickAdapter subclasses.
        if (radioType == 2) {
            recyclerview_shop.setAdapter(shopListAdapter);
        } else if (radioType == 3) {
            recyclerview_shop.setAdapter(shopListAdapter3);
        }
        // A row's 上架 button chooses it as the room's product; a list loaded afresh starts from
        // its first row again.
        selectAdapterPositionShop2 = selectAdapterPositionShop3 = 0;
        ((BaseQuickAdapter<?, ?>) recyclerview_shop.getAdapter()).setOnItemChildClickListener((adapter, v, position) -> {
            // Only the add_shop_goods child of a row counts as a choice. It records the row for
            // the current list type and closes the popup.
            if (v.getId() == R.id.add_shop_goods) {
                if (radioType == 2) {
                    selectAdapterPositionShop2 = position;
                } else {
                    selectAdapterPositionShop3 = position;
                }
                popupWindow.dismiss();
            }
        });
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh spinner is stopped before the request goes out. With pageNum back at
                // 1, the answer rebuilds the list, the adapter and this popup.
                refreshLayout.finishRefresh();
                pageNum = 1;
                if (radioType == 2) {
                    getShoplist2(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
                } else if (radioType == 3) {
                    getShoplist3(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
                }
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is stopped first, and the page goes up by one. For example, after
                // page 2 it requests page 3 and appends its rows to the list.
                refreshLayout.finishLoadMore();
                pageNum = pageNum + 1;
                if (radioType == 2) {
                    getShoplist2(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
                } else if (radioType == 3) {
                    getShoplist3(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
                }
            }
        });

        // Same sizing, dimming and outside-tap dismissal as the category popup.
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
        popupWindow.setHeight(UIUtils.dp2Px(350));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * productType "0" means no product, "1" goods and "2" course; productId is the chosen row's id
     * as text.
     */
    String productId = "0", productStatus = "0", productType = "0";

    /**
     * Loads one page of goods with the stored shop and user ids and shows the product popup.
     */
    private void getShoplist2(RadioGroup radioGroup, Integer radioType, String url) {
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
                            ShopListData shopListModle = new Gson().fromJson(response, ShopListData.class);

                            if (shopListModle.getCode() == 1) {
                                // Later pages append to the existing list and adapter, so the
                                // popup keeps its current content.
                                if (pageNum > 1) {
                                    shopDataList2.addAll(shopListModle.getData().getRows());
                                    shopListAdapter.notifyDataSetChanged();
                                } else {
                                    // Page 1 replaces the list and adapter and rebuilds the popup,
                                    // which also resets the chosen row to 0.
                                    shopDataList2 = new ArrayList<>();
                                    shopDataList2.addAll(shopListModle.getData().getRows());
                                    shopListAdapter = new ShopListAdapter(OpenRoomActivity.this, shopDataList2);
                                    if (pageNum == 1) {
                                        getRadioProductList(radioGroup, radioType);
                                    }
                                }
                                // Shown after every successful page, anchored at the centre of the
                                // radio group's root view.
                                popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                            } else {
                                // Any code other than 1 leaves the lists untouched. On page 1 the
                                // toast says there are no goods; on a later page, for example page
                                // 2, it says there are no more.
                                if (pageNum == 1) {
                                    ToastUtils.showShort("小店没有商品，请先上传商品");
                                } else {
                                    ToastUtils.showShort("没有更多商品了");
                                }
                            }

                        } catch (Exception e) {
                            // Any parse failure, or a response without data, shows the network
                            // toast.
                            ToastUtils.showShort("网络异常，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Same flow as getShoplist2, for courses: ShopListData3 rows go into shopDataList3 and
     * shopListAdapter3.
     */
    private void getShoplist3(RadioGroup radioGroup, Integer radioType, String url) {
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
                            ShopListData3 shopListModle = new Gson().fromJson(response, ShopListData3.class);
                            if (shopListModle.getCode() == 1) {
                                if (pageNum > 1) {
                                    shopDataList3.addAll(shopListModle.getData().getRows());
                                    shopListAdapter3.notifyDataSetChanged();
                                } else {
                                    // Page 1 replaces the course list and adapter and rebuilds the
                                    // popup, resetting the chosen course row to 0.
                                    shopDataList3 = new ArrayList<>();
                                    shopDataList3.addAll(shopListModle.getData().getRows());
                                    shopListAdapter3 = new ShopListAdapter3(OpenRoomActivity.this, shopDataList3);
                                    if (pageNum == 1) {
                                        getRadioProductList(radioGroup, radioType);
                                    }
                                }
                                popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                            } else {
                                // The first-page toast here says the shop has no courses.
                                if (pageNum == 1) {
                                    ToastUtils.showShort("暂无店铺课程，请先上传课程");
                                } else {
                                    ToastUtils.showShort("没有更多商品了");
                                }
                            }

                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常，请稍后再试");

                        }

                    }
                });
    }

    /**
     * Asks the server whether a live room may open for the chosen category (openType). On code 1
     * it goes on to setBind; otherwise it shows the server's message.
     */
    private void setCamera() {
        OkHttpUtils.post().url(HttpUtils.ISOPENLIVE).addParams("categoryId", openType).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                BaseModel model = new Gson().fromJson(response, BaseModel.class);
                if (model.getCode() == 1) {
                    setBind();
                } else {
                    ToastUtils.showShort(model.getMsg());
                }

            }
        });
    }

    /**
     * Posts the user id and room password. On code 1 it stores the returned id under "contentId"
     * and starts the live page with an empty title and description.
     */
    private void setBind() {
        final String userId = SPStaticUtils.getString("sp_userId");
        OkHttpUtils.post().url(HttpUtils.INSERLIVEINFO).addParams("user_id", userId).addParams("password", et_password.getText().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("============", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("============", response);
                UploadLiveRoomInfoRespModel model = new Gson().fromJson(response.toString(), UploadLiveRoomInfoRespModel.class);
                if (model.getCode() == 1) {
                    Log.e("=========", model.getData().getId() + "");
                    SPStaticUtils.put("contentId", model.getData().getId() + "");
                    startPublish("", "");
                }
            }
        });
    }

    /**
     * Called through OpenRoomInterface with the chosen category id.
     */
    @Override
    public void setRoomType(String type) {
        this.openType = type;
        Log.e("===========11", this.openType + "");
    }

    /**
     * Shows the chosen category name and closes the shared popup, whose dismiss listener restores
     * the window alpha.
     */
    @Override
    public void updateTypeName(String typename) {
        tvTitleName.setText(typename);
        popupWindow.dismiss();

    }

    /**
     * Returns the current category id, which is null until setRoomType has been called.
     */
    @Override
    public String getRoomType() {
        return openType;
    }

    /**
     * 上传封面图到服务器，更新UI
     */
    public void updateCover(final String filePath) {

        final String name = TCUtils.getName(filePath);
        coverPicpath = filePath;
        // An empty path skips the upload. Otherwise the file goes to the common upload URL.
        if (!coverPicpath.equals("")) {
            OkHttpUtils.post().url(HttpUtils.COMMONUPLOAD).addFile("file", name, new File(coverPicpath)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    ToastUtils.showShort("图片上传失败，请重新选择上传或选择其他图片");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("updateCover", "" + response);
                    ImgUpLoadModle cover = new Gson().fromJson(response, ImgUpLoadModle.class);
                    // On code 1 the returned path becomes coverpic and is shown. Otherwise
                    // coverpic keeps its earlier value.
                    if (cover.getCode() == 1) {
                        coverpic = cover.getData().getUrl();
                        Glide.with(OpenRoomActivity.this).load(HttpUtils.BASE_URL + coverpic).into(ivCover);
                    } else {
                        ToastUtils.showShort("封面上传失败");
                    }

                }
            });
        }
    }

    /**
     * Last UCrop output URI, kept so onActivityResult can derive the upload name from it.
     */
    private Uri selectResultUri;

    /**
     * Target of the system crop. callGallery's selection listener sets it, and cropPhoto and the
     * CROP_CHOOSE result both read it, so it must be set first.
     */
    private File mySelectFile;

    /**
     * Packs the room fields for TCCameraAnchorActivity. moneyCycle is the raw cycle text and
     * imgUrl is BASE_URL plus coverpic.
     */
    private void startPublish(String title, String desc) {

        Intent intent = new Intent(this, TCCameraAnchorActivity.class);
        intent.putExtra("isCheckMoney", isCheckMoney);
        intent.putExtra("moneyCycle", openRoomMinute.getText().toString().trim());
        intent.putExtra("liveId", SPStaticUtils.getString("sp_liveId"));
        intent.putExtra("authorId", SPStaticUtils.getString("sp_userId"));
        intent.putExtra("liveTitle", title);
        intent.putExtra("liveDesc", desc);
        // productId is whatever openRoomOpen last derived, or "0" when no product was chosen.
        intent.putExtra("imgUrl", HttpUtils.BASE_URL + coverpic);
        intent.putExtra("productId", productId);
        jumpAnchorLivePage(intent);

    }

    /**
     * Adds the anchor's profile extras, starts the live page and finishes this activity, so Back
     * from the live page does not return here.
     */
    private void jumpAnchorLivePage(Intent intent) {
        intent.putExtra("room_title", nickname);
        intent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
        intent.putExtra("user_headpic", HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));
        intent.putExtra("user_nick", SPStaticUtils.getString("sp_nickName"));
        intent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
        intent.putExtra("user_location", loction);
        startActivity(intent);
        // The activity is finished right after the live page starts.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAPTURE_IMAGE_CAMERA:
                cropPhoto(mSourceFileUri);
                break;
            case IMAGE_STORE: {
                // The picked URI is resolved to a file path. When no path comes back, nothing is
                // cropped.
                String path = TCUtils.getPath(OpenRoomActivity.this, data.getData());
                if (path != null) {
                    Uri sourceFileUri = Uri.fromFile(new File(path));
                    cropPhoto(sourceFileUri);
                }
                break;
            }
            // A system crop result is uploaded from mySelectFile, where the crop wrote its output.
            case CROP_CHOOSE:
                updateCover(mySelectFile.getPath());
                break;
            case 25:
                // Matisse result: the first picked path is sent to UCrop.
                cropPickedImage(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
                break;
            case UCrop.REQUEST_CROP:
                // The UCrop result is uploaded under the last segment of its URI. For example,
                // ".../123uCrop.jpg" is uploaded as "123uCrop.jpg".
                selectResultUri = UCrop.getOutput(data);

                String[] split = selectResultUri.toString().split("/");
                File file;
                // Android Q and later resolve the URI with uriToFileApiQ; earlier versions use
                // uriToFile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    file = Utils.uriToFileApiQ(selectResultUri, this);
                } else {
                    file = Utils.uriToFile(selectResultUri);
                }

                uploadImg(split[split.length - 1], file);
                break;
            case UCrop.RESULT_ERROR:
                final Throwable cropError = UCrop.getError(data);
                break;
            default:
                break;
        }
    }


    /**
     * 裁剪图片
     *
     * @param uri 图片路径
     */
    public void cropPhoto(Uri uri) {
        // Starts the system crop with a 750:550 aspect ratio and a 750 by 550 output, written into
        // mySelectFile. The result returns as CROP_CHOOSE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //兼容版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the input is a FileProvider URI for mySelectFile, not the uri
            // argument, and read and write grants are added so the crop app can open it.
            Uri uriForFile = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", mySelectFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "image/*");

        } else {
            // Before Android N the given uri is passed directly.
            intent.setDataAndType(uri, "image/*");

        }

        intent.putExtra("crop", "true");
        // 750:550 reduces to 15:11, so the crop frame is slightly wider than it is tall.
        intent.putExtra("aspectX", 750);
        intent.putExtra("aspectY", 550);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 550);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + mySelectFile.getAbsolutePath()));//将剪切的图片保存到目标Uri中
        startActivityForResult(intent, CROP_CHOOSE);
    }

    /**
     * Opens the Matisse picker for one JPEG or PNG, with in-picker camera capture through the
     * app's FileProvider authority, in portrait only. The result returns with the given request
     * code.
     */
    private void callGallery(int requestCode) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.privevel.jiankangpinpin.fileprovider", "test"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {

                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                    // When code 25 is used, every selection creates a new timestamp-named target
                    // for a later system crop.
                    if (requestCode == 25) {
                        mySelectFile = new File(picturesPath + System.currentTimeMillis() + ".jpg");
                    }

                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(requestCode);

    }

    /**
     * Crops the first picked file with UCrop into the external cache directory. pathList must hold
     * at least one path, which the picker's single-item limit provides.
     */
    private void cropPickedImage(List<Uri> uriList, List<String> pathList) {
        String imgUrl = pathList.get(0);
        File file = new File(imgUrl);
        // The name is the current milliseconds plus "uCrop.jpg", so each crop writes a new file.
        Uri destination = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + "uCrop.jpg"));
        // The crop is locked to 16:9 and scaled to fit 600 by 500. For example, a 1920 by 1080
        // crop comes out at about 600 by 337.
        UCrop.of(Uri.fromFile(file), destination)
                .withAspectRatio(16, 9)
                .withMaxResultSize(600, 500)
                .start(this);

    }

    /**
     * Sets coverpic and shows it in ivCover. The wait dialog is closed on every outcome
     * through onError or the finally block.
     */
    private void uploadImg(String fileName, File file) {
        final WaitDialog waitDialog = new WaitDialog(this, R.style.progress_dialog);
        waitDialog.show();
        OkHttpUtils.post().url(HttpUtils.COMMONUPLOAD).addFile("file", fileName, file).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                ToastUtils.showShort("图片上传失败，请重新选择上传或选择其他图片");

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    ImgUpLoadModle model = new Gson().fromJson(response, ImgUpLoadModle.class);
                    // On a code other than 1 the server's own message is shown, and coverpic keeps
                    // its earlier value.
                    if (model.getCode() == 1) {
                        ImgUpLoadModle.DataBean dataBean = model.getData();
                        coverpic = dataBean.getUrl();
                        Glide.with(OpenRoomActivity.this).load(HttpUtils.BASE_URL + coverpic).error(R.drawable.jiankangpinpin_log).into(ivCover);
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("(图片上传失败，请重新选择上传或选择其他图片");
                } finally {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * A new dialog is created each time a group other than "1" turns the switch on.
     */
    private SelectMerchantDialog selectMerchantDialog;

    /**
     * Inner class, so onCreate writes the outer activity's btSelectTrue, selectMerchantAll,
     * selectMerchantNotAll and merchantRecycler. adapterSetData reads them after show().
     */
    public class SelectMerchantDialog extends Dialog {
        /**
         * The context passed to the constructor, kept in a field.
         */
        private Context context;
        private String aaa;


        /**
         * Both constructors use the ShareDialog style.
         */
        public SelectMerchantDialog(Context context) {
            super(context, R.style.ShareDialog);
            this.context = context;
        }

        // 需要指定style
        public SelectMerchantDialog(Context context, String aaa) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.aaa = aaa;
        }

        /**
         * Runs on the first show(). It sets the layout and assigns the outer activity's dialog
         * views before adapterSetData reads them.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_merchant);

            iniview();
            iniData();
        }

        private void iniview() {
            Button bt_select_false = findViewById(R.id.bt_select_false);
            // btSelectTrue is looked up here and again below from the same id.
            btSelectTrue = findViewById(R.id.bt_select_true);

            selectMerchantAll = findViewById(R.id.select_merchant_all);
            selectMerchantNotAll = findViewById(R.id.select_merchant_not_all);

            btSelectTrue = findViewById(R.id.bt_select_true);
            merchantRecycler = findViewById(R.id.select_maerchant_recycle);
            // The layout manager is built with the application context rather than the dialog's.
            LinearLayoutManager layoutManager = new LinearLayoutManager(OpenRoomActivity.this.getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            merchantRecycler.setLayoutManager(layoutManager);

            bt_select_false.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking the switch runs its listener's off branch, which clears the ids
                    // and hides the cycle and price rows. The same steps are repeated here after
                    // it.
                    merchantSwitch.setChecked(false);
                    selectMefchantIds = "";
                    SelectMerchantDialog.this.dismiss();
                    openRoomMinuteLinear.setVisibility(View.GONE);
                    openRoomMoneyLinear.setVisibility(View.GONE);
                }
            });
        }

        private void iniData() {

        }
    }

}
