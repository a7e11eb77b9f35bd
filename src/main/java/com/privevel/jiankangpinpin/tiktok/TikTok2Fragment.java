/*
 * Plays a vertically paged video feed, ten rows per page, by moving one shared looping VideoView
 * into the selected page and fetching the next page at rows 9, 19, 29 and so on. The watch time of
 * a page scrolled away from is posted to the server, and the returned percentage fills a progress
 * ring. At 100 the ring is replaced by a shaking red-packet icon that opens DrawActivity. The
 * nested CommentSheet flattens a video's comments and replies for a bottom-sheet list and posts
 * new ones. Share dialogs send to WeChat or download the video, and visibility callbacks pause the
 * player, resume it, or load the feed for the first time.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.BitmapUtils;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.CommentReply;
import com.privevel.jiankangpinpin.login.model.FirstLevelBean;
import com.privevel.jiankangpinpin.login.model.RecordTime;
import com.privevel.jiankangpinpin.login.model.ReplayModel;
import com.privevel.jiankangpinpin.login.model.SecondLevelBean;
import com.privevel.jiankangpinpin.login.model.SendMsgResp;
import com.privevel.jiankangpinpin.main.HomeFragment;
import com.privevel.jiankangpinpin.main.model.MiniProgramData;
import com.privevel.jiankangpinpin.tencentx5.Util;
import com.privevel.jiankangpinpin.tiktok.utils.VideoDownloadUtil;
import com.privevel.jiankangpinpin.view.CircleProgress2;
import com.privevel.jiankangpinpin.wxapi.WxShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * mVideoView is not declared in this class; it comes from BaseFragment, whose type argument is the
 * player type, and initVideoView assigns it.
 */
public class TikTok2Fragment extends BaseFragment<VideoView> {
    /**
     * Set in initView to the fragment whose view was initialized most recently; nothing here
     * clears it.
     */
    public static TikTok2Fragment instance;
    /**
     * Intent extra key that start writes the page index under.
     */
    private static final String KEY_INDEX = "index";

    private TextView circleProgressText;
    private ImageView circleProgressIn;
    private CircleProgress2 circle_progress;
    /**
     * Built anew by startAnimationSet when a report reaches 100 percent and null before that, so
     * both places that stop the shake check it first.
     */
    private AnimationSet animationSet;
    private ImageView liveRedBao;
    private TikTokController mController;
    private Tiktok2Adapter mTiktok2Adapter;
    private CommentSheet commentSheet;
    private List<TiktokBean> mVideoList = new ArrayList<>();
    /**
     * Previously selected page; onPageSelected compares against it so the next feed page is
     * requested only while moving forward.
     */
    private int lastPos;
    /**
     * Page whose container holds the player. Only startPlay sets it, it starts at 0, and
     * onPageSelected ignores a selection equal to it.
     */
    private int mCurPos;
    /**
     * Limits watch-time reports between selections: the scroll callbacks set it when they report,
     * and onPageSelected clears it.
     */
    boolean isRecord=false;
    /**
     * Becomes true when a 100 percent report vibrates the phone. A report below 100 clears it, so
     * the next time 100 is reached it vibrates again.
     */
    private boolean isRedBao=false;

    /**
     * Page selected and played once the first feed page arrives; nothing in this class assigns it,
     * so it stays 0.
     */
    private int index;

    private PreloadManager mPreloadManager;
    private VerticalViewPager mViewPager;

    /**
     * Sent as the page size; the next-page trigger in onPageSelected (rows 9, 19, 29 and so on)
     * assumes pages of exactly ten rows.
     */
    String pageSize="10";

    /**
     * One-based page number sent with each feed request; onPageSelected increments it before
     * fetching, and onDestroyView resets it to 1.
     */
    int pageNum=1;
    /**
     * The viewer's id from SPStaticUtils, read in initView, read again before each feed fetch, and
     * sent with the total watch-time request.
     */
    private String userid;

    public static void start(Context context, int index) {
        Intent i = new Intent(context, TikTok2Fragment.class);
        i.putExtra(KEY_INDEX, index);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok2;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }


