/*
 * Turns a list of agent rows into RecyclerView cards that show a shop cover, name, category,
 * distance and owner avatar, and sends taps on a card to other screens. onCreateViewHolder
 * inflates a card that is never recycled, and onBindViewHolder fills it from mList and attaches
 * click listeners that keep a reference to that row. A cover tap reports to the TCvideoInterface
 * given through setTCvideoInterface, so that listener must be set before any cover is tapped. The
 * chat area opens a one-to-one chat through startChatActivity, the number text opens the
 * cooperation screen, and the shop area opens MarketActivity or shows a toast. cancelAllTimers
 * stops whatever timers countDownCounters holds.
 */
package com.privevel.jiankangpinpin.main.videolist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.common.utils.TCUtils;
import com.privevel.jiankangpinpin.main.model.GetAgentListModle;
import com.privevel.jiankangpinpin.tiktok.MarketActivity;
import com.privevel.jiankangpinpin.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.ArrayList;
import java.util.List;

public class TCVideoListRecAdapterTeacherForAgent extends RecyclerView.Adapter<TCVideoListRecAdapterTeacherForAgent.RecyclerHolder> {
    /**
     * Set again in every onCreateViewHolder call to the root view of the hierarchy that holds the
     * list, so it refers to the root seen by the most recently created holder.
     */
    public View mCurrentView;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly. It must not be null, and changes the caller makes show only after the adapter is
     * notified.
     */
    private List<GetAgentListModle.DataBean.RowsBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Timer store that cancelAllTimers walks. The constructor creates it empty.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Receives cover taps. It stays null until setTCvideoInterface is called.
     */
    private TCvideoInterface tCvideoInterface;

