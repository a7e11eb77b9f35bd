/*
 * Binds a list of TiktokBean videos to ViewPager pages, one item_tik_tok_usermain view per page,
 * and reuses views that destroyItem puts into a pool. instantiateItem fills each page from its
 * bean and queues the video URL with PreloadManager, which destroyItem later removes. It also
 * wires the buttons: like and follow change the bean and the UI at once, then send a GET request
 * whose reply adjusts the bean. Share, comment and avatar taps go to the CallShare given to
 * setCallShare, and chat and shop taps start activities. The bean list is changed in place, and
 * setPrimaryItem tracks the visible page so changCommentNum can update its text.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.login.model.LickCountModel;
import com.privevel.jiankangpinpin.main.model.GetShopGoodsIistModle;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TiktokUserListAdapter extends PagerAdapter {

    /**
     * The caller's list is stored by reference, so the like and follow handlers change the
     * caller's beans directly.
     */
    private List<TiktokBean> mVideoBeans;
    private VideoView mVideoview;
    private String mgroupId;
    private Context mcontext;

    /**
     * Receives the share, comment and avatar taps. setCallShare must be called before the user can
     * tap those buttons, because the listeners call this field without a null check.
     */
    private TikTokUserListActivity.CallShare mCallShare;
    /**
     * Holds the page ViewPager last reported as primary in setPrimaryItem. changCommentNum writes
     * into this view.
     */
    public View mCurrentView;
    private String videoId;

    /**
     * Page views that destroyItem detached from the container. instantiateItem takes from the
     * front of this pool before it inflates a new view.
     */
    private List<View> mViewPool = new ArrayList<>();

    public TiktokUserListAdapter(Context context, List<TiktokBean> videos, VideoView videoView, String groupId) {
        mVideoBeans = videos;
        mVideoview = videoView;
        mgroupId = groupId;
        mcontext = context;
    }

    public TiktokUserListAdapter(List<TiktokBean> videos) {
        mVideoBeans = videos;
    }

    public void setCallShare(TikTokUserListActivity.CallShare callShare) {
        this.mCallShare = callShare;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        // Reuse a page view released by destroyItem when one is available
        View itemView = null;
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_usermain, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // A pooled view already carries its ViewHolder as a tag, set in the ViewHolder
            // constructor, so it needs no new findViewById lookups.
            viewHolder = (ViewHolder) itemView.getTag();
        }

        TiktokBean item = mVideoBeans.get(position);
        // Queues this page's video for preloading by position. destroyItem removes the same URL
        // when the page leaves, so every queued task is matched by a removal.
        PreloadManager.getInstance(context).addPreloadTask(item.videoDownloadUrl, position);
        Glide.with(context).load(item.coverImgUrl).placeholder(android.R.color.white).into(viewHolder.mThumb);
        // The like and comment counts are appended to an empty string, so a null count shows as
        // the text "null".
        viewHolder.tvLike.setText(item.clicklike + "");
        viewHolder.tvComment.setText(item.commentCount + "");
        viewHolder.mTitle.setText(item.title);
        Glide.with(context).load(item.authorImgUrl).placeholder(R.drawable.changpian).error(R.drawable.changpian).apply(RequestOptions.circleCropTransform()).into(viewHolder.ivHead);
        // isAccess 1 shows the followed icon, and any other value shows the not-followed icon.
        Glide.with(context).load(item.isAccess == 1 ? R.drawable.collect_user_yes : R.drawable.collect_user).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);

        if (item.isLike == 1) {
            Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        } else {
            Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
        }
        // Updates the icon and count before the request. An unlike lowers the count but stops at
        // zero ("0" stays "0", "5" becomes "4"), and a like adds one. The bean flips between 1
        // (liked) and 2 (unliked), and the request then sends that new value as type.
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isLike == 1) {
                    Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.isLike = 2;
                    viewHolder.tvLike.setText(String.valueOf(Math.max(Integer.parseInt(item.clicklike) - 1, 0)));
                    item.clicklike = String.valueOf(Math.max(Integer.parseInt(item.clicklike) - 1, 0));
                } else {
                    Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.isLike = 1;
                    viewHolder.tvLike.setText(String.valueOf(Integer.parseInt(item.clicklike) + 1));
                    item.clicklike = String.valueOf(Integer.parseInt(item.clicklike) + 1);
                }

                OkHttpUtils.get()
                        .url(HttpUtils.VIDEOOPERAWORKSLIKE)
                        .addParams("worksId", item.videoId)
                        .addParams("type", item.isLike + "")
                        .addParams("userId", item.userId)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LickCountModel lickCountModel = new Gson().fromJson(response, LickCountModel.class);
                            if (lickCountModel != null) {
                                if (lickCountModel.getCode() == 1) {
                                    // A reply with code 1 replaces the shown count with the
                                    // server's figure. Only the label changes here; item.clicklike
                                    // keeps the local count.
                                    viewHolder.tvLike.setText(String.valueOf(lickCountModel.getData()));
                                    // Keeps a like at 1 and turns the 2 sent for an unlike into 0,
                                    // so the bean never ends up at 2 after a successful reply.
                                    item.isLike = item.isLike == 1 ? 1 : 0;
                                    mVideoBeans.set(position, item);
                                }

                            }
                        } catch (Exception e) {

                        }
                        Log.e("dz", response);
                    }
                });

            }
        });

        // The share button is shown only when the stored sp_groupId is "1" or "2". It is hidden
        // with INVISIBLE, not GONE, so the layout keeps its space.
        if (StringUtils.equals("1", SPStaticUtils.getString("sp_groupId")) || StringUtils.equals("2", SPStaticUtils.getString("sp_groupId"))) {
            viewHolder.ivShare.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivShare.setVisibility(View.INVISIBLE);
        }
        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the play URL, title, cover and video id to the CallShare. The title is
                // passed twice, in the second and fourth arguments.
                mCallShare.shareToWxMini(item.videoPlayUrl, item.title, item.coverImgUrl, item.title, item.videoId);
            }
        });
        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page position goes to showComment so that a later changCommentNum call can
                // find this bean.
                mCallShare.showComment(item.videoId, position);
            }
        });
        viewHolder.ivKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInfo chatinfo = new ChatInfo();
                // 1: one-to-one conversation
                chatinfo.setType(V2TIMConversation.V2TIM_C2C);
                // The chat target id is "user" followed by the author id. The chat name falls back
                // to the author id when authorName is empty.
                chatinfo.setId("user" + item.authorId);
                String name = item.authorId;
                if (!TextUtils.isEmpty(item.authorName)) {
                    name = item.authorName;
                }
                chatinfo.setChatName(name);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatInfo", chatinfo);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        });
        viewHolder.mivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop through shopSize whenever shopId is anything other than "0",
                // including null. This listener is replaced by the ivShop listener below, because
                // both fields point at the same view.
                if (!StringUtils.equals("0", item.shopId)) {
                    shopSize(item.authorId, item.shopId);
                } else {
                    ToastUtils.showShort("该作者还有没有店铺");
                }

            }
        });

        viewHolder.ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null, empty or "0" shopId means there is no shop. Otherwise the market opens
                // only if the shop has goods or courses. shop_type is "1" when there are goods and
                // "2" when there are only courses: for example, 0 goods and 3 courses gives "2".
                if (StringUtils.isEmpty(item.shopId) || StringUtils.equals("0", item.shopId)) {
                    ToastUtils.showShort("该作者还有没有店铺");
                } else {
                    if (item.shop_goods_counts > 0 || item.shop_course_count > 0) {
                        Intent intent = new Intent(context, MarketActivity.class);
                        intent.putExtra("shopId", item.shopId);
                        intent.putExtra("authorId", item.authorId);
                        intent.putExtra("type", "1");
                        if (item.shop_goods_counts > 0) {
                            intent.putExtra("shop_type", "1");
                        } else {
                            intent.putExtra("shop_type", "2");
                        }

                        context.startActivity(intent);
                    } else {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    }

                }
            }
        });
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 (followed) unfollows as 2, which collectUserWorks later maps to 0; any other
                // value follows (becomes 1), so the author's other videos, left at 2, follow again.
                if (item.isAccess != 1) {
                    Glide.with(context).load(R.drawable.collect_user_yes).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    item.isAccess = 1;
                } else {
                    Glide.with(context).load(R.drawable.collect_user).placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    item.isAccess = 2;
                }
                // Apply the new follow state to every video of the same author
                for (int i = 0; i < mVideoBeans.size(); i++) {
                    if (StringUtils.equals(mVideoBeans.get(i).authorId, item.authorId)) {
                        mVideoBeans.get(i).isAccess = item.isAccess;
                    }
                }

                // Sends the follow change for this page. On success, only this position's bean has
                // its 2 turned into 0; the other videos by the same author keep the value the loop
                // gave them.
                collectUserWorks(item, position);
            }

        });
        viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallShare.jumpUserInfo(item.authorId, position);
            }
        });
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    private void shopSize(String authorId, String shopId) {

        // Asks for the first page, with a page size of one, of the shop's goods. This only checks
        // that at least one item exists before it opens MarketActivity.
        OkHttpUtils.get()
                .url(HttpUtils.GETSHOPGOODSIIST)
                .addParams("userId", authorId)
                .addParams("shopId", shopId)
                .addParams("pageNum", "1")
                .addParams("pageSize", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                ToastUtils.showShort("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Registers NullStringToEmptyAdapterFactory so that null strings in the reply
                    // parse as empty strings.
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<String>()).create();
                    GetShopGoodsIistModle model = gson.fromJson(response, GetShopGoodsIistModle.class);
                    if (model.getCode() == 1) {
                        // A null data block throws here, and the catch below turns that into the
                        // network-error toast.
                        if (model.getData().getRows().size() > 0) {

                            // Starts the activity from the constructor's context, not the page's
                            // context. No shop_type extra is sent on this path.
                            Intent intent = new Intent(mcontext, MarketActivity.class);
                            intent.putExtra("shopId", shopId);
                            intent.putExtra("authorId", authorId);
                            intent.putExtra("type", "1");
                            mcontext.startActivity(intent);
                        } else {
                            ToastUtils.showShort("该店铺暂无商品");
                        }
                    } else {
                        ToastUtils.showShort("该店铺暂无商品");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常,请稍后再试");
                }

            }
        });
    }

    private void collectUserWorks(TiktokBean item, Integer position) {

        OkHttpUtils.get()
                .url(HttpUtils.VIDEOOPERAUSERWORKSACCESS)
                .addParams("worksId", item.authorId)
                .addParams("type", item.isAccess + "")
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("focusStatus1", "" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("focusStatus2", response);
                try {
                    BaseModleTwo baseModle = new Gson().fromJson(response, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        item.isAccess = item.isAccess == 1 ? 1 : 0;
                        mVideoBeans.set(position, item);

                    }
                    // Shows the success toast for any reply that parses, whatever its code.
                    ToastUtils.showShort("操作成功");

                } catch (Exception e) {
                    Log.e("focusStatus", e.getMessage());

                }

            }
        });
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager passes back the object that instantiateItem returned, which is the page view
        // itself.
        mCurrentView = (View) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // Looks up the bean by the page's position to remove the preload task queued for the same
        // URL in instantiateItem. The detached view then goes back into the pool.
        TiktokBean item = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(item.videoDownloadUrl);

        mViewPool.add(itemView);
    }

    /**
     * Updates both the bean and the comment label. The label is found in mCurrentView, so position
     * should be the page currently shown; otherwise the visible page shows another video's count.
     */
    public void changCommentNum(int position, int commentNum) {
        mVideoBeans.get(position).commentCount = String.valueOf(commentNum);
        TextView textView = mCurrentView.findViewById(R.id.tv_chat);
        textView.setText(mVideoBeans.get(position).commentCount + "");

    }

    /**
     * Only the bean changes here. No view is redrawn, and the value is stored as a string.
     */
    public void changFoucsStatus(int position, int focusStatus) {
        mVideoBeans.get(position).focusStatus = focusStatus + "";
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key is its own view, as returned by instantiateItem.
        return view == object;
    }

    /**
     * Caches the child views of one page. It is stored as the page view's tag so that pooled pages
     * can be filled again without new lookups.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public ImageView ivFocus;
        public ImageView ivLike;
        public TextView mTitle;
        public ImageView mThumb;
        public ImageView ivHead;
        public TextView tvLike;
        public TextView tvComment;
        public ImageView ivShare;
        public ImageView ivChat;
        public FrameLayout mPlayerContainer;
        public ImageView ivCollect;
        public int mPosition;
        public ImageView ivFocueRoate;
        public ImageView mivShop;
        public ImageView ivKefu;
        public ImageView ivShop;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // The title and thumbnail are looked up inside the TikTokView. The other children are
            // looked up from the whole page view.
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike = itemView.findViewById(R.id.iv_dianzan);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFocus = itemView.findViewById(R.id.iv_focus);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivChat = itemView.findViewById(R.id.iv_chat);
            tvLike = itemView.findViewById(R.id.tv_dianzan);
            tvComment = itemView.findViewById(R.id.tv_chat);
            ivCollect = itemView.findViewById(R.id.iv_collect);
            // mivShop and ivShop both look up R.id.ivShop, so they hold the same view. The
            // listener set later in instantiateItem, ivShop's (goods or courses), replaces the earlier one.
            mivShop = itemView.findViewById(R.id.ivShop);
            ivKefu = itemView.findViewById(R.id.iv_kefu);
            ivShop = itemView.findViewById(R.id.ivShop);
            // The tag is what instantiateItem reads back when it reuses a pooled page.
            itemView.setTag(this);
        }
    }

}
