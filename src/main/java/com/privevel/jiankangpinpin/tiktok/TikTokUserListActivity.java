/*
 * Shows a full-screen vertical pager over one author's videos, built from a JSON list passed in
 * the Intent. A single VideoView is shared by all pages. When a page becomes current, the player
 * is released, moved into that page's container, given the page's URL and started, and the page's
 * overlay becomes the controller's only private component. The same step reloads the comment sheet
 * for that video, and comment-count changes flow back to the adapter. Activity pause, resume and
 * destroy are passed on to the player.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privevel.jiankangpinpin.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者主页的视频翻页：extras list（作品 JSON）、index（从第几个开始）、userhead、authorShopId、nickname、authorId
 */
public class TikTokUserListActivity extends AppCompatActivity {

    /**
     * The adapter reports row actions back with the item's pager position, which showComment needs
     * for count updates; the package-level CallShare passes a tag instead.
     */
    public interface CallShare {
        void shareToWxMini(String videoId, String videotitle, String picurl, String videodesc, String type);

        void showComment(String videoId, int position);

        void jumpUserInfo(String authorId, int position);
    }

    private VerticalViewPager mViewPager;
    private VideoView mVideoView;
    private TikTokController mController;
    private TiktokUserListAdapter mAdapter;
    /**
     * Assigned just after the adapter's callbacks are set. showComment dereferences it, so it must
     * exist before any row action is delivered.
     */
    private TikTok2Fragment.CommentSheet commentSheet;
    private final List<TiktokBean> mVideoList = new ArrayList<>();
    /**
     * The currently playing position; -1 means none yet, so the first startPlay is never skipped.
     */
    private int mCurPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok_user_list);
        Intent intent = getIntent();
        // The default of 0 opens the first video.
        int index = intent.getIntExtra("index", 0);
        // Gson returns null for a missing or empty "list" extra, which leaves the pager empty.
        List<ViedeoListModel.DataBean.RowsBean> rows = new Gson().fromJson(intent.getStringExtra("list"),
                new TypeToken<List<ViedeoListModel.DataBean.RowsBean>>() { }.getType());
        if (rows != null) {
            for (ViedeoListModel.DataBean.RowsBean row : rows) {
                TiktokBean bean = new TiktokBean();
                bean.id = row.getId();
                bean.videoId = row.getId() + "";
                bean.title = row.getTitle();
                // The follow state is stored as a string, so 1 becomes "1".
                bean.focusStatus = String.valueOf(row.getIsFollow());
                // Author fields come from Intent extras, not from the row, so every page shows the
                // same author; row.getUser() is not read.
                bean.authorId = intent.getStringExtra("authorId");
                bean.authorName = intent.getStringExtra("nickname");
                bean.authorImgUrl = intent.getStringExtra("userhead");
                bean.shopId = intent.getStringExtra("authorShopId");
                bean.coverImgUrl = row.getImage();
                bean.videoPlayUrl = row.getPlay_url();
                // Both URL fields get the same play_url; startPlay plays videoDownloadUrl.
                bean.videoDownloadUrl = row.getPlay_url();
                bean.clicklike = row.getClicklike() + "";
                bean.isLike = row.getIsLike();
                bean.commentCount = row.getCommentCount() + "";
                bean.shop_goods_counts = row.getShop_goods_count();
                bean.shop_course_count = row.getShop_course_count();
                // The signed-in user's id is read from the sp_userId preference and copied into
                // every bean.
                bean.userId = SPStaticUtils.getString("sp_userId");
                mVideoList.add(bean);
            }
        }

        // One player is created here and reused for every page rather than one per page.
        mVideoView = new VideoView(this);
        mVideoView.setLooping(true);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);

        mViewPager = findViewById(R.id.vvp);
        // Two pages on each side stay alive, so up to five page views exist as pager children for
        // startPlay to search.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new TiktokUserListAdapter(this, mVideoList, mVideoView, SPStaticUtils.getString("sp_groupId"));
        // jumpUserInfo ignores the position and opens UserMainActivity with only authorId.
        mAdapter.setCallShare(new CallShare() {
            @Override
            public void shareToWxMini(String videoId, String videotitle, String picurl, String videodesc, String type) {
                shareMini(videoId, videotitle, videodesc, type);
            }

            @Override
            public void showComment(String videoId, int position) {
                commentSheet.show(videoId, position);
            }

            @Override
            public void jumpUserInfo(String authorId, int position) {
                Intent intent = new Intent(TikTokUserListActivity.this, UserMainActivity.class);
                intent.putExtra("authorId", authorId);
                startActivity(intent);
            }
        });
        // Comment-count changes come back as (position, size) and update that page's count in the
        // adapter.
        commentSheet = new TikTok2Fragment.CommentSheet(this, (position, size) -> mAdapter.changCommentNum(position, size));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                startPlay(position);
            }
        });
        mViewPager.setCurrentItem(index);
        // Posted so it runs after onCreate returns, when the page views are expected to exist. An
        // earlier startPlay from onPageSelected that finds no matching child leaves mCurPos
        // unchanged, so this call is not skipped.
        mViewPager.post(() -> startPlay(mViewPager.getCurrentItem()));
    }

    private void startPlay(int position) {
        // Selecting the page that is already playing does nothing, so its video does not restart.
        if (position == mCurPos) {
            return;
        }
        // Only attached page views are searched. If none shows this position, nothing plays and
        // mCurPos keeps its old value.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            // Each page view's tag must be its ViewHolder, and mPosition tells which item that
            // view shows.
            TiktokUserListAdapter.ViewHolder holder = (TiktokUserListAdapter.ViewHolder) itemView.getTag();
            if (holder.mPosition == position) {
                // The player is released and detached first, because a view can have only one
                // parent and release stops the previous video before the URL changes.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                // PreloadManager returns the URL unchanged.
                mVideoView.setUrl(PreloadManager.getInstance(this).getPlayUrl(mVideoList.get(position).videoDownloadUrl));
                // Drops the previous page's overlay so only the new page's TikTokView receives
                // state changes.
                mController.removeAllPrivateComponents();
                mController.addControlComponent(holder.mTikTokView, true);
                // Index 0 puts the player below any views already in the container, so they draw
                // on top of it.
                holder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                mCurPos = position;
                // Comments are reloaded for the newly playing video on every page change.
                commentSheet.load(mVideoList.get(position).videoId);
                break;
            }
        }
    }

    /** 分享到微信小程序卡片；没装微信时提示 */
    private void shareMini(String videoPlayUrl, String title, String desc, String videoId) {
        // The API object is created without an app id; the id is registered just before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = videoPlayUrl;
        // The release type tells WeChat to open the published mini program.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        // The path carries the videoId argument as params and the sp_code preference as recommend.
        miniProgramObj.path = "/pages/tabbar/index/index?jumpTo=/pages/index/video-list/video-list&params=" + videoId + "&recommend=" + SPStaticUtils.getString("sp_code");
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current milliseconds gives each request its own transaction string.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the card to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pausing in onPause and resuming here keeps the video from playing while the activity is
        // in the background.
        mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player, then lets the comment sheet clean up.
        mVideoView.release();
        commentSheet.destroy();
    }
}