    /**
     * Order matters here: initVideoView must run before initViewPager, because the adapter
     * receives mVideoView when it is built. The comment sheet's listener reads mTiktok2Adapter
     * only when a send succeeds, so the sheet can be made before the adapter exists.
     * mPreloadManager is first used by scroll and play callbacks that run after this method
     * returns.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        instance = this;
        // Called after a successful send with the sheet's commentPos and the server's count; it
        // updates that row and refreshes the whole pager adapter.
        commentSheet = new CommentSheet(getActivity(), (position, size) -> {
            mTiktok2Adapter.changCommentNum(position, size);
            mTiktok2Adapter.notifyDataSetChanged();
        });
        userid= SPStaticUtils.getString("sp_userId");
        String groupId= SPStaticUtils.getString("sp_groupId");
        initVideoView();
        initViewPager(rootView,groupId);
        mPreloadManager = PreloadManager.getInstance(getActivity());

        circle_progress = rootView.findViewById(R.id.circle_progress);
        circleProgressIn = rootView.findViewById(R.id.circle_progress_in);
        circleProgressText = rootView.findViewById(R.id.circle_progress_text);
        liveRedBao=rootView.findViewById(R.id.live_red_bao);
        int [] colors = {getResources().getColor(R.color.circle_color1),getResources().getColor(R.color.circle_color2),getResources().getColor(R.color.circle_color3)};
        circle_progress.setGradientColors(colors);
        // A debounced click claims the red packet: it stops the shake, hides the icon, shows the
        // ring again at 0%, then opens DrawActivity. The ring stays at 0 until the next report, or
        // until onResume fetches the real percentage.
        liveRedBao.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // animationSet is null until the first 100 percent report, so a click before then
                // only hides the icon and resets the ring.
                if(animationSet!=null) {
                    liveRedBao.setAnimation(null);
                    animationSet.cancel();
                    animationSet.reset();
                }
                liveRedBao.setVisibility(View.GONE);
                circle_progress.setValue(0f);
                circleProgressText.setText("0"+"%");
                circle_progress.setVisibility(View.VISIBLE);
                circleProgressIn.setVisibility(View.VISIBLE);
                circleProgressText.setVisibility(View.VISIBLE);
                Intent intent=new Intent(getActivity(), DrawActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the viewer's overall watch percentage and shows it on the ring; onResume calls it
     * each time. Unlike recordTime it never swaps in the red packet, even at 100. A failed request
     * or a response that doesn't parse leaves the ring as it was.
     */
    private void initTotalRecordTime(){
        OkHttpUtils
                .post()
                .url(HttpUtils.VIDEO_RECORD_TIME_ALL)
                .addParams("userId", userid)
                .build()
                .execute(new StringCallback() {
                    public void onResponse(String response, int id)
                    {
                        try {
                            Log.e("initTotalRecordTime",response);
                            RecordTime recordTime = new Gson().fromJson(response, RecordTime.class);

                            if (recordTime.getCode() == 1) {

                                // The percentage is truncated toward zero, so 87.6 shows as 87 and
                                // 99.9 as 99.
                                int progress=Float.valueOf( recordTime.getData().getWatch_time_percentage()).intValue();
                                circleProgressText.setText(progress+"%");
                                circle_progress.setValue(progress);
                                circle_progress.setVisibility(View.VISIBLE);
                                circleProgressIn.setVisibility(View.VISIBLE);
                                circleProgressText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Pauses the shared player; onResume resumes it only when HomeFragment.indexCheck is 1.
     */
    @Override
    public void onPause() {
        Log.e("onPause2","onPause");
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * One player serves the whole feed: it loops the current video, and startPlay later moves it
     * between pages. The controller attached here receives each page's TikTokView as a component
     * in startPlay.
     */
    private void initVideoView() {
        mVideoView = new VideoView(getActivity());
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
    }
    /**
     * Only writes a log line; pausing for visibility changes goes through stopVideoNewLast.
     */
    public void stopVideo(){
        if (mVideoView != null) {
             Log.e("stop=======","stop");
        }
    }
    /**
     * Likewise only logs; resuming goes through playVideoNewLast.
     */
    public void playVideo(){
        if (mVideoView != null) {
            Log.e("onResume3","play");
        }
    }

    /**
     * Called by onHiddenChanged and setUserVisibleHint when the feed leaves view.
     */
    public void stopVideoNewLast(){
        if (mVideoView != null) {
            Log.e("stop=======","tuijian_stop");
            mVideoView.pause();
        }
    }

    /**
     * Counterpart of stopVideoNewLast, used when the feed returns to view with videos already
     * loaded.
     */
    public void playVideoNewLast(){
        if (mVideoView != null) {
            mVideoView.resume();
            Log.e("onResume3","play");
        }
    }

    /**
     * Wires the adapter's share, comment and profile callbacks, and the page listener that plays
     * videos, fetches pages and reports watch time. Keeping four pages attached on each side
     * matters, because startPlay looks for the page to play only among the pager's current child
     * views.
     */
    private void initViewPager(View rootView,String groupId) {
        mViewPager = rootView.findViewById(R.id.vvp);
        mViewPager.setOffscreenPageLimit(4);

        mTiktok2Adapter = new Tiktok2Adapter(getActivity(), mVideoList,mVideoView,groupId);
        mTiktok2Adapter.setCallShare(new CallShare() {
            @Override
            public void shareToWx(String videoId,String videotitle,String picurl, String videodesc) {
                showShareDialog(videoId,videotitle,picurl,videodesc);
            }

            @Override
            public void shareToWxMini(String videoId,String videotitle,String picurl, String videodesc, String type) {
               showShareDialogMini(videoId,videotitle,picurl,videodesc,type);
            }

            @Override
            public void showComment(String videoId,String tag) {
                Log.e("showComment",videoId);
                // The tag must be a decimal integer, or parseInt throws. It becomes commentPos,
                // the index whose count the sheet updates after a send. show fetches nothing, so
                // the sheet lists whatever the latest load built.
                commentSheet.show(videoId, Integer.parseInt(tag));
            }

            @Override
            public void jumpUserInfo(String uid) {
                Intent intent = new Intent(getActivity(), UserMainActivity.class);
                intent.putExtra("authorId", uid);
                startActivity(intent);
            }
        });
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page that was current when the latest drag began; only onPageScrollStateChanged
            // writes it.
            private int mCurItem;
            // True when the latest scroll reported a page before mCurItem. Only scroll events
            // whose position differs from mCurItem write it, and the preload manager reads it.
            private boolean mIsReverseScroll;

            // A ViewPager reports the left page of the pair on screen. A forward drag from page 3
            // reports 3, equal to mCurItem, and a backward drag reports 2, below it. In both cases
            // the first such event after the video has started reports the watch time of page
            // mCurItem, the page being left. Events whose position is above mCurItem, as after a
            // forward settle, report nothing.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    if(mVideoView.getCurrentPosition()>0&&!isRecord) {
                        isRecord=true;
                        Log.e("onPageScrolled", mVideoView.getCurrentPosition() + "sum=" + mVideoView.getDuration() + "pos" + position + "curr" + mCurItem);
                        recordTime(mCurItem);
                    }
                    return;
                }
                mIsReverseScroll = position < mCurItem;
                if(mIsReverseScroll){
                    if(mVideoView.getCurrentPosition()>0&&!isRecord){
                        isRecord=true;
                        Log.e("onPageScrolled",mVideoView.getCurrentPosition()+"sum="+mVideoView.getDuration()+"pos"+position+"curr"+mCurItem);
                        recordTime(mCurItem);
                    }
                }
            }

            // isRecord is cleared before the same-page check, so reselecting the playing page
            // still allows another report. The next feed page is requested at rows 9, 19, 29 and
            // so on, the last row of each page of ten, and only while moving forward: going back
            // from 10 to 9 fails position > lastPos, so page 2 isn't requested twice.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                isRecord=false;
                // mCurPos starts at 0, so selecting page 0 never starts playback here; the first
                // feed load starts it directly.
                if (position == mCurPos) return;
                startPlay(position);
                if(position>1&&position>lastPos){
                    if((position-9)%10==0){
                        Log.e("onPageSelected",position+"positionOffset");
                        pageNum++;
                        getTiktokDataFromServer();
                    }
                }
                lastPos=position;
                Log.e("onPageSelected",mVideoList.get(position).videoId+"positionOffset");
                // Preloads the new video's comments. The sheet is rebuilt when they arrive, so a
                // later show opens this video's list.
                commentSheet.load(mVideoList.get(position).videoId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Records the page the drag starts from; the scroll callbacks compare positions
                // against it.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }

                // 滑动停止时恢复预加载，滑动中暂停预加载
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Reports how long the video at position has played and redraws the ring from the server's
     * percentage. The player's position is read when the request is built, not when the scroll
     * began. At 100 the ring gives way to the shaking red packet. Below 100 any shake stops,
     * isRedBao resets and the ring shows the value. Failures leave the ring unchanged.
     */
    private void recordTime(int position) {
        if(mVideoView.getCurrentPosition()<1000){//如果不到1秒，就跳过
            return;
        }
        // Both times are sent as whole seconds, truncated: 65,400 ms played of a 120,000 ms video
        // sends 65 and 120. worksId is the id of the video at position.
        OkHttpUtils
                .post()
                .url(HttpUtils.VIDEO_RECORD_TIME)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("worksId",mVideoList.get(position).videoId)
                .addParams("watchTime", ""+(int)(mVideoView.getCurrentPosition()/1000))
                .addParams("videoTime", ""+(int)(mVideoView.getDuration()/1000))
                .build()
                .execute(new StringCallback() {
                    public void onResponse(String response, int id)
                    {
                        Log.e("recordTime",response);
                        try {
                            RecordTime recordTime = new Gson().fromJson(response, RecordTime.class);

                            if (recordTime.getCode() == 1) {
                                Log.e("recordTime",Float.valueOf( recordTime.getData().getWatch_time_percentage()).intValue()+"--");
                                int progress=Float.valueOf( recordTime.getData().getWatch_time_percentage()).intValue();
                                circleProgressText.setText(progress+"%");
                                circle_progress.setValue(progress);
                                circle_progress.setVisibility(View.VISIBLE);
                                circleProgressIn.setVisibility(View.VISIBLE);
                                circleProgressText.setVisibility(View.VISIBLE);
                                // Only the exact value 100 switches to the red packet; 99.9
                                // truncates to 99 and stays on the ring.
                                if(progress==100){
                                    liveRedBao.setVisibility(View.VISIBLE);
                                    circle_progress.setVisibility(View.GONE);
                                    circleProgressIn.setVisibility(View.GONE);
                                    circleProgressText.setVisibility(View.GONE);
                                    startAnimationSet();
                                }else{
                                    // Clearing isRedBao lets the next time 100 is reached vibrate
                                    // again.
                                    isRedBao=false;
                                    if(animationSet!=null) {
                                        animationSet.cancel();
                                        animationSet.reset();
                                    }
                                    liveRedBao.setVisibility(View.GONE);
                                    circle_progress.setValue(progress);
                                    circleProgressText.setText(progress+"%");
                                    circle_progress.setVisibility(View.VISIBLE);
                                    circleProgressIn.setVisibility(View.VISIBLE);
                                    circleProgressText.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("recordTime","error"+e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
    /**
     * Shakes the red packet with two endlessly repeating 80 ms rotations about its center, one
     * from -10 to 10 degrees and one back, started 3 ms and 7 ms into a set that doesn't share an
     * interpolator. Each call builds a new set and drops the reference to the old one.
     */
    public void startAnimationSet(){
        animationSet = new AnimationSet(false);
        RotateAnimation animation1 = new RotateAnimation(-10, 10,RotateAnimation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        RotateAnimation animation2 = new RotateAnimation(10,-10,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animation1.setDuration(80);
        animation1.setFillAfter(true);
        animation1.setFillBefore(false);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setStartOffset(3);
        animation2.setDuration(80);
        animation2.setFillAfter(true);
        animation2.setFillBefore(false);
        animation2.setRepeatMode(Animation.REVERSE);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setStartOffset(7);
        animationSet.cancel();
        animationSet.reset();
        liveRedBao.startAnimation(animationSet);
        // Vibrates once per run of 100 percent reports. The pattern waits 500 ms, vibrates 600,
        // pauses 500, vibrates 600, and the repeat index -1 means it plays once.
        if(!isRedBao){
            isRedBao=true;
            VibrateUtils.vibrate(new long[]{500,600,500,600}, -1);
        }
    }

    /**
     * Moves the shared player into the page at position. Among the pager's attached child views it
     * finds the one whose holder reports that position, releases the player and detaches it from
     * the old page, sets the URL, hands the page's TikTokView to the controller, and starts
     * playback. If no attached child holds that position, nothing happens and mCurPos keeps its
     * old value. Each child's tag must be a Tiktok2Adapter.ViewHolder.
     */
    private void startPlay(int position) {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                TiktokBean videoBean = mVideoList.get(position);
                // The preload manager turns videoDownloadUrl into the URL that is actually played.
                String playUrl = mPreloadManager.getPlayUrl(videoBean.videoDownloadUrl);
                L.i("startPlay: position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 puts the player beneath the page's other children, so the page's
                // overlays draw on top of it.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * The view argument is ignored; the visibility callbacks pass null.
     */
    public void addData(View view) {
        getTiktokDataFromServer();//获取数据并填充到adapter中
    }

    /**
     * Drops preload tasks, clears the proxy cache and detaches the comment sheet's helpers.
     * onDestroyView has released the player before this runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getActivity());
        commentSheet.destroy();
    }
    /**
     * Requests page pageNum and appends each returned row to mVideoList, so later pages follow
     * earlier ones. Both the play URL and the download URL come from play_url, and userId on each
     * bean is the viewer, not the author. Only the first page selects index, preloads the first
     * video's comments and starts playback.
     */
    public void getTiktokDataFromServer() {
        userid= SPStaticUtils.getString("sp_userId");
        OkHttpUtils
                .post()
                .url(HttpUtils.VIDEOGETVIDEOLIST)
                .addParams("userId", userid)
                .addParams("pageSize", ""+pageSize)
                .addParams("pageNum", ""+pageNum)
                .build()
                .execute(new StringCallback() {

                    public void onResponse(String response, int id) {

                        Log.e("WORKLIST1",userid+"=="+response);
                        ViedeoListModel viedeoListModel = new Gson().fromJson(response, ViedeoListModel.class);
                        for (int i = 0; i < viedeoListModel.getData().getRows().size(); i++) {
                            TiktokBean tiktokBean=new TiktokBean();
                            ViedeoListModel.DataBean.RowsBean rowsBean=viedeoListModel.getData().getRows().get(i);
                            tiktokBean.id = rowsBean.getId();
                            tiktokBean.authorName = rowsBean.getUser().getNickname();
                            tiktokBean.title = rowsBean.getTitle();
                            tiktokBean.focusStatus = String.valueOf(rowsBean.getIsFollow());
                            tiktokBean.authorId = rowsBean.getUser_id()+"";
                            tiktokBean.dynamicCover = rowsBean.getUser().getAvatar();
                            tiktokBean.likeStatus = rowsBean.getIsLike();
                            tiktokBean.videoId = rowsBean.getId()+"";
                            tiktokBean.coverImgUrl = rowsBean.getImage();
                            tiktokBean.videoPlayUrl = rowsBean.getPlay_url();
                            tiktokBean.videoDownloadUrl = rowsBean.getPlay_url();
                            tiktokBean.clicklike = rowsBean.getClicklike()+"";
                            tiktokBean.userId = userid;
                            tiktokBean.isLike = rowsBean.getIsLike();
                            tiktokBean.commentCount = rowsBean.getCommentCount()+"";
                            tiktokBean.shopId = rowsBean.getUser().getShop_id()+"";
                            tiktokBean.shop_goods_counts = rowsBean.getShop_goods_count();
                            tiktokBean.shop_course_count = rowsBean.getShop_course_count();
                            mVideoList.add(tiktokBean);
                        }
                        mTiktok2Adapter.notifyDataSetChanged();
                        if (pageNum==1) {
                            if (viedeoListModel.getData().getRows().size() > 0) {
                                // Preloads the first row's comments, so the sheet is ready before
                                // any swipe.
                                commentSheet.load(viedeoListModel.getData().getRows().get(0).getId()+"");
                            }
                            mViewPager.setCurrentItem(index);
                            // startPlay is posted so it runs after this callback returns, once the
                            // pager has taken in the new rows and the selection; it looks up the
                            // page among the pager's child views.
                            mViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    startPlay(index);
                                }
                            });
                        }



                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }
    /**
     * The last argument, videoid, goes into the mini-program path. videoId, the video's play URL, is
     * used as the fallback web page URL, for the Timeline share and by the save button.
     */
    private void showShareDialogMini(String videoId, String videotitle, String picurl, String videodesc,String videoid) {

        Log.e("showShareDialog",videoId+"--"+videotitle+"--"+picurl+"--"+videodesc);
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(View.inflate(getActivity(), R.layout.share_dialog, null));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Sits at the bottom edge and uses the menu's enter and exit animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //获得窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //窗口的宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //窗口高度为自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(lp);
        dialog.show();

        dialog.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The mini-program page path carries the video id and the viewer's recommend code
                // from SPStaticUtils as query parameters.
                String path="/pages/tabbar/index/index?jumpTo=/pages/index/video-list/video-list&params="+videoid+"&recommend="+ SPStaticUtils.getString("sp_code");
                MiniProgramData data=new MiniProgramData();
                data.setTitle(videotitle);
                data.setUserName("YOUR_MINI_PROGRAM_ID");
                data.setDescrintion(videodesc);
                data.setWebpageUrl(videoId);
                data.setPath(path);
                data.setThumbData(picurl);
                shareMiniprogram(data);

            }
        });
        //分享到朋友圈
        dialog.findViewById(R.id.iv_friendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Type "0" makes jumpShare pick the Timeline scene.
                shareVideo(videoId, videotitle, "0",picurl,videodesc);
            }
        });



        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_localvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    VideoDownloadUtil downloadUtil = new VideoDownloadUtil(getContext());
                    downloadUtil.downMp4(videoId);
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Same sheet and buttons as showShareDialogMini, but here one videoId fills the mini-program
     * path, the fallback web URL, the Timeline share and the download.
     */
    private void showShareDialog(String videoId, String videotitle, String picurl, String videodesc) {
        Log.e("showShareDialog",videoId+"--"+videotitle+"--"+picurl+"--"+videodesc);
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(View.inflate(getActivity(), R.layout.share_dialog, null));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //获得窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //窗口的宽度
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        //窗口高度为自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(lp);
        dialog.show();

        dialog.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String path="/pages/tabbar/index/index?jumpTo=/pages/index/video-list/video-list&params="+videoId+"&recommend="+ SPStaticUtils.getString("sp_code");
                MiniProgramData data=new MiniProgramData();
                data.setTitle(videotitle);
                data.setUserName("YOUR_MINI_PROGRAM_ID");
                data.setDescrintion(videodesc);
                data.setWebpageUrl(videoId);
                data.setPath(path);
                data.setThumbData(picurl);
                shareMiniprogram(data);

            }
        });
        //分享到朋友圈
        dialog.findViewById(R.id.iv_friendcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareVideo(videoId, videotitle, "0",picurl,videodesc);
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_localvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    VideoDownloadUtil downloadUtil = new VideoDownloadUtil(getContext());
                    downloadUtil.downMp4(videoId);
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Loads the thumbnail with Glide, center-cropped to 350 by 300, and only once it is ready
     * builds and sends a release-type mini-program card to a WeChat chat. The catch around the
     * load sees only exceptions thrown while the load starts; in that case the card goes out with
     * the bundled send_img picture. A load that fails later never reaches onResourceReady, so
     * nothing is sent.
     */
    public void shareMiniprogram(MiniProgramData miniProgramData) {
        try {
            Bitmap bitmap = null;
            try {
                Glide.with(this.getContext()).asBitmap().centerCrop()
                        .override(350, 300)
                        .load(miniProgramData.getThumbData())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

                                miniProgramObj.webpageUrl = miniProgramData.getWebpageUrl();// 兼容低版本的网页链接

                                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                                miniProgramObj.userName = miniProgramData.getUserName();// 小程序原始id

                                miniProgramObj.path = miniProgramData.getPath();// 小程序页面路径
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = miniProgramData.getTitle();// 小程序消息title
                                msg.description = miniProgramData.getDescrintion();// 小程序消息desc

                                // The bitmap is recompressed by BitmapUtils.compressQuality at
                                // quality 70 before it becomes the card's thumbnail.
                                msg.thumbData = BitmapUtils.compressQuality(bitmap,70);// 小程序消息封面图片

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = buildTransaction("miniProgram");
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话

                                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
                                api.registerApp("YOUR_WX_APP_ID");
                                api.sendReq(req);
                            }
                        });
            } catch (Exception e) {
                shareErrorDefaultMIniprogram(new Bitmap[]{bitmap},miniProgramData);
            }
        }catch (Exception e){
            Log.e("shareMiniprogram",e.getMessage());
        }
    }
    /**
     * Fallback card with the bundled send_img image. It writes that bitmap into the caller's array
     * slot before converting it with Util.bmpToByteArray; the other fields match the Glide path.
     */
    private void shareErrorDefaultMIniprogram(Bitmap[] bitmaps,MiniProgramData miniProgramData){
        bitmaps[0] = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.send_img);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = miniProgramData.getWebpageUrl();// 兼容低版本的网页链接
        miniProgramObj.miniprogramType= WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = miniProgramData.getUserName();// 小程序原始id
        miniProgramObj.path = miniProgramData.getPath();
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = miniProgramData.getTitle();
        msg.description = miniProgramData.getDescrintion();
        msg.thumbData = Util.bmpToByteArray(bitmaps[0], true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }
    /**
     * Tags a request with its type followed by the current time in milliseconds, so two requests a
     * millisecond or more apart get different tags. A null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    //微信分享视频
    public void shareVideo(final String videoId, final String videotitle, final String type, String picurl, final String videodesc) {
        // A one-element array lets the Glide callback, which can only capture effectively final
        // locals, hand the bitmap on.
        final Bitmap[] bitmaps = new Bitmap[1];
        //封面iconurl
        try {
            // The cover is fitted into 200 by 200. Glide gives the error drawable to the failure
            // callback, which this target leaves empty, so a failed load sends nothing.
            Glide.with(this).load(picurl)
                    .error(R.drawable.send_img)
                    .override(200, 200)
                    .fitCenter()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            Log.e("shareVideo","1");
                            bitmaps[0] = drawableToBitmap(resource);
                            jumpShare(type,videoId, videotitle, videodesc, bitmaps);
                        }
                    });
        } catch (Exception e) {
            Log.e("shareVideo","0");
            // Only an exception thrown while the load starts reaches this point; the share then
            // goes out with the bundled image.
            bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.send_img);
            jumpShare(type,videoId, videotitle, videodesc, bitmaps);
        }
    }

    /**
     * Shares the video as a web page whose URL is videoId: type "1" goes to a chat, and any other
     * value goes to the Timeline. Both callers here pass "0", and a null type throws.
     */
    private void jumpShare(String type,String videoId, String videotitle, String videodesc, Bitmap[] bitmaps) {
        if(type.equals("1")){
            WxShareUtils.shareWeb(getActivity(), "YOUR_WX_APP_ID", videoId, videotitle, videodesc, bitmaps[0], SendMessageToWX.Req.WXSceneSession);
        }else{
            WxShareUtils.shareWeb(getActivity(), "YOUR_WX_APP_ID", videoId, videotitle, videodesc, bitmaps[0], SendMessageToWX.Req.WXSceneTimeline);
        }
    }
    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. It uses ARGB_8888 unless the
     * drawable reports itself opaque, in which case RGB_565 halves the memory. A drawable without
     * an intrinsic size reports -1, and createBitmap rejects such a width or height.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The comment sheet of a video page: the feed's and TikTokUserListActivity's. Its host hands it
     * the activity and what to do when a send changes the video's comment count.
     */
    public static class CommentSheet implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Called after a successful send with commentPos and the count the server returns in its data
     * field.
     */
    public interface CountListener {
        void changCommentNum(int position, int size);
    }

    private final Activity activity;
    private final CountListener countListener;
    /**
     * The index of the video whose comment count changes after a send, passed to show.
     */
    private int commentPos=1;//增加评论数量的position
    /**
     * Replaced through showSheetDialog by each load's response. It is null until the first
     * response arrives, and until then showCommentDialog's catch logs the failure.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Each initData call makes a fresh one. destroy releases and clears it, and initListener
     * attaches it only when it is non-null.
     */
    private RecyclerViewUtil mRecyclerViewUtil;
    private SoftKeyBoardListener mKeyBoardListener;
    /**
     * Top of the tapped comment row. The list scrolls down by it when the input opens, and back by
     * its negative when the input reports dismissal.
     */
    private int offsetY;
    private InputTextMsgDialog inputTextMsgDialog;
    private RecyclerView rv_dialog_lists;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private int commentPageSize=10;
    /**
     * One-based comment page; initData resets it to 1 and onLoadMoreRequested increments it before
     * each request.
     */
    private int commentCurrPage=1;
    /**
     * The server's total comment count, set by initData's response; the starting 22 applies only
     * until then. Loading more stops once datas holds this many first-level comments.
     */
    private long totalCount=22;

    /**
     * Flat adapter list: each first-level comment followed by its replies, or the type-4 refresh
     * row when there are none. dataSort builds it from datas.
     */
    private List<MultiItemEntity> data=new ArrayList<>();//存入所有的多种类型数据

    /**
     * First-level comments in display order, each carrying its own reply list.
     */
    private List<FirstLevelBean> datas=new ArrayList<>();
    /**
     * Compared with -0.28 when the sheet starts settling; showCommentDialog sets it to 0.
     */
    private float slideOffset = 0.0f;
    /**
     * positionCount, replyUserName and pos are written by addComment before a reply request and
     * read back by its response callback.
     */
    private int positionCount=0;
    /**
     * The video the sheet belongs to, sent as worksId by every comment request and every send.
     */
    private String commentVideoId="";
    String replyUserName="未知";
    int pos=0;

    public CommentSheet(Activity activity, CountListener countListener) {
        this.activity = activity;
        this.countListener = countListener;
    }

    private Activity getActivity() {
        return activity;
    }

    private Resources getResources() {
        return activity.getResources();
    }

    /** Loads the comments of a video; show() opens them once loaded. */
    public void load(String videoId) {
        commentVideoId = videoId;
        initData();
    }

    /**
     * Fetches nothing: it records the video and the count index and opens the sheet built by the
     * most recent load, whose list belongs to the last id passed to load.
     */
    public void show(String videoId, int position) {
        commentVideoId = videoId;
        commentPos = position;
        showCommentDialog();
    }

    /**
     * Releases the scroll helper and the keyboard listener and drops the adapter; the dialog
     * itself is left as it is.
     */
    public void destroy() {
        if (mRecyclerViewUtil!=null) {
            mRecyclerViewUtil.destroy();
            mRecyclerViewUtil = null;
        }
        if(mKeyBoardListener!=null){
            mKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            mKeyBoardListener=null;
        }
        bottomSheetAdapter=null;
    }

    /**
     * Fetches the next page of first-level comments. A row with replies (sonList 1) waits for its
     * reply request before it is added, while the others are added at once, so rows land in
     * response order. Each row is appended with dataSort(datas.size()-1), which flattens only the
     * new row: with ten rows already in datas, the new one sits at 10 and only it is added to the
     * end of data.
     */
    @Override
    public void onLoadMoreRequested() {

            if (datas.size() >= totalCount) {
                bottomSheetAdapter.loadMoreEnd(false);
            } else {
                // Page 1 came from initData, so the first request here asks for page 2.
                commentCurrPage++;
                String videoId = commentVideoId;
                OkHttpUtils.get()
                        .url(HttpUtils.VIDEOGETWORKCOMMENTLIST)
                        .addParams("worksId", commentVideoId)
                        .addParams("size", commentPageSize+"")
                        .addParams("page", commentCurrPage+"")
                        .build()
                        .execute(new StringCallback() {

                            public void onResponse(String response, int id) {
                                if (!videoId.equals(commentVideoId)) return;
                                Log.e("initdata",response+"");
                                try {
                                    ReplayModel replayModel = new Gson().fromJson(response, ReplayModel.class);

                                    if(replayModel.getCode()==1){
                                        for (int i = 0; i < replayModel.getData().getRows().size(); i++) {
                                            FirstLevelBean firstLevelBean = new FirstLevelBean();
                                            ReplayModel.DataDTO.RowsDTO rowsDTO=replayModel.getData().getRows().get(i);
                                            firstLevelBean.setContent(rowsDTO.getContent());
                                            firstLevelBean.setCreateTime(rowsDTO.getCreatetime());
                                            firstLevelBean.setHeadImg(HttpUtils.BASE_URL+rowsDTO.getUser().getAvatar());
                                            firstLevelBean.setId(rowsDTO.getId()+"");
                                            firstLevelBean.setIsLike(0);
                                            firstLevelBean.setLikeCount(i);
                                            firstLevelBean.setUserName(rowsDTO.getUser().getNickname()+"");
                                            firstLevelBean.setTotalCount(commentCurrPage+i);
                                            List <SecondLevelBean> secondLevelBeans = new ArrayList<>();
                                            if(replayModel.getData().getRows().get(i).getSonList()==1){
                                                OkHttpUtils.get()
                                                        .url(HttpUtils.COMMENTREPLYLIST)
                                                        .addParams("commentId", replayModel.getData().getRows().get(i).getId()+"")
                                                        .build()
                                                        .execute(new StringCallback() {

                                                            public void onResponse(String response, int id) {
                                                                if (!videoId.equals(commentVideoId)) return;
                                                                Log.e("initdata",response+"");
                                                                CommentReply commentReply=new Gson().fromJson(response, CommentReply.class);

                                                                try{
                                                                    if (commentReply!=null&&commentReply.getCode()== 1) {
                                                                        for (int i = 0; i < commentReply.getData().getRows().size(); i++) {
                                                                            SecondLevelBean secondLevelBean = new SecondLevelBean();
                                                                            secondLevelBean.setContent(commentReply.getData().getRows().get(i).getContent());
                                                                            secondLevelBean.setCreateTime(commentReply.getData().getRows().get(i).getCreatetime());
                                                                            secondLevelBean.setHeadImg(commentReply.getData().getRows().get(i).getUser().getAvatar());
                                                                            secondLevelBean.setId(i + "");
                                                                            secondLevelBean.setFirstId(firstLevelBean.getId());
                                                                            secondLevelBean.setIsLike(0);
                                                                            secondLevelBean.setLikeCount(i);
                                                                            secondLevelBean.setUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                            // Reply flags are 1 for indices divisible by five: 0
                                                                            // and 5 are marked, 1 to 4 are not.
                                                                            secondLevelBean.setIsReply(i % 5 == 0 ? 1 : 0);
                                                                            secondLevelBean.setReplyUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                            secondLevelBean.setTotalCount(firstLevelBean.getTotalCount());
                                                                            secondLevelBeans.add(secondLevelBean);
                                                                            firstLevelBean.setSecondLevelBeans(secondLevelBeans);
                                                                        }
                                                                    }
                                                                    // The row is added even when the reply list is empty
                                                                    // or the code isn't 1, but not when the reply
                                                                    // request fails.
                                                                    datas.add(firstLevelBean);
                                                                    dataSort(datas.size()-1);
                                                                    bottomSheetAdapter.notifyDataSetChanged();
                                                                    bottomSheetAdapter.loadMoreComplete();
                                                                }catch (Exception e){

                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {

                                                            }
                                                        });
                                            }else{
                                                datas.add(firstLevelBean);
                                                dataSort(datas.size()-1);
                                                bottomSheetAdapter.notifyDataSetChanged();
                                                bottomSheetAdapter.loadMoreComplete();
                                            }
                                        }
                                    }


                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }
                        });
            }
        }


    /**
     * Refreshes the adapter for changes made since the sheet was built, then shows it. Before the
     * first load's response there is no dialog, and the resulting exception is caught and logged.
     */
    public void showCommentDialog(){
        try {
            if (bottomSheetAdapter != null) {
                bottomSheetAdapter.notifyDataSetChanged();
            }
            slideOffset=0f;
            bottomSheetDialog.show();
        }catch (Exception e){
            Log.e("showComment",e.getMessage());
        }
    }

    /**
     * Resets to page 1, empties both lists and requests the first comment page. Rows without
     * replies are added at once; rows with replies are added only when their reply request
     * returns. Each addition runs a full dataSort(0) rebuild, and totalCount follows the server's
     * total. If every row has replies, datas is still empty after the loop, so the type-4 row goes
     * in first and the first reply response's rebuild replaces it.
     */
    private void initData()  {
        Log.e("showComment",commentVideoId);
        commentCurrPage =1;
        datas.clear();
        data.clear();
        mRecyclerViewUtil=new RecyclerViewUtil();
        // responses for a video swiped away from are dropped
        String videoId = commentVideoId;
        OkHttpUtils.get()
                .url(HttpUtils.VIDEOGETWORKCOMMENTLIST)
                .addParams("worksId", commentVideoId)
                .addParams("size", commentPageSize+"")
                .addParams("page", commentCurrPage+"")
                .build()
                .execute(new StringCallback() {

                    public void onResponse(String response, int id) {
                        if (!videoId.equals(commentVideoId)) return;
                        Log.e("initdata",response+"");
                        try {
                            ReplayModel replayModel = new Gson().fromJson(response, ReplayModel.class);
                            if(replayModel.getCode()==1){
                                for (int i = 0; i < replayModel.getData().getRows().size(); i++) {
                                    FirstLevelBean firstLevelBean = new FirstLevelBean();
                                    firstLevelBean.setContent(replayModel.getData().getRows().get(i).getContent());
                                    firstLevelBean.setCreateTime(replayModel.getData().getRows().get(i).getCreatetime());
                                    firstLevelBean.setHeadImg(HttpUtils.BASE_URL+replayModel.getData().getRows().get(i).getUser().getAvatar());
                                    firstLevelBean.setId(replayModel.getData().getRows().get(i).getId()+"");
                                    firstLevelBean.setIsLike(0);
                                    firstLevelBean.setLikeCount(i);
                                    firstLevelBean.setUserName(replayModel.getData().getRows().get(i).getUser().getNickname()+"");
                                    firstLevelBean.setTotalCount(commentCurrPage+i);
                                    if(replayModel.getData().getRows().get(i).getSonList()==1){
                                        OkHttpUtils.get()
                                                .url(HttpUtils.COMMENTREPLYLIST)
                                                .addParams("commentId", replayModel.getData().getRows().get(i).getId()+"")
                                                .build()
                                                .execute(new StringCallback() {

                                                    public void onResponse(String response, int id) {
                                                        if (!videoId.equals(commentVideoId)) return;
                                                        Log.e("initdata",response+"");
                                                        CommentReply commentReply=new Gson().fromJson(response, CommentReply.class);

                                                        try{
                                                            List <SecondLevelBean> secondLevelBeans = new ArrayList<>();
                                                            if (commentReply!=null&&commentReply.getCode()== 1) {


                                                                for (int i = 0; i < commentReply.getData().getRows().size(); i++) {
                                                                    SecondLevelBean secondLevelBean = new SecondLevelBean();
                                                                    secondLevelBean.setContent(commentReply.getData().getRows().get(i).getContent());
                                                                    secondLevelBean.setCreateTime(commentReply.getData().getRows().get(i).getCreatetime());
                                                                    secondLevelBean.setHeadImg(commentReply.getData().getRows().get(i).getUser().getAvatar());
                                                                    secondLevelBean.setId(i + "");
                                                                    secondLevelBean.setFirstId(firstLevelBean.getId());
                                                                    secondLevelBean.setIsLike(0);
                                                                    secondLevelBean.setLikeCount(i);
                                                                    secondLevelBean.setUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                    secondLevelBean.setIsReply(i % 5 == 0 ? 1 : 0);
                                                                    secondLevelBean.setReplyUserName(commentReply.getData().getRows().get(i).getUser().getNickname() + "");
                                                                    secondLevelBean.setTotalCount(firstLevelBean.getTotalCount());
                                                                    secondLevelBeans.add(secondLevelBean);
                                                                    firstLevelBean.setSecondLevelBeans(secondLevelBeans);
                                                                }

                                                            }
                                                            datas.add(firstLevelBean);
                                                            totalCount=replayModel.getData().getTotal();
                                                            dataSort(0);
                                                        }catch (Exception e){

                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {

                                                    }
                                                });
                                    }else{
                                        datas.add(firstLevelBean);
                                        totalCount=replayModel.getData().getTotal();
                                        dataSort(0);
                                    }
                                }
                            }
                            // No comments: the row that refreshes on a tap.
                            if (datas.isEmpty()) dataSort(0);
                            // This builds a new sheet, adapter and keyboard listener on every
                            // load, even when code is not 1. It doesn't show the sheet;
                            // showCommentDialog does, and a sheet open during the load (a tap
                            // on the refresh row) gives way to the new one.
                            boolean open = bottomSheetDialog != null && bottomSheetDialog.isShowing();
                            if (open) bottomSheetDialog.dismiss();
                            showSheetDialog();
                            if (open) bottomSheetDialog.show();
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Flattens datas into data from startPos on: it rebuilds from scratch when startPos is 0 or
     * less and appends otherwise. Each first-level comment gets its datas index as its position.
     * The comment and its replies share a positionCount counted from data's size: 1 for the
     * comment, 1 more, plus one per reply. Starting empty, A with two replies and B with none give
     * data [A, r0, r1, B], with counts 4 and 6.
     */
    private void dataSort(int startPos) {
        // With no comments it appends the type-4 refresh row and returns without clearing data;
        // initData empties data beforehand.
        if (datas.isEmpty()) {
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 4;
                }
            });
            return;
        }
        if(startPos<=0) {
            data.clear();
        }
        int currentPosition = data.size();
        for (int i = 0; i < datas.size(); i++) {
            if(i>=startPos){
                FirstLevelBean firstLevelBean = datas.get(i);
                if (firstLevelBean != null) {
                    //设置位置
                    firstLevelBean.setPosition(i);
                    currentPosition++;//计算出一级评论的位置

                    currentPosition++;//计算二级评论到一级评论的距离

                    List<SecondLevelBean> secondLevelBeans = firstLevelBean.getSecondLevelBeans();

                    if (secondLevelBeans != null && !secondLevelBeans.isEmpty()) {
                        int childCount = secondLevelBeans.size();
                        currentPosition += childCount;//计算二级评论占用的位置
                        firstLevelBean.setPositionCount(currentPosition);
                        data.add(firstLevelBean);
                        for (int j = 0; j < childCount; j++) {
                            SecondLevelBean levelBean = secondLevelBeans.get(j);
                            //记录位置
                            levelBean.setChildPosition(j);
                            //记录顶级评论的位置
                            levelBean.setPosition(i);
                            //记录点赞和回复能够到的位置
                            levelBean.setPositionCount(currentPosition);
                            data.add(levelBean);
                        }
                    } else {
                        firstLevelBean.setPositionCount(currentPosition);
                        data.add(firstLevelBean);
                    }
                }
            }

        }

    }

    /**
     * Builds a new sheet around data. The list has item animations off and uses this sheet as its
     * load-more listener. The bottom-sheet dialog's peek height is the full screen height. The
     * item, scroll and keyboard listeners come last.
     */
    private void showSheetDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_bottomsheet, null);
        ImageView ivClose = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rlComment = view.findViewById(R.id.rl_comment);

        ivClose.setOnClickListener(view1 -> bottomSheetDialog.dismiss());
        // The comment bar opens the input with position -1, which makes addComment post a new
        // first-level comment.
        rlComment.setOnClickListener(v -> initInputTextMsgDialog(null, false, null, -1));

        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(getActivity()));
        //关闭动画
        closeDefaultAnimator(rv_dialog_lists);
        bottomSheetAdapter.setOnLoadMoreListener(this,rv_dialog_lists);
        rv_dialog_lists.setAdapter(bottomSheetAdapter);

        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // The behavior is read from the content view's parent, which exists only after
        // setContentView, so this line must follow it.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) (view.getParent()));
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A sheet dragged fully down is put back to collapsed instead of staying hidden;
                // closing goes through dismiss.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    if (slideOffset<=-0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffsets) {
            }
        });
        initListener();
    }

    /**
     * dismissInputDialog always leaves inputTextMsgDialog null, so the check below always builds a
     * fresh dialog. Its send listener captures this tap's isReply, entity and position. When a row
     * is tapped its view is passed, and the list scrolls by the row's top before the input shows.
     */
    private void initInputTextMsgDialog(View view, boolean isReply, MultiItemEntity multiItemEntity, int position) {
        dismissInputDialog();
        if (view != null) {
            //将输入框挪上去
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(getActivity(), R.style.dialogTikTok);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(isReply, multiItemEntity, position, msg);
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
        }

        showInputTextMsgDialog();
    }

    /**
     * Full display height in pixels, used as the sheet's peek height.
     */
    private int getWindowHeight() {
        Resources resources = getResources();
        //获取屏幕的高宽
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }
    /**
     * 添加各种监听
     */
    private void initListener() {
        // Each clicked child's tag must be an Integer: 1 for a first-level row, 2 for a reply, 4
        // for the empty row. Any other value does nothing.
        bottomSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch ((Integer) view.getTag()) {
                    //点击一级评论
                    case 1:
                        if (view.getId() == R.id.rl_group) {
                            // Tapping a first-level comment opens the input with isReply false but
                            // with a position set, so addComment still sends a reply to that
                            // comment. The top of the parent row sets the scroll.
                            initInputTextMsgDialog((View) view.getParent(), false, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            FirstLevelBean firstLevelBean = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
                            // Likes change only locally: an unliked count of 3 becomes 4 and
                            // liked, and a second tap returns it to 3 and unliked. The bean is put
                            // back into datas at its position and the list is rebuilt.
                            firstLevelBean.setLikeCount(firstLevelBean.getLikeCount() + (firstLevelBean.getIsLike() == 0 ? 1 : -1));
                            firstLevelBean.setIsLike(firstLevelBean.getIsLike() == 0 ? 1 : 0);
                            datas.set(firstLevelBean.getPosition(), firstLevelBean);
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    //点击二级评论
                    case 2:
                        if (view.getId() == R.id.rl_group) {
                            initInputTextMsgDialog(view, true, (MultiItemEntity) bottomSheetAdapter.getData().get(position), position);
                        } else if (view.getId() == R.id.ll_like) {
                            SecondLevelBean secondLevelBean = (SecondLevelBean) bottomSheetAdapter.getData().get(position);
                            // Reply likes toggle the same way. The bean is put back into its
                            // parent's list at its child position, and data isn't rebuilt because
                            // it holds the same bean.
                            secondLevelBean.setLikeCount(secondLevelBean.getLikeCount() + (secondLevelBean.getIsLike() == 0 ? 1 : -1));
                            secondLevelBean.setIsLike(secondLevelBean.getIsLike() == 0 ? 1 : 0);
                            List<SecondLevelBean> secondLevelBeans = datas.get(secondLevelBean.getPosition()).getSecondLevelBeans();
                            secondLevelBeans.set(secondLevelBean.getChildPosition(), secondLevelBean);
                            bottomSheetAdapter.notifyDataSetChanged();
                        }
                        break;
                    //无数据时点击刷新
                    case 4:
                        initRefresh();
                        break;
                    default:
                        break;
                }
            }
        });

        // recyclerview 滑动监听
        if (mRecyclerViewUtil!=null) {
            // mRecyclerViewUtil is null after destroy, so a sheet built after that gets no scroll
            // listener.
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }

        // 监听键盘状态，键盘收起时关闭输入框
        mKeyBoardListener = new SoftKeyBoardListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int inputHight) {
            }

            @Override
            public void keyBoardHide(int height) {
                dismissInputDialog();
            }
        });
    }

    /**
     * Reloads the current video's comments. initData clears the lists again, and dataSort(0) on
     * the empty datas puts the type-4 row back, so the list isn't blank while the request is out.
     */
    private void initRefresh() {
        datas.clear();
        initData();
        dataSort(0);
        bottomSheetAdapter.setNewData(data);
    }

    /**
     * With zero durations and no change animations, notifyDataSetChanged redraws rows without
     * fading them. The list must still have a SimpleItemAnimator, as the default one is, or these
     * calls fail.
     */
    public void closeDefaultAnimator(RecyclerView list) {
        if (list == null) {
            return;
        }
        list.getItemAnimator().setAddDuration(0);
        list.getItemAnimator().setChangeDuration(0);
        list.getItemAnimator().setMoveDuration(0);
        list.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 关闭聊天界面输入框
     */
    private void dismissInputDialog() {
        // Afterwards the field is always null, which initInputTextMsgDialog relies on.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }

    }
    /**
     *
     * @param offsetY 距离顶部滚动的位置
     */
    public void scrollLocation(int offsetY) {
        // Failures are printed and ignored, such as a call made before the first sheet has built
        // the list.
        try {
            rv_dialog_lists.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 展示输入消息框
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }
    /**
     * 网络评论
     *
     * @param isReply       是否是回复
     * @param multiItemEntity   当前评论的评论数据
     * @param position      当前评论的位置，因为有可能再adapter中改变了
     * @param msg
     */
    private void addComment(boolean isReply, MultiItemEntity multiItemEntity, int position, String msg) {
        String userName = SPStaticUtils.getString("sp_nickName");
        String id="";
        //方便看到自己从刚刚回复的一级或则二级评论
        if (position>=0) {
            // A reply to a first-level comment uses that comment's id, and a reply to a reply uses
            // its parent's first-level id, so each reply attaches under a first-level comment.
            // positionCount is one past the block's shared count and becomes the scroll target.
            if (multiItemEntity instanceof FirstLevelBean) {
                FirstLevelBean tempFirstBean = (FirstLevelBean) multiItemEntity;//获取到点到的一级评论
                positionCount = tempFirstBean.getPositionCount() + 1;//获取这个评论一级列表中最大个数
                pos = tempFirstBean.getPosition();//获取这个评论所在的一级评论位置
                replyUserName = tempFirstBean.getUserName();
                id = tempFirstBean.getId();
            } else if (multiItemEntity instanceof SecondLevelBean) {
                SecondLevelBean tempSecondBean = (SecondLevelBean) multiItemEntity;
                positionCount = tempSecondBean.getPositionCount() + 1;
                pos = tempSecondBean.getPosition();
                replyUserName = tempSecondBean.getUserName();
                id = tempSecondBean.getFirstId();
            }
            OkHttpUtils.get()
                    .url(HttpUtils.VIDEOREPLYWORKCOMMENT)
                    .addParams("worksId", commentVideoId)
                    .addParams("content", msg)
                    .addParams("commentId", id)
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .build()
                    .execute(new StringCallback() {

                        public void onResponse(String response, int id) {
                            Log.e("response","二级评论"+response);

                            try{
                                SendMsgResp sendMsgResp=new Gson().fromJson(response, SendMsgResp.class);

                                // On success the reply is shown without a reload: a local bean
                                // goes into the parent's list and data is rebuilt. Its head image
                                // comes from the "user" preferences, while new first-level
                                // comments use sp_avatar.
                                if(sendMsgResp.getCode()==1){
                                    SecondLevelBean secondLevelBean = new SecondLevelBean();
                                    secondLevelBean.setReplyUserName(replyUserName);
                                    secondLevelBean.setIsReply(isReply?1:0);
                                    secondLevelBean.setContent(msg);
                                    secondLevelBean.setHeadImg(HttpUtils.BASE_URL+getActivity().getSharedPreferences("user",
                                            Context.MODE_PRIVATE).getString("userhead", ""));
                                    secondLevelBean.setCreateTime(System.currentTimeMillis());
                                    secondLevelBean.setIsLike(0);
                                    secondLevelBean.setUserName(userName);
                                    secondLevelBean.setId("");
                                    secondLevelBean.setFirstId(datas.get(pos).getId());
                                    secondLevelBean.setPosition(positionCount);

                                    datas.get(pos).getSecondLevelBeans().add(secondLevelBean);//添加二级评论
                                    dataSort(0);

                                    bottomSheetAdapter.notifyDataSetChanged();


                                    //更新视频的评论数
                                    countListener.changCommentNum(commentPos,sendMsgResp.getData());
                                    //定位到最新添加的二级评论的地方
                                    rv_dialog_lists.postDelayed(new Runnable() {
                                        // After 100 ms the list scrolls to positionCount, or to
                                        // the last row once positionCount reaches it. A reply to B
                                        // in [A, r0, r1, B] gives 6 plus 1, so 7; data grows to
                                        // five rows, 7 is past index 4, and the last row is shown.
                                        @Override
                                        public void run() {
                                            ((LinearLayoutManager) rv_dialog_lists.getLayoutManager())
                                                    .scrollToPositionWithOffset(positionCount >= data.size() - 1 ?
                                                            data.size() - 1 : positionCount, (positionCount >= data.size() - 1) ?
                                                            Integer.MIN_VALUE : rv_dialog_lists.getHeight());
                                        }
                                    }, 100);
                                }else if(sendMsgResp.getCode()==0){
                                    Toast.makeText(getActivity(), sendMsgResp.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }catch (Exception e){

                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });

        } else {
            OkHttpUtils.get()
                    .url(HttpUtils.VIDEOINSERTVIDEOCOMMENT)
                    .addParams("worksId", commentVideoId)
                    .addParams("content", msg)
                    .addParams("userId", SPStaticUtils.getString("sp_userId"))
                    .build()
                    .execute(new StringCallback() {

                        public void onResponse(String response, int id) {
                            Log.e("response","一级评论"+response);
                            try{
                                SendMsgResp sendMsgResp=new Gson().fromJson(response, SendMsgResp.class);
                                if(sendMsgResp.getCode()==1){
                                    // A new first-level comment goes to the top with a local id of
                                    // the adapter's item count plus one, and the list scrolls up
                                    // to it.
                                    FirstLevelBean firstLevelBean = new FirstLevelBean();
                                    firstLevelBean.setUserName(userName);
                                    firstLevelBean.setId((bottomSheetAdapter.getItemCount() + 1)+"");
                                    firstLevelBean.setHeadImg(HttpUtils.BASE_URL+SPStaticUtils.getString("sp_avatar"));
                                    firstLevelBean.setCreateTime(System.currentTimeMillis());
                                    firstLevelBean.setContent(msg);
                                    firstLevelBean.setLikeCount(0);
                                    firstLevelBean.setSecondLevelBeans(new ArrayList<>());
                                    datas.add(0, firstLevelBean);
                                    dataSort(0);
                                    bottomSheetAdapter.notifyDataSetChanged();
                                    rv_dialog_lists.scrollToPosition(0);

                                    countListener.changCommentNum(commentPos,sendMsgResp.getData());
                                }

                            }catch (Exception e){

                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                    });

        }

    }
    }

    /**
     * Handles hide and show transactions the same way setUserVisibleHint handles paging in and
     * out.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("=========",hidden+"");
        if(hidden) {//隐藏
            stopVideoNewLast();
        }else{
            if (mVideoList.isEmpty()) addData(null); else playVideoNewLast();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // indexCheck records whether this page is visible; onResume resumes the player only when
        // it is 1.
        HomeFragment.indexCheck = isVisibleToUser ? 1 : 0;
        if (isVisibleToUser) {
            // The feed loads once a view of it is shown; a return to it resumes the video.
            if (mVideoList.isEmpty()) addData(null); else playVideoNewLast();
        }else{
            stopVideoNewLast();
        }
        Log.e("TestFragment", "setUserVisibleHint  isVisibleToUser:" + isVisibleToUser);
    }
    /**
     * The host's pager drops this page's view when it is two pages away; the next view loads the
     * feed again from its first page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoView.release();
        mVideoList.clear();
        pageNum = 1;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mVideoView != null && HomeFragment.indexCheck==1) {
            mVideoView.resume();
            Log.e("t2tok", "===" + getUserVisibleHint());
        }
        initTotalRecordTime();
    }

    /**
     * Applies a follow-status change: for each video by the broadcast's authorId it stores the new
     * status. On attached page views holding that video it shows the follow icon for "0" and hides
     * it otherwise. The authorId extra must be present, or the comparison throws.
     */
    private BroadcastReceiver mReciver=new BroadcastReceiver(){
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            if(intent.getStringExtra("change_focus")!=null) {
                Log.e("mReciver", "change_focus");
                String uid = intent.getStringExtra("authorId");
                String focus = intent.getStringExtra("change_focus");
                for(int i=0;i<mVideoList.size();i++){
                    if(uid.equals(mVideoList.get(i).authorId)){
                        mVideoList.get(i).focusStatus = focus;
                        for (int c = 0; c < mViewPager.getChildCount(); c++) {
                            // Only attached page views whose holder is at index i are updated.
                            if (((Tiktok2Adapter.ViewHolder) mViewPager.getChildAt(c).getTag()).mPosition != i) continue;
                        ImageView iv_f= mViewPager.getChildAt(c).findViewById(R.id.iv_focus);
                        if(focus.equals("0")){
                            iv_f.setVisibility(View.VISIBLE);
                        }else{
                            iv_f.setVisibility(View.INVISIBLE);
                        }
                        }
                        Log.e("changFoucsStatus",i+"--"+uid+"--"+"focus"+focus);
                    }
                }
                mTiktok2Adapter.notifyDataSetChanged();
            }
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReciver();
    }

    private void initReciver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        TikTok2Fragment.this.getContext().registerReceiver(mReciver,filter);
    }
}
