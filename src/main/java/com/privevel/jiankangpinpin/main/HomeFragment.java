/*
 * Builds the home screen: a row of header tabs above a paging strip of video-list pages whose
 * pages and visible tabs depend on the group id stored under "sp_groupId" ("1" to "4", or anything
 * else). Tab clicks go through onClick, which calls changeButton to set the underline views and
 * label colors and then moves the pager. A broadcast receiver, registered with the view and
 * unregistered with it, starts or stops a looping pulse on the live label. The static indexCheck
 * and isCanPlayVideo flags are written by tab clicks and by stopVideoPlay and playVideoPlay.
 * setApplyFor is the dialog callback that posts a request for live permission.
 */
package com.privevel.jiankangpinpin.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.anchor.OpenRoomActivity;
import com.privevel.jiankangpinpin.anchor.TCCameraAnchorActivity;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.dialog.BaseDialog;
import com.privevel.jiankangpinpin.dialog.BaseDialogInterface;
import com.privevel.jiankangpinpin.login.TCUserMgr;
import com.privevel.jiankangpinpin.login.model.BaseModel;
import com.privevel.jiankangpinpin.login.model.UserInfo;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentAgent;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentDefult;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentMerchant;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentTeacherForAgent;
import com.privevel.jiankangpinpin.main.videolist.ui.TCVideoListFragmentTeacherForShop;
import com.privevel.jiankangpinpin.search.AddSearchMainActivity;
import com.privevel.jiankangpinpin.search.SearchMainActivity;
import com.privevel.jiankangpinpin.tiktok.BaseFragmentPagerAdapter;
import com.privevel.jiankangpinpin.tiktok.TikTok2Fragment;
import com.privevel.jiankangpinpin.tiktok.TikTokGuanFragment;
import com.privevel.jiankangpinpin.view.NoScrollViewPager;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页视频列表
 */
public class HomeFragment extends Fragment implements View.OnClickListener, BaseDialogInterface {
    /**
     * Time in ms of the last accepted upload click; starting at 0 means the first click always
     * passes the 1000 ms check in onClick.
     */
    private long mLastClickPubTS = 0; // 防连点
    private String mSpGroupId;
    private boolean isLive = false;

    /**
     * Reads the "type" extra: "haslive" starts a two-step pulse on tv_live that loops, and
     * "nolive" stops it; any other value, or a missing extra, is ignored, and exceptions are
     * swallowed.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("type") != null) {
                    // A fresh pair of animations is loaded on each "haslive" broadcast, so
                    // repeated broadcasts restart the pulse rather than stacking it.
                    if (intent.getStringExtra("type").equals("haslive")) {
                        Log.e("mReciver", "islvie");
                        isLive = true;
                        //显示小指播图标
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_repeat_scale1);
                        final Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_repeat_scale_second1);
                        if (isLive) {//如果有正在直播则启动动画
                            tv_live.startAnimation(animation);
                        }
                        // The end of the first scale animation starts the second one, giving the
                        // two-stage pulse.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tv_live.startAnimation(animation1);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        // The end of the second animation closes the loop; together these two
                        // listeners keep the label animating without a repeat count.
                        animation1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The loop continues only while isLive is still true; a "nolive"
                                // broadcast clears it, so the chain stops at this point.
                                if (isLive) {//如果有正在直播则启动动画
                                    tv_live.startAnimation(animation);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    } else if (intent.getStringExtra("type").equals("nolive")) {
                        Log.e("mReciver", "nolive");
                        isLive = false;
                        tv_live.clearAnimation();
                    }
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * Pages of the view pager in display order, built once in iniview; its last entry is always
     * the TikTok2Fragment works page, and stopVideoPlay and playVideoPlay read it, so it must
     * exist before they are called.
     */
    private List<Fragment> fragments;
    private BaseFragmentPagerAdapter adapter;
    private boolean isHidden;
    private RelativeLayout llSearch;
    private ImageView addLive;
    private LinearLayout ll_searchnew;
    private RelativeLayout llHeader, ll_guanzhu, ll_work_platform, ll_zhibo, ll_zuopin;
    private NoScrollViewPager viewPager;
    /**
     * Static, so one value is shared by every instance and other code: 0 after the live tab or a
     * non-video page, 1 while the works player plays, 2 while a TikTokGuanFragment plays, 3 after
     * stopVideoPlay.
     */
    public static int indexCheck = 0;
    private RelativeLayout llHallShop, llHallAgent;
    private TextView tv_guanzhu, tv_hall_agent, tv_hall_shop, tv_live, tv_platform, tv_zuopin;
    private View guanzhu_view, hall_agent_view, hall_shop_view, live_view, platform_view, zuopin_view;

