/*
 * Binds a vertically paged list of short-video entries into a ViewPager, one page per TiktokBean.
 * Page views are inflated once, parked in a pool by destroyItem and reused by instantiateItem,
 * which recovers each view's ViewHolder from its tag. Binding queues a preload for the video,
 * fills text and icons, wires every button, then fires two network calls: one that fetches a
 * linked product and one that records the view. Like and collect taps change the bean before their
 * requests go out and settle its value once the server answers with code 1. setPrimaryItem tracks
 * the visible page, and getItemPosition and changCommentNum rely on that.
 */
package com.privevel.jiankangpinpin.tiktok;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.audience.ProductActivity;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.jiankangpinpin.login.model.BaseModleTwo;
import com.privevel.jiankangpinpin.login.model.LickCountModel;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Tiktok2Adapter extends PagerAdapter {


    private List<TiktokBean> mVideoBeans;
    /**
     * Detached page views waiting for reuse. destroyItem adds to it and instantiateItem takes from
     * the front, so at most a few inflations happen however long the list is.
     */
    private List<View> mViewPool = new ArrayList<>();
    private final VideoView mVideoview;
    /**
     * View of the page ViewPager last reported as primary. It stays null until setPrimaryItem
     * runs, and changCommentNum writes into it.
     */
    public View mCurrentView;
    private String mgroupId;
    /**
     * Position of the primary page. getItemPosition compares each holder's mPosition with it.
     */
    private int mPos;
    private CountDownTimer countDownTimer;
    private Context mcontext;
    private String videoId;
    private CallShare mCallShare;
    /**
     * Shared by all pages and overwritten on every bind, so it only ever holds the count of the
     * page bound last.
     */
    private int clicklike;

    public void setCallShare(CallShare callShare) {
        mCallShare = callShare;
    }

    /**
     * The list is kept by reference, not copied. changFoucsStatus, the like and collect handlers
     * and changCommentNum all edit the caller's beans in place.
     */
    public Tiktok2Adapter(Context context, List<TiktokBean> videoBeans, VideoView mVideoView, String groupId) {
        mVideoBeans = videoBeans;
        mVideoview = mVideoView;
        mgroupId = groupId;
        mcontext = context;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Context context = container.getContext();
        View itemView = null;
        // Reuses the oldest pooled view first. When the pool is empty itemView stays null and a
        // fresh one is inflated below.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }

        ViewHolder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            //holder是一个viewholder，用来存放每个布局组件对应的控件
            holder = new ViewHolder(itemView);
        } else {
            // The tag was set in the ViewHolder constructor, so any pooled view carries its own
            // holder.
            holder = (ViewHolder) itemView.getTag();
        }
        //PreloadManager负责预加载
        final ViewHolder viewHolder = holder;
        // Preload is keyed by position here and removed by download URL in destroyItem.
        PreloadManager.getInstance(context).addPreloadTask(mVideoBeans.get(position).videoDownloadUrl, position);

        final TiktokBean item = mVideoBeans.get(position);
        //根据position加载对应的数据
        Glide.with(context)
                .load(item.coverImgUrl)
                .placeholder(android.R.color.white)
                .into(viewHolder.mThumb);
        viewHolder.mTitle.setText(item.title);
        viewHolder.nickName.setText("@"+item.authorName);
        // A title tap only shows a toast.
        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了标题", Toast.LENGTH_SHORT).show();
            }
        });
        // The bean stores the like count as a string. It is parsed to an int and written back as
        // text for the label.
        clicklike = Integer.parseInt(item.clicklike);
        viewHolder.tv_dianzan.setText("" + clicklike);
        viewHolder.tv_chat.setText(item.commentCount);
        // The follow icon shows only when focusStatus is "0". INVISIBLE keeps its layout space
        // when hidden.
        viewHolder.ivFocus.setVisibility("0".equals(item.focusStatus) ? View.VISIBLE : View.INVISIBLE);
        // isAccess 1 draws the collected icon and any other value draws the plain one. The collect
        // handler below flips between these two.
        Glide.with(context).load(item.isAccess == 1 ? R.drawable.collect_user_yes : R.drawable.collect_user)
                .placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
        // The avatar path is relative and gets BASE_URL in front of it. A failed load falls back
        // to the same drawable as the placeholder, cropped to a circle.
        Glide.with(context).load(HttpUtils.BASE_URL + item.dynamicCover)
                .placeholder(R.drawable.changpian)
                .error(R.drawable.changpian)
                .apply(RequestOptions.circleCropTransform())
                .into(viewHolder.ivHead);
        if (item.likeStatus == 1) {
            Glide.with(context).load(R.drawable.axc).placeholder(R.drawable.bed)
                    .into(viewHolder.ivLike);
        } else {
            Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed)
                    .into(viewHolder.ivLike);
        }
        viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.likeStatus == 1) {
                    Glide.with(context).load(R.drawable.bed).placeholder(R.drawable.bed)
                            .into(viewHolder.ivLike);
                    // likeStatus 1 means liked and is drawn with axc. The tap flips it between 1
                    // and 2 before the request, and the new value is sent as "type".
                    item.likeStatus = 2;
                } else {
                    Glide.with(context).load(R.drawable.axc)
                            .placeholder(R.drawable.bed).into(viewHolder.ivLike);
                    item.likeStatus = 1;
                }

                // The like request sends the bean's own userId and the new likeStatus. The icon
                // has already changed at this point, so the UI does not wait for the server.
                OkHttpUtils.get()
                        .url(HttpUtils.VIDEOOPERAWORKSLIKE)
                        .addParams("worksId", item.videoId)
                        .addParams("type", "" + item.likeStatus)
                        .addParams("userId", item.userId)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    // If the body cannot be parsed, the catch swallows it and the
                                    // label keeps its old count. The log line below still runs.
                                    LickCountModel baseModle = new Gson().fromJson(response, LickCountModel.class);

                                    if (baseModle != null) {
                                        int code = baseModle.getCode();
                                        if (code == 1) {
                                            // On code 1 the label takes the count returned by the
                                            // server, not a locally adjusted one.
                                            viewHolder.tv_dianzan.setText("" + baseModle.getData());
                                            // After a successful unlike the 2 becomes 0. The next
                                            // tap on that bean takes the else branch and sends 1.
                                            item.likeStatus = item.likeStatus ==1 ? 1 :0;
                                            mVideoBeans.set(position, item);
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                Log.e("dz", response);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }
                        });
            }
        });
        // Share is shown only when the stored sp_groupId is "1" or "2". The listener is attached
        // either way.
        if (StringUtils.equals("1", SPStaticUtils.getString("sp_groupId")) || StringUtils.equals("2", SPStaticUtils.getString("sp_groupId"))) {
            viewHolder.ivShare.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivShare.setVisibility(View.INVISIBLE);
        }

        viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCallShare must have been called before any share, avatar or comment tap,
                // since all three call mCallShare.
                mCallShare.shareToWxMini(item.videoPlayUrl, item.title, item.coverImgUrl, item.title, item.videoId);
            }
        });

        viewHolder.ivKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a one-to-one chat whose id is "user" plus authorId. The chat name falls
                // back to authorId when authorName is empty. For example, authorId "42" with no
                // name gives id "user42" and name "42".
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_C2C);
                info.setId("user" + item.authorId);
                String chatName = item.authorId;
                if (!TextUtils.isEmpty(item.authorName)) {
                    chatName = item.authorName;
                }
                info.setChatName(chatName);


                Intent en_chatIntent = new Intent(context, ChatActivity.class);
                en_chatIntent.putExtra("chatInfo", info);
                // NEW_TASK lets the start work even when context is not an Activity.
                en_chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(en_chatIntent);
            }
        });
        viewHolder.ivShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty shopId or "0" means there is no shop. Otherwise a shop with neither
                // goods nor courses only gets a toast.
                if (StringUtils.isEmpty(item.shopId) || StringUtils.equals("0", item.shopId)) {
                    ToastUtils.showShort("该作者还有没有店铺");
                } else {
                    if (item.shop_goods_counts > 0 || item.shop_course_count > 0) {
                        Intent intent = new Intent(context, MarketActivity.class);
                        intent.putExtra("shopId", item.shopId);
                        intent.putExtra("authorId", item.authorId);
                        intent.putExtra("type", "1");
                        // Goods take priority. goods 0 and courses 3 gives shop_type "2", while
                        // goods 1 and courses 3 gives "1".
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
            public void onClick(View view) {
                // Any value other than 1, including the 0 set after a successful uncollect,
                // becomes 1. A 1 becomes 2, which is the value then sent to the server.
                if (item.isAccess != 1) {
                    Glide.with(context).load(R.drawable.collect_user_yes)
                            .placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    item.isAccess = 1;
                } else {
                    Glide.with(context).load(R.drawable.collect_user)
                            .placeholder(R.drawable.collect_user).into(viewHolder.ivCollect);
                    item.isAccess = 2;
                }


                // Collecting applies to the author, not to one video. Every bean by the same
                // authorId takes the new isAccess, so their pages show the same icon when they are
                // bound again.
                for (TiktokBean videobean : mVideoBeans) {
                    if (StringUtils.equals(videobean.authorId, item.authorId)) {
                        videobean.isAccess = item.isAccess;
                    }
                }
                collectUserWorks(item, position);
            }
        });

        // The debouncing listener drops rapid repeat taps, so one burst opens the author profile
        // once.
        viewHolder.ivHead.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                mCallShare.jumpUserInfo(item.authorId);
            }
        });

        viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position goes out as a string. The caller is expected to pass it back to
                // changCommentNum with the new count.
                mCallShare.showComment(item.videoId, "" + position);
            }
        });
        // Runs asynchronously. The product strip appears later, and only if the server returns
        // code 1.
        getShopDetail(item, viewHolder, context);

        // Recorded so getItemPosition can tell whether this page is the primary one.
        viewHolder.mPosition = position;
        container.addView(itemView);

        // Sends item.id, not videoId, as worksId. It runs on every instantiate, so a page rebuilt
        // after being destroyed is reported again.
        remberWatch(item.userId, "" + item.id);
        return itemView;
    }

    private void getShopDetail(TiktokBean item, ViewHolder viewHolder, Context context) {
        // A pooled view may still show another video's product: hidden until this one's answers.
        viewHolder.llShop.setVisibility(View.GONE);

        // The try only covers building and queuing the request. Exceptions thrown later inside the
        // callback are not caught here.
        try {

            // With no videoId, or "0", no request is made and the strip stays hidden from the line
            // above.
            if (!StringUtils.isEmpty(item.videoId) && !StringUtils.equals("0", item.videoId)) {

                OkHttpUtils.post().url(HttpUtils.VIDEO_PRODUCT)
                        .addParams("videoId", item.videoId)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The product response is parsed with the project's
                        // NullStringToEmptyAdapterFactory registered, unlike the plain Gson used
                        // for likes.
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                .create();
                        VideoProduct videoProduct = gson.fromJson(response, VideoProduct.class);
                        // Only code 1 shows the product strip. Any other code, or an empty body, hides it.
                        if (videoProduct != null && videoProduct.getCode() == 1) {
                            viewHolder.llShop.setVisibility(View.VISIBLE);
                            viewHolder.tvShopname.setText(videoProduct.getData().getName());
                            Glide.with(context).load(HttpUtils.BASE_URL + videoProduct.getData().getImage()).into(viewHolder.ivShopTitle);
                            viewHolder.tvPrice.setText("￥" + videoProduct.getData().getSpecial_price());
                            // The product click reads the same parsed response each time it fires,
                            // and passes the author as touserid.
                            viewHolder.llShop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, ProductActivity.class);
                                    intent.putExtra("type", videoProduct.getData().getProduct_type());
                                    intent.putExtra("title", videoProduct.getData().getName());
                                    intent.putExtra("product_id", videoProduct.getData().getProduct_id());
                                    intent.putExtra("touserid", item.authorId);
                                    ActivityUtils.startActivity(intent);
                                }
                            });
                        } else {
                            viewHolder.llShop.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }


    }

    /**
     * Fire-and-forget request that records a view. Both outcomes are only logged and nothing in
     * the UI depends on it.
     */
    private void remberWatch(String userId, String videoId) {
        OkHttpUtils.get()
                .url(HttpUtils.VIDEORECORDLOOKLOG)
                .addParams("worksId", videoId)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("focusStatus3", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("focusStatus4", response);
                    }
                });
    }

    /**
     * Sets the follow state on every bean by this author, then calls notifyDataSetChanged. Through
     * getItemPosition every non-primary page is dropped and bound again with the new focusStatus.
     * authorId must not be null, since it is the receiver of equals.
     */
    public void changFoucsStatus(String focusStatus, String authorId, ImageView imageView) {
        for (int i = 0; i < mVideoBeans.size(); i++) {
            if (authorId.equals(mVideoBeans.get(i).authorId)) {
                mVideoBeans.get(i).focusStatus = focusStatus;
                Log.e("changFoucsStatus", i + "--" + authorId + "--focus" + focusStatus);
            }
        }
        notifyDataSetChanged();

    }

    //点击收藏的用户
    private void collectUserWorks(TiktokBean videobean, Integer position) {
        // worksId carries the author's id here, and the user comes from the stored sp_userId
        // rather than from the bean.
        OkHttpUtils.get()
                .url(HttpUtils.VIDEOOPERAUSERWORKSACCESS)
                .addParams("worksId", videobean.authorId)
                .addParams("type", "" + videobean.isAccess)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("focusStatus1", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("focusStatus2", response);
                        try {
                            // A null or malformed body throws on getCode and goes to the catch,
                            // which only logs.
                            BaseModleTwo baseModleTwo = new Gson().fromJson(response, BaseModleTwo.class);
                            int code = baseModleTwo.getCode();
                            if (code == 1) {
                                // On success 1 (collected) stays 1 and 2 becomes 0, so the
                                // next tap on a collected author sends 2 and on any other 1.
                                videobean.isAccess = (videobean.isAccess == 1) ? 1 : 0;
                                mVideoBeans.set(position, videobean);
                            }
                            // Shown after any body that parses, whatever its code.
                            ToastUtils.showShort("操作成功");
                        } catch (Exception e) {
                            Log.e("focusStatus", e.getMessage());
                        }
                    }
                });
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Assumes the object is an item view built by instantiateItem, so its tag is a ViewHolder.
        ViewHolder holder = (ViewHolder) ((View) object).getTag();
        if (holder.mPosition == mPos) {
            // Only the primary page keeps its view across notifyDataSetChanged. Every other page
            // returns POSITION_NONE and is destroyed and instantiated again.
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is detached and pooled for reuse, and its preload task is cancelled by URL.
        View itemView = (View) object;
        container.removeView(itemView);
        //回收
        TiktokBean videoBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.videoDownloadUrl);
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * 设置当前的
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated on every ViewPager layout pass, so mPos and mCurrentView follow the visible
        // page.
        mCurrentView = (View) object;
        mPos = position;
    }


    //评论后要改变评论条数
    public void changCommentNum(int position, int size) {
        // Updates the bean, then writes the label only in the primary page's view. position must
        // be the visible page or the label shows another video's count; mCurrentView is null
        // before the first setPrimaryItem.
        mVideoBeans.get(position).commentCount = String.valueOf(size);
        TextView tv_comment = mCurrentView.findViewById(R.id.tv_chat);
        tv_comment.setText("" + mVideoBeans.get(position).commentCount);


    }


    /**
     * Caches the page's child views so binding a pooled view does no findViewById lookups.
     */
    public static class ViewHolder {
        public FrameLayout mPlayerContainer;
        public ImageView mThumb;
        public ImageView ivLike, ivHead, ivFocus, ivShare, ivChat, ivCollect, ivKefu, ivShop;
        public TextView mTitle;
        public TextView nickName;
        private TextView tvPrice;
        private TextView tvShopname;
        private TextView tv_dianzan;
        private TextView tv_chat;
        public ImageView ivShopTitle;
        public TikTokView mTikTokView;
        public int mPosition;
        public LinearLayout llShop;

        /**
         * Title, nickname and thumbnail are looked up inside mTikTokView and the rest from the
         * page root. Storing the holder as the tag is what lets instantiateItem recover it from a
         * pooled view.
         */
        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            nickName = mTikTokView.findViewById(R.id.tv_nickname);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivLike = itemView.findViewById(R.id.iv_dianzan);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFocus = itemView.findViewById(R.id.iv_focus);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivChat = itemView.findViewById(R.id.iv_chat);
            tv_dianzan = itemView.findViewById(R.id.tv_dianzan);
            tv_chat = itemView.findViewById(R.id.tv_chat);
            ivCollect = itemView.findViewById(R.id.iv_collect);
            ivKefu = itemView.findViewById(R.id.iv_kefu);
            ivShop = itemView.findViewById(R.id.ivShop);
            llShop = itemView.findViewById(R.id.ll_shop);
            ivShopTitle = itemView.findViewById(R.id.iv_shop_title);
            tvShopname = itemView.findViewById(R.id.tv_shopname);
            tvPrice = itemView.findViewById(R.id.tv_price);
            itemView.setTag(this);
        }
    }
}
