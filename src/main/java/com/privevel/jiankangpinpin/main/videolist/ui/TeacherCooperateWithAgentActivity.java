/*
 * Shows an agent's home page to a teacher: the header comes from intent extras, and the
 * advertisement text and images are fetched from the server and stacked into a list. Three actions
 * hang off the page: applying for cooperation through InputSignDialog, opening the cooperation
 * history, and starting a one-to-one chat. The dialog requests the platform commission through
 * getOrderScore and fills it into its own label. When the user confirms, it reads that label and
 * the share inputs, checks them and posts a cooperation request. On success it changes the
 * activity's sign button, which is why the dialog is an inner class sharing agentId, chargeStatus
 * and the button fields.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.main.CoomperateNoteListActivity;
import com.privevel.jiankangpinpin.main.model.MerchantInfo;
import com.privevel.jiankangpinpin.main.model.MerchantSignPrice;
import com.privevel.jiankangpinpin.main.model.SignResult;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.jiankangpinpin.view.RegionNumberEditText;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * 代理商主页
 */

public class TeacherCooperateWithAgentActivity extends AppCompatActivity {
    private TextView tvActiveName, tvDesc;
    private ImageView imgDesc;
    private LinearLayout llAdv;
    /**
     * Read from the "authorId" extra in initView and sent later as the agentId parameter of the
     * cooperation request.
     */
    private String agentId;
    /**
     * Relative image path that is appended to HttpUtils.BASE_URL before Glide loads it into the
     * header.
     */
    private String shopImgStr = "";
    private String shopName;
    /**
     * The sign container's label and enabled state mirror the cooperation status. initData sets
     * them from extras, and the dialog sets them again after a successful request.
     */
    private LinearLayout from_teacher_sign, from_teacher_sign_history, mroomInfoChat;
    private TextView from_teacher_sign_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_for_agentcooperate);
        // initView must run first, because initData writes to and attaches listeners on the views
        // it looks up.
        initView();
        initData();

    }

    /**
     * Sets the sign button's state from the contract extras, starts the asynchronous profile
     * request, and wires the three action buttons.
     */
    private void initData() {
        Intent intent = getIntent();
        String contract_status = intent.getStringExtra("contract_status");
        String contractCheckStatus = intent.getStringExtra("contract_checkstatus");
        // The button is always made visible. It stays enabled with its layout text unless one of
        // the two status checks below disables it.
        from_teacher_sign.setVisibility(View.VISIBLE);
        // A contract status of "1" takes priority over the check status. Only when the contract is
        // not "1" does a check status of "1" show the pending label instead.
        if (contract_status.equals("1")) {
            from_teacher_sign_text.setText("已合作");
            from_teacher_sign.setEnabled(false);
        } else {
            if (contractCheckStatus.equals("1")) {
                from_teacher_sign_text.setText("已申请合作");
                from_teacher_sign.setEnabled(false);
            }
        }


         /*
    查询单个代理商信息
     */
        OkHttpUtils.post()
                .url(HttpUtils.PERSONINFO)
                .addParams("userId", getIntent().getStringExtra("authorUserId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    // Runs once the profile request finishes. Any exception while parsing or
                    // building views is caught here and dropped, so the page keeps only its
                    // header.
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The null-to-empty adapter factory turns null JSON strings into "",
                            // so the bio text and the image list below read empty strings rather
                            // than null.
                            MerchantInfo merchantInfo = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<MerchantInfo>())
                                    .create()
                                    .fromJson(response, MerchantInfo.class);
                            if (merchantInfo.getCode() == 1) {
                                tvDesc.setText(merchantInfo.getData().getAdvertisement_bio());
                                // The server sends image paths as one comma-joined string. For
                                // example, "a.jpg,b.jpg" produces two full-width ImageViews
                                // appended to llAdv in that order.
                                String[] imgStrs = merchantInfo.getData().getAdvertisement_images().split(",");
                                for (String str : imgStrs) {
                                    LinearLayout.LayoutParams layoutParams =
                                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    ImageView imageView = new ImageView(TeacherCooperateWithAgentActivity.this);

                                    Glide.with(TeacherCooperateWithAgentActivity.this)
                                            .load(HttpUtils.BASE_URL + str)
                                            .into(imageView);
                                    // The margins are raw pixels, so the gap between stacked
                                    // images is 6 px in total.
                                    layoutParams.bottomMargin = 3;
                                    layoutParams.topMargin = 3;
                                    // FIT_XY stretches each picture to the full-width,
                                    // content-height frame without keeping its aspect ratio.
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setLayoutParams(layoutParams);
                                    llAdv.addView(imageView);
                                }

                            }

                        } catch (Exception e) {
                        }

                    }
                });
        // Debounced so that a rapid double tap does not open two sign dialogs.
        from_teacher_sign.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                new InputSignDialog(TeacherCooperateWithAgentActivity.this).show();
            }
        });
        from_teacher_sign_history.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                Intent intent = new Intent(TeacherCooperateWithAgentActivity.this, CoomperateNoteListActivity.class);
                // Forwards both author ids and sets flagHistoryOrMsg to "1" for the history list
                // screen.
                intent.putExtra("authorId", getIntent().getStringExtra("authorId"));
                intent.putExtra("authorUserId", getIntent().getStringExtra("authorUserId"));
                intent.putExtra("flagHistoryOrMsg", "1");
                // FLAG_ACTIVITY_SINGLE_TOP reuses the history screen if it is already on top,
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 不开启新的任务栈
                startActivity(intent);
            }
        });

        mroomInfoChat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                // The chat id is the agent's user id with a "user" prefix. The title falls back to
                // the raw author id when toUserName is empty or absent.
                chatInfo.setId("user" + getIntent().getStringExtra("authorUserId"));
                String chatName = getIntent().getStringExtra("authorId");
                String toUserName = getIntent().getStringExtra("toUserName");
                if (!TextUtils.isEmpty(toUserName)) {
                    chatName = getIntent().getStringExtra("toUserName");
                }
                chatInfo.setChatName(chatName);
                Intent intent = new Intent(TeacherCooperateWithAgentActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // FLAG_ACTIVITY_NEW_TASK lets ChatActivity follow its own task affinity rather
                // than join this task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up the views, wires the back button, and copies the author id, shop image and shop
     * name from the intent into fields.
     */
    private void initView() {
        tvDesc = findViewById(R.id.tv_desc);
        imgDesc = findViewById(R.id.img_desc);
        llAdv = findViewById(R.id.llAdv);
        tvActiveName = findViewById(R.id.tv_active_name);
        ImageView ivBack = findViewById(R.id.iv_back);
        from_teacher_sign = findViewById(R.id.from_teacher_sign);
        from_teacher_sign_text = findViewById(R.id.from_teacher_sign_text);
        from_teacher_sign_history = findViewById(R.id.from_teacher_sign_history);
        mroomInfoChat = findViewById(R.id.room_info_chat);

        ImageView shopImg = findViewById(R.id.shop_img);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            agentId = intent.getStringExtra("authorId");
            shopImgStr = intent.getStringExtra("shopImg");
            shopName = intent.getStringExtra("shopName");
        }

        // A missing shop name shows an empty title rather than leaving whatever text the layout
        // had.
        tvActiveName.setText(!StringUtils.isEmpty(shopName) ? shopName : "");
        Glide.with(this)
                .load(HttpUtils.BASE_URL + shopImgStr)
                .into(shopImg);
    }


    /**
     * 商家签约的 输入弹窗
     */
    public class InputSignDialog extends Dialog implements View.OnClickListener {
        /**
         * The dialog reads agentId and chargeStatus from the activity and updates
         * from_teacher_sign directly, so it works only while its owning activity is alive.
         */
        private LinearLayout lin1, lin2, lin3, lin1_1, lin2_1, lin3_1;
        private TextView platformScore;
        /**
         * The shop and operator inputs are hidden and preset to "0". The agent input allShopScore
         * is the only share the user types.
         */
        private RegionNumberEditText shopScore, operateScore, allShopScore;
        private TextView shopScoreTextView, operateScoreTextView, allShopScoreTextView;

        private Button bt_pwd_false, bt_pwd_true;

        public InputSignDialog(Context context) {
            // The ShareDialog theme supplies the dialog's window styling.
            super(context, R.style.ShareDialog);
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_cooperate);
            // The views must be found before iniData fills them and requests the platform
            // commission.
            iniview();
            iniData();

        }

        private void iniData() {
            shopScore.setText("0");
            operateScore.setText("0");

            shopScore.setVisibility(View.GONE);
            operateScore.setVisibility(View.GONE);

            // A flag of 1 tells getOrderScore to write the result into platformScore and to show
            // toasts on failure.
            getOrderScore(1, platformScore);
        }

        private void iniview() {

            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            platformScore = findViewById(R.id.platform_score);
            shopScore = findViewById(R.id.shop_score);//店铺签约分成
            operateScore = findViewById(R.id.operate_score);//运营商签约分成
            allShopScore = findViewById(R.id.all_shop_score);//代理商签约分成

            shopScoreTextView = findViewById(R.id.shop_score2);//店铺签约分成
            operateScoreTextView = findViewById(R.id.operate_score2);//运营商签约分成
            allShopScoreTextView = findViewById(R.id.all_shop_score2);//代理商签约分成

            lin1 = findViewById(R.id.lin1);//店
            lin2 = findViewById(R.id.lin2);//运
            lin3 = findViewById(R.id.lin3);//代
            lin1_1 = findViewById(R.id.lin1_1);//店
            lin2_1 = findViewById(R.id.lin2_1);//运
            lin3_1 = findViewById(R.id.lin3_1);//代

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }


        /**
         * Cancel only dismisses the dialog. Confirm gathers four shares as strings, validates
         * them, and posts the cooperation request.
         */
        @Override
        public void onClick(View v) {
            String platformScoreStr;
            // The shop and operator shares start at "0", so the 0 branch and the empty checks
            // below always have a value for them.
            String shopScoreStr = "0";
            String operateScoreStr = "0";
            String allShopScoreStr;
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:

                    // chargeStatus decides where the shares come from. 1 reads the three labels
                    // and strips their percent signs. 0 forces shop and operator to "0" and takes
                    // only the agent input. Any other value aborts with a network-error toast.
                    if (chargeStatus == 1) {
                        shopScoreStr = shopScoreTextView.getText().toString().trim();
                        operateScoreStr = operateScoreTextView.getText().toString().trim();
                        allShopScoreStr = allShopScoreTextView.getText().toString().trim();
                        if (shopScoreStr.endsWith("%")) {
                            shopScoreStr = shopScoreStr.replace("%", "");
                        }
                        if (operateScoreStr.endsWith("%")) {
                            operateScoreStr = operateScoreStr.replace("%", "");
                        }
                        if (allShopScoreStr.endsWith("%")) {
                            allShopScoreStr = allShopScoreStr.replace("%", "");
                        }

                    } else if (chargeStatus == 0) {
                        shopScoreStr = "0";
                        operateScoreStr = "0";
                        allShopScoreStr = allShopScore.getText().toString().trim();

                    } else {

                        ToastUtils.showShort("网络异常,查询签约分成信息失败,请稍后重试");
                        return;
                    }

                    // Each share must be non-empty after trimming, and the first empty one stops
                    // the request with its own toast.
                    if (TextUtils.isEmpty(shopScoreStr)) {
                        ToastUtils.showShort("店铺签约分成有误");
                        return;
                    }
                    if (TextUtils.isEmpty(operateScoreStr)) {
                        ToastUtils.showShort("运营商签约分成有误");
                        return;
                    }
                    if (TextUtils.isEmpty(allShopScoreStr)) {
                        ToastUtils.showShort("代理商签约分成有误");
                        return;
                    }

                    // The platform share comes from the label that getOrderScore filled. If that
                    // request has not finished or has failed, the label is empty and the submit is
                    // refused.
                    platformScoreStr = platformScore.getText().toString().trim();
                    if (StringUtils.isEmpty(platformScoreStr)) {
                        ToastUtils.showShort("获取平台合作抽成失败,请稍后重试");
                        return;
                    }
                    // The label reads like "30 %". Removing "%" leaves "30 " and the trim gives
                    // "30", which BigDecimal and the server parameter both accept.
                    if (platformScoreStr.endsWith("%")) {
                        platformScoreStr = platformScoreStr.replace("%", "").trim();
                    }

                    // The 100 percent cap is checked only when chargeStatus is 0. All four
                    // shares are added with BigDecimal so decimal inputs sum exactly. A total of
                    // exactly 100 passes and only a larger one is refused: platform 30 plus agent
                    // 70 is accepted, but 30 plus 70.5 is not.
                    if (chargeStatus == 0) {
                        BigDecimal decimal = new BigDecimal(shopScoreStr);
                        decimal = decimal.add(new BigDecimal(operateScoreStr));
                        decimal = decimal.add(new BigDecimal(allShopScoreStr));
                        decimal = decimal.add(new BigDecimal(platformScoreStr));
                        BigDecimal hundred = new BigDecimal("100");
                        if (decimal.compareTo(hundred) == 1) {
                            ToastUtils.showShort("合作分成总和,不能超过100%");
                            return;
                        }
                    }

                    // Sends the agent, the stored company id and all four shares. The payer is "1"
                    // when the stored group id is "3" and "2" for any other value.
                    OkHttpUtils.post()
                            .url(HttpUtils.INSERTCOOPERATECHECK)
                            .addParams("agentId", agentId)
                            .addParams("companyId", SPStaticUtils.getString("sp_companyId"))
                            .addParams("discount", platformScoreStr)
                            .addParams("shopdiscount", shopScoreStr)
                            .addParams("carriersdiscount", operateScoreStr)
                            .addParams("parentdiscount", allShopScoreStr)

                            .addParams("payer", SPStaticUtils.getString("sp_groupId").equals("3") ? "1" : "2")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtils.showShort("网络异常,请稍后重试");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        // Parsed with a plain Gson, without the null-to-empty
                                        // adapter used for the profile.
                                        SignResult signResult = new Gson().fromJson(response, SignResult.class);
                                        // A code of 1 closes the dialog, broadcasts an
                                        // unread-count refresh with type "2", and locks the page's
                                        // sign button in the applied state.
                                        if (signResult.getCode() == 1) {
                                            dismiss();
                                            Intent intent = new Intent();
                                            intent.putExtra("no_read_type", "2");
                                            intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
                                            sendBroadcast(intent);
                                            from_teacher_sign_text.setText("已申请合作");
                                            from_teacher_sign.setEnabled(false);

                                        }
                                        // The server message is shown whatever the code is, so a
                                        // refused request still shows its reason. Parse errors are
                                        // caught and show nothing.
                                        ToastUtils.showShort(signResult.getMsg());
                                    } catch (Exception e) {
                                    }
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Chooses how onClick reads the shares. It starts at 0, which selects the branch that uses
     * only the agent input and applies the 100 percent cap.
     */
    private int chargeStatus = 0;

    // 获取平台订单抽成
    private void getOrderScore(Integer flag, TextView signScore) {

        // Requests the company's platform order commission. The flag decides whether the result is
        // shown: only 1 writes the label and shows the network or parse failure toasts.
        OkHttpUtils.post()
                .url(HttpUtils.GETPLATFORMORDERCOUNT)
                .addParams("companyId", SPStaticUtils.getString("sp_companyId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Integer flag is unboxed here, so a null flag would throw rather than
                        // simply skip the toast.
                        if (flag == 1) {
                            ToastUtils.showShort("获取平台订单抽成失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MerchantSignPrice signPrice = new Gson().fromJson(response, MerchantSignPrice.class);
                            if (signPrice.getCode() == 1) {
                                // 接口返回的数据是以百分比显示的，不需要乘100.直接显示即可
                                String countPriceStr = signPrice.getData().getCount() + "";
                                // The count is shown as a percent with a space before the sign.
                                // For example, 30 becomes "30 %", which onClick later strips back
                                // to "30".
                                if (flag == 1) {
                                    signScore.setText(countPriceStr + " %");
                                }
                            } else {
                                // A non-1 code shows the server message whatever the flag is, and
                                // the label stays empty.
                                ToastUtils.showShort(signPrice.getMsg());
                            }
                        } catch (Exception e) {
                            if (flag == 1) {
                                ToastUtils.showShort("获取平台订单抽成失败");
                            }
                        }

                    }
                });
    }

}