    private ImageView rb_upload;
    private ImageView img_add; //搜索

    /**
     * The preference helper and the dialog callback are set before iniview, and the receiver is
     * registered last, once tv_live exists for it to animate.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        preferenceUtils = new SharePreferenceUtils(getActivity());
        baseDialogInterface = this;
        iniview(view);
        initReciver();

        return view;
    }

    /**
     * The action string here must match the one used by whatever sends the live-status broadcast,
     * or the pulse never starts.
     */
    private void initReciver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo");
        getContext().registerReceiver(mReciver, myIntentFilter);
    }

    /**
     * Unregistering here pairs with the registration in onCreateView; the receiver touches
     * tv_live, which belongs to the view being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(mReciver);
    }

    private BaseDialogInterface baseDialogInterface;

    /**
     * Binds every view, wires each tab to onClick, then picks the pages and visible tabs from the
     * group id before attaching the adapter.
     */
    private void iniview(View view) {
        llHeader = view.findViewById(R.id.linearLayout1);
        llSearch = view.findViewById(R.id.llSearch);
        addLive = view.findViewById(R.id.img_addlive);
        ll_searchnew = view.findViewById(R.id.ll_searchnew);
        rb_upload = view.findViewById(R.id.rb_upload);

        img_add = view.findViewById(R.id.img_add);
        ll_guanzhu = view.findViewById(R.id.ll_guanzhu);
        ll_work_platform = view.findViewById(R.id.ll_work_platform);
        ll_zhibo = view.findViewById(R.id.ll_zhibo);
        ll_zuopin = view.findViewById(R.id.ll_zuopin);
        tv_live = view.findViewById(R.id.tv_live);
        tv_zuopin = view.findViewById(R.id.tv_zuopin);

        tv_hall_shop = view.findViewById(R.id.tv_hall_shop);
        tv_hall_agent = view.findViewById(R.id.tv_hall_agent);
        tv_guanzhu = view.findViewById(R.id.tv_guanzhu);
        guanzhu_view = view.findViewById(R.id.guanzhu_view);
        tv_platform = view.findViewById(R.id.tv_platform);
        platform_view = view.findViewById(R.id.platform_view);

        hall_agent_view = view.findViewById(R.id.hall_agent_view);
        hall_shop_view = view.findViewById(R.id.hall_shop_view);
        live_view = view.findViewById(R.id.live_view);
        zuopin_view = view.findViewById(R.id.zuopin_view);

        viewPager = view.findViewById(R.id.viewPager);

        llHallShop = view.findViewById(R.id.ll_hall_shop);
        llHallAgent = view.findViewById(R.id.ll_hall_agent);

        ll_zhibo.setOnClickListener(this);
        ll_zuopin.setOnClickListener(this);
        rb_upload.setOnClickListener(this);
        ll_guanzhu.setOnClickListener(this);//关注的作品
        ll_work_platform.setOnClickListener(this);//平台直播
        llHallShop.setOnClickListener(this);//大厅（店铺）
        llHallAgent.setOnClickListener(this);//大厅（代理商）
        img_add.setOnClickListener(this);//搜索
        addLive.setOnClickListener(this);


        fragments = new ArrayList<>();


        // The group id is read once here, and onClick reuses mSpGroupId, so a change to the stored
        // value takes effect only when the view is rebuilt.
        mSpGroupId = SPStaticUtils.getString("sp_groupId");
        // Group "3" gets two list pages plus works (3 pages) and a search box that drives the
        // first page instead of the search bar.
        if (StringUtils.equals(mSpGroupId, "3")) { //代理商
            final TCVideoListFragmentTeacherForAgent fragmentTeacher = new TCVideoListFragmentTeacherForAgent();
            fragments.add(fragmentTeacher);
            llSearch.setVisibility(View.GONE);
            addLive.setVisibility(View.VISIBLE);
            ll_searchnew.setVisibility(View.VISIBLE);
            final EditText etSearch = view.findViewById(R.id.et_search);
            // IME_ACTION_UNSPECIFIED is also accepted, since an enter key that carries no explicit
            // search action reports that id.
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        // The keyword is handed to the first page and its list is refreshed after
                        // a 1000 ms delay; returning true keeps the keyboard from handling the
                        // action further.
                        fragmentTeacher.keyword = etSearch.getText().toString();
                        fragmentTeacher.smartRefreshLayout.autoRefresh(1000);
                        return true;
                    }
                    return false;
                }
            });
            // Cancel clears both the text box and the page's keyword, then refreshes, so the list
            // returns to the unfiltered results.
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearch.setText("");
                    fragmentTeacher.keyword = "";
                    fragmentTeacher.smartRefreshLayout.autoRefresh(1000);
                }
            });
            llHeader.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);
            llHallAgent.setVisibility(View.VISIBLE);
            llHallShop.setVisibility(View.VISIBLE);
            ll_zuopin.setVisibility(View.VISIBLE);
            fragments.add(new TCVideoListFragmentTeacherForShop());
        } else if (StringUtils.equals("2", SPStaticUtils.getString("sp_groupId"))) {
            tv_live.setText("直播");
            llHeader.setVisibility(View.VISIBLE);
            ll_zhibo.setVisibility(View.VISIBLE);
            ll_zuopin.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);
            fragments.add(new TCVideoListFragmentDefult());
        } else if (StringUtils.equals("1", mSpGroupId)) { //商家
            ll_zhibo.setVisibility(View.VISIBLE);
            ll_zuopin.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);
            ll_work_platform.setVisibility(View.VISIBLE);
            fragments.add(new TCVideoListFragmentMerchant());
            fragments.add(new TCVideoListFragmentDefult());
        } else if (StringUtils.equals("4", SPStaticUtils.getString("sp_groupId"))) {
            addLive.setVisibility(View.VISIBLE);
            ll_searchnew.setVisibility(View.VISIBLE);
            llHeader.setVisibility(View.VISIBLE);
            ll_zhibo.setVisibility(View.VISIBLE);
            ll_zuopin.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);
            fragments.add(new TCVideoListFragmentAgent());
            llSearch.setVisibility(View.GONE);
        } else {
            fragments.add(new TCVideoListFragmentDefult());
        }


        // 作品
        fragments.add(new TikTok2Fragment());

        // Every group shows the header and works tab, whatever the branch above set.
        llHeader.setVisibility(View.VISIBLE);
        ll_zuopin.setVisibility(View.VISIBLE);
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, new String[]{"直播", "我的店鋪", "作品", "大厅(代理商)", "大厅(店铺)"});
        // Keeps one page on each side alive; with at most 3 pages, every page of the list stays
        // loaded whichever page is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        // The first highlighted tab matches page 0 for each group: 0 for the merchant's live tab,
        // 4 for the agent hall, 6 for the live tab in groups that start with the live list.
        if (StringUtils.equals("1", mSpGroupId)) { //商家
            changeButton(0);
        } else if (StringUtils.equals("2", mSpGroupId)) {
            changeButton(6);
        } else if (StringUtils.equals("3", mSpGroupId)) { //代理商

            changeButton(4);
        } else if (StringUtils.equals("4", mSpGroupId)) {
            changeButton(6);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Highlights one tab by its code (0 live, 1 works, 2 follow, 3 platform, 4 agent hall, 5 shop
     * hall, 6 live with the works underline hidden; anything else shows only the works underline).
     * Each branch touches only the views it lists, so labels it skips keep the color they had;
     * code 2, for example, changes no label color.
     */
    private void changeButton(int i) {
        if (i == 0) {//直播
            live_view.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);

            tv_live.setTextColor(getResources().getColor(R.color.home_fragment_top_view_color));
            tv_zuopin.setTextColor(getResources().getColor(R.color.colorTextG4));
            tv_platform.setTextColor(getResources().getColor(R.color.colorTextG4));

        } else if (i == 1) {//作品
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.VISIBLE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);

            tv_zuopin.setTextColor(getResources().getColor(R.color.home_fragment_top_view_color));
            tv_hall_agent.setTextColor(getResources().getColor(R.color.colorTextG4));
            tv_platform.setTextColor(getResources().getColor(R.color.colorTextG4));
            tv_live.setTextColor(getResources().getColor(R.color.colorTextG4));
        } else if (i == 2) {//关注
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.VISIBLE);
            platform_view.setVisibility(View.GONE);
        } else if (i == 3) { //平台
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.VISIBLE);

            tv_live.setTextColor(getResources().getColor(R.color.colorTextG4));
            tv_zuopin.setTextColor(getResources().getColor(R.color.colorTextG4));
            tv_platform.setTextColor(getResources().getColor(R.color.home_fragment_top_view_color));
        } else if (i == 4) { //大厅 代理商
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);
            hall_agent_view.setVisibility(View.VISIBLE);
            hall_shop_view.setVisibility(View.GONE);

            tv_hall_agent.setTextColor(getResources().getColor(R.color.home_fragment_top_view_color));
            tv_zuopin.setTextColor(getResources().getColor(R.color.colorTextG4));
            tv_hall_shop.setTextColor(getResources().getColor(R.color.colorTextG4));
        } else if (i == 5) { //大厅 店铺
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);
            hall_agent_view.setVisibility(View.GONE);
            hall_shop_view.setVisibility(View.VISIBLE);

            tv_hall_shop.setTextColor(getResources().getColor(R.color.home_fragment_top_view_color));
            tv_zuopin.setTextColor(getResources().getColor(R.color.colorTextG4));
            tv_hall_agent.setTextColor(getResources().getColor(R.color.colorTextG4));
        } else if (i == 6) {//直播  没有作品
            live_view.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);
            hall_agent_view.setVisibility(View.GONE);
            hall_shop_view.setVisibility(View.GONE);

            tv_live.setTextColor(getResources().getColor(R.color.home_fragment_top_view_color));
        } else {
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.VISIBLE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);
            hall_agent_view.setVisibility(View.GONE);
            hall_shop_view.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab click first restyles the tabs, then moves the pager; the viewPager null checks
        // guard calls made before iniview.
        switch (v.getId()) {

            case R.id.img_add:
                startActivity(new Intent(getActivity(), SearchMainActivity.class)); //全局搜索


                break;
            // Passes the group id and the current page index, so the opened search screen knows
            // which list was showing.
            case R.id.img_addlive:
                Intent intent = new Intent(getActivity(), AddSearchMainActivity.class);
                intent.putExtra("groupid", mSpGroupId);
                intent.putExtra("pos", viewPager.getCurrentItem());
                startActivity(intent);
                break;
            case R.id.rb_upload:
                // Debounce: a click at 5000 ms after one accepted at 4500 ms gives 500, which is
                // not over 1000, so it is dropped and the stamp stays 4500; the next accepted
                // click must come after 5500 ms.
                if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
                    mLastClickPubTS = System.currentTimeMillis();
                    startLiveBroadCast();
                }

                break;
            // The live tab is always page 0 and resets both static play flags, so no works video
            // is treated as playable.
            case R.id.ll_zhibo: //直播
                changeButton(0);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                isCanPlayVideo = false;

                indexCheck = 0;

                break;
            // Works is the last page in every group: index 2 for the 3-page groups "1" and "3",
            // index 1 for the 2-page groups "2" and "4". The fallback group has no branch, so only
            // the tab style changes.
            case R.id.ll_zuopin: //作品
                changeButton(1);
                if (viewPager != null) {
                    if (StringUtils.equals("1", mSpGroupId)) { //商家
                        viewPager.setCurrentItem(2);
                    } else if (StringUtils.equals("2", mSpGroupId)) {
                        viewPager.setCurrentItem(1);
                    } else if (StringUtils.equals("3", mSpGroupId)) { //代理商
                        // Group "3" re-runs changeButton with code 7, which hides every underline
                        // except works, including the hall underlines that code 1 does not touch.
                        changeButton(7);
                        viewPager.setCurrentItem(2);
                    } else if (StringUtils.equals("4", mSpGroupId)) {
                        viewPager.setCurrentItem(1);
                    }
                }

                break;
            // Page 2 holds works in the 3-page groups; in a 2-page group the pager keeps the index
            // within its page count.
            case R.id.ll_guanzhu: //关注
                changeButton(2);
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                isCanPlayVideo = false;
                break;
            case R.id.ll_work_platform: //平台直播
                changeButton(3);
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                isCanPlayVideo = false;
                break;
            case R.id.ll_hall_agent: //大厅 代理商
                changeButton(4);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                isCanPlayVideo = false;
                break;
            case R.id.ll_hall_shop: //大厅 店铺
                changeButton(5);
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                isCanPlayVideo = false;
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======", "HomeFragment");
    }

    @Override
    public void onPause() {
        Log.e("onPause", "onPause");
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onPause", "onStop");
    }

    // 获取用户信息
    private void getUserInfo() {
        // Posts with the stored token as a header; the parsed user info is used only when its code
        // is 1, and a null body or null data inside the try is caught and ignored.
        OkHttpUtils.post()
                .url(HttpUtils.USERINFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);
                try {
                    if (userInfo.getCode() == 1) {
                        userInfo.getData().getRolecount();
                    }
                } catch (Exception e) {

                }


            }
        });
    }

    /**
     * Shows the permission dialog with this fragment as its callback, so setApplyFor below is the
     * method the dialog reaches.
     */
    private void applyLiveBroadCat() {
        BaseDialog dialog = new BaseDialog(getActivity(), "您还没有直播权限，是否一键申请直播权限？");
        dialog.setBaseDialogInterface(baseDialogInterface);
        dialog.show();
    }

    /**
     * Opens the room setup screen directly; the upload click reaches this only through the
     * debounce in onClick.
     */
    private void startLiveBroadCast() {
        startActivity(new Intent(getActivity(), OpenRoomActivity.class));
    }

    private void startPublish() {
        jumpAnchorLivePage(new Intent(getActivity(), TCCameraAnchorActivity.class));
    }

    private String nickname;

    /**
     * Fills the anchor screen's extras from TCUserMgr; the location is always sent as an empty
     * string.
     */
    private void jumpAnchorLivePage(Intent intent) {
        intent.putExtra("room_title", nickname);
        intent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
        intent.putExtra("user_nick", TCUserMgr.getInstance().getNickname());
        intent.putExtra("user_headpic", TCUserMgr.getInstance().getAvatar());
        intent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
        intent.putExtra("user_location", "");
        getActivity().startActivity(intent);
    }

    /**
     * Created in onCreateView, so setApplyFor must not run before the view exists.
     */
    private SharePreferenceUtils preferenceUtils;
    private int livecheckstatus;

    /**
     * Sends the stored user id to the live-qualification endpoint; a code of 1 shows the success
     * toast and records status 4, any other code shows the failure toast, and network errors pass
     * silently.
     */
    @Override
    public void setApplyFor() {  //  申请直播权限
        String userId = preferenceUtils.getValue("user_id");
        OkHttpUtils.post().url(HttpUtils.LIVEQUALIFICATION)
                .addParams("user_id", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, and getCode would then throw inside
                        // this callback.
                        BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                        if (baseModel.getCode() == 1) {
                            ToastUtils.showShort("信息提交成功，审核成功后您都可以开启直播了");
                            livecheckstatus = 4;
                        } else {
                            ToastUtils.showShort("信息提交失败，请重新申请");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * Only records the flag; nothing in this class reads isHidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
    }

    /**
     * Static and shared: every tab click and stopVideoPlay clear it, and nothing shown here sets
     * it to true.
     */
    public static boolean isCanPlayVideo = false;//默认取消播放

    // 停止作品视频播放
    public void stopVideoPlay() {
        // Marks the stopped state before stopping the works player; uses fragments, so it needs
        // iniview to have run.
        indexCheck = 3;
        for (Fragment fragment : fragments) {
            if (fragment instanceof TikTok2Fragment) {
                ((TikTok2Fragment) fragment).stopVideoNewLast();

            }
        }
        isCanPlayVideo = false;
    }

    /**
     * The page shown picks the player that plays: the works page (a TikTok2Fragment, the last page
     * of every group) or a TikTokGuanFragment page; the other players stop.
     */
    public void playVideoPlay() {
        // Without a pager the method does nothing and indexCheck keeps its previous value.
        if (null != viewPager) {
            // The current item indexes fragments directly, which holds because the adapter was
            // given this same list in the same order.
            Fragment shown = fragments.get(viewPager.getCurrentItem());
            for (Fragment fragment : fragments) {
                if (fragment instanceof TikTok2Fragment && fragment != shown) {
                    ((TikTok2Fragment) fragment).stopVideoNewLast();
                } else if (fragment instanceof TikTokGuanFragment && fragment != shown) {
                    ((TikTokGuanFragment) fragment).stopVideoNewLast();
                }
            }
            // Example: group "1" on page 2 shows TikTok2Fragment, so indexCheck becomes 1 and its
            // video plays; on page 0 the merchant page is shown, so the works player was stopped
            // in the loop above and indexCheck becomes 0.
            if (shown instanceof TikTok2Fragment) {
                indexCheck = 1;
                ((TikTok2Fragment) shown).playVideoNewLast();
            } else if (shown instanceof TikTokGuanFragment) {
                indexCheck = 2;
                ((TikTokGuanFragment) shown).playVideoNewLast();
            } else {
                // Any other page stops both players.
                indexCheck = 0;
            }

        }
    }
}