    public TCVideoListRecAdapterTeacherForAgent(Context context, List<GetAgentListModle.DataBean.RowsBean> list) {
        mContext = context;
        mList = list;
        countDownCounters = new SparseArray<>();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_teacher_foragent, parent, false));
        // The holder is kept out of the recycled pool, so a card is not handed to another position
        // after it scrolls away. The listeners set in onBindViewHolder therefore stay with their
        // own row.
        holder.setIsRecyclable(false);
        mCurrentView = parent.getRootView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        GetAgentListModle.DataBean.RowsBean dataBean = mList.get(position);
        //展示封面等信息
        String imageUrl;
        // An address starting with "http" is used as given. Anything else is taken as a server
        // path and prefixed, so "/img/a.jpg" becomes HttpUtils.BASE_URL + "/img/a.jpg".
        // getShopimage() must not be null, or startsWith throws.
        if (dataBean.getShopimage().startsWith("http")) {
            imageUrl = dataBean.getShopimage();
        } else {
            imageUrl = HttpUtils.BASE_URL + dataBean.getShopimage();
        }

        // If the cover fails to load, the app logo drawable is shown.
        Glide.with(mContext).load(imageUrl)
                .error(R.drawable.jiankangpinpin_log)
                .into(holder.anchor_cover);

        // TCUtils.getLimitString limits the shop name to 10 before it is shown.
        holder.tvTitle.setText(TCUtils.getLimitString(dataBean.getShopname(), 10));
        // getCategory() must not be null. Concatenating with the empty string makes the name text,
        // so a null name is shown as "null".
        holder.tvType.setText("" + dataBean.getCategory().getName());
        holder.distance.setText(dataBean.getDistance());
        holder.authorHeadName.setText(dataBean.getName());
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // Unlike the cover, the avatar path is always prefixed with BASE_URL, and getUser() must
        // not be null. The circle-crop options applied after centerCrop give a round head image.
        Glide.with(mContext)
                .load(HttpUtils.BASE_URL + dataBean.getUser().getAvatar())
                .centerCrop()
                .apply(requestOptions)
                .into(holder.authorHeadImg);
        // ClickUtils debouncing ignores rapid repeat taps. The live id is read from shared
        // preferences when the tap happens, not when the card is bound, and numeric fields are
        // made into strings by concatenation. The avatar argument is a fixed text literal.
        holder.videolist_sq.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                //只要推流端点击过，liveId就有值，这值就在缓存中
                tCvideoInterface.onclickCover("" + dataBean.getId(), "" + dataBean.getUser_id(), SPStaticUtils.getString("sp_liveId"), "" + dataBean.getCooperate_status(), "" + dataBean.getCooperate_checkstatus(), dataBean.getName(), "对方头像", dataBean.getShopname(), dataBean.getShopimage());
            }
        });

        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                startChatActivity(dataBean);
            }
        });
        holder.tvNum.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The cooperate_status and cooperate_checkstatus values go under the contract_*
                // keys. Here authorId holds the row id and authorUserId holds the user id.
                Intent intent = new Intent(mContext, TeacherCooperateWithAgentActivity.class);
                intent.putExtra("authorUserId", "" + dataBean.getUser_id());
                intent.putExtra("authorId", "" + dataBean.getId());
                intent.putExtra("contract_status", "" + dataBean.getCooperate_status());
                intent.putExtra("contract_checkstatus", "" + dataBean.getCooperate_checkstatus());
                intent.putExtra("toUserName", dataBean.getName());
                intent.putExtra("shopImg", dataBean.getShopimage());
                intent.putExtra("shopName", dataBean.getShopname());
                mContext.startActivity(intent);
            }
        });

        // A shop_id of 0 means the row has no shop and gets the gray cart icon. Any other id gets
        // the other shop drawable.
        if (dataBean.getShop_id() == 0) {
            Glide.with(mContext).load(R.drawable.shopcar_gray).into(holder.mivShop);
        } else {
            Glide.with(mContext).load(R.drawable.caty).into(holder.mivShop);
        }
        // A plain listener, so unlike the other taps on the card, repeat taps here are not
        // debounced.
        holder.llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getShop_id() != 0) {
                    // The shop exists but neither goods nor courses are above zero, so only a
                    // toast is shown.
                    if (!(dataBean.getShop_goods_count() > 0) && !(dataBean.getShop_course_count() > 0)) {
                        ToastUtils.showShort("该作者店铺暂无课程和商品");
                    } else {
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("shopId", "" + dataBean.getShop_id());
                        intent.putExtra("authorId", "" + dataBean.getUser_id());
                        intent.putExtra("type", "1");
                        // Goods win over courses: 2 goods and 5 courses give shop_type "1", while
                        // 0 goods and 3 courses give "2".
                        if (dataBean.getShop_goods_count() > 0) {
                            intent.putExtra("shop_type", "1");
                        } else {
                            intent.putExtra("shop_type", "2");
                        }
                        mContext.startActivity(intent);

                    }
                } else {
                    ToastUtils.showShort("该作者还有没有店铺");
                }

            }
        });
    }

    /**
     * Builds a one-to-one chat whose id is "user" plus the user id, so user 42 gives "user42". The
     * chat is named after the row's name, or after the plain id "42" when that name is null or
     * empty.
     */
    private void startChatActivity(GetAgentListModle.DataBean.RowsBean dataBean) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId("user" + dataBean.getUser_id());
        String defaultName = "" + dataBean.getUser_id();
        String chatName = TextUtils.isEmpty(dataBean.getName()) ? defaultName : dataBean.getName();
        chatInfo.setChatName(chatName);
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // NEW_TASK lets the start work even when ActivityUtils launches from a context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView anchor_cover;
        TextView tvTitle;
        TextView distance;
        TextView tvType;
        TextView tvNum;
        LinearLayout togetherLayout;
        ImageView authorHeadImg;
        TextView authorHeadName;
        FrameLayout videolist_sq;
        LinearLayout llShop;
        ImageView mivShop;

        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvType = itemView.findViewById(R.id.anchor_tv_type);
            tvNum = itemView.findViewById(R.id.anchor_tv_num);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            anchor_cover = itemView.findViewById(R.id.anchor_cover);
            togetherLayout = itemView.findViewById(R.id.together_layout);
            distance = itemView.findViewById(R.id.distance);
            llShop = itemView.findViewById(R.id.llShop);
            mivShop = itemView.findViewById(R.id.ivShop);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            authorHeadName = itemView.findViewById(R.id.author_head_name);
        }
    }

    /**
     * Cancels every non-null timer in countDownCounters but leaves it in the store. The size is
     * read once before the loop, and each timer is looked up by the key at its index.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }

        for (int i = 0, count = countDownCounters.size(); i < count; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Callback for cover taps. Every argument is a string, and onBindViewHolder makes the ids and
     * statuses into strings by concatenation.
     */
    public interface TCvideoInterface {
        void onclickCover(String id, String UserId, String liveId, String contractStatus, String contractCheckStatus, String toUserName, String toUserAvatar, String shopName, String shopImg);
    }
}
