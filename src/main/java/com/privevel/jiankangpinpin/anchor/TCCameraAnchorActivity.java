/*
 * Runs the anchor's side of a broadcast. onCreate first reads the extras, sets up the chat list
 * and the gift animator, and then uses the shared MLVBLiveRoom. On it, the activity registers
 * itself as listener, sets its profile, starts the camera preview and creates the room keyed by
 * userId, in that order, so room events reach it from the start. The listener callbacks turn
 * incoming messages into chat rows, a running like total or gift animations. Back undoes this: it
 * stops the preview, exits the room, drops the listener and posts the close request, then
 * finishes.
 */
package com.privevel.jiankangpinpin.anchor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.msg.TCChatEntity;
import com.privevel.jiankangpinpin.common.msg.TCChatMsgListAdapter;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.login.model.GiftCustomMsg;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The anchor's live screen for room liveId, as OpenRoomActivity opens it once the room is open:
 * it previews the camera, creates the live room (the IM group named by the anchor's user id),
 * shows the room's title and description and the viewers' messages, likes and gifts as they
 * arrive (the custom commands of the audience screens: 1 text, 2 join, 4 likes, 5 danmu, 110
 * gift). Back ends the room: the viewers are told it is gone and the backend closes it.
 * It keeps the rest its caller hands it (the red-packet setting, the cover, the featured product).
 */
public class TCCameraAnchorActivity extends AppCompatActivity implements IMLVBLiveRoomListener {
    /**
     * Filled from intent extras in onCreate; a missing extra leaves its field null.
     */
    protected String liveId, authorId, liveTitle, liveDesc, imgUrl, productId, isCheckMoney, moneyCycle;
    /**
     * These extras use snake_case keys, unlike the ones above. userId is the room id passed to
     * both createRoom and exitRoom.
     */
    protected String roomTitle, userId, userHeadPic, userNick, coverPic, userLocation;

    /**
     * A shared singleton obtained through sharedInstance, so the listener set on it has to be
     * cleared when this screen leaves.
     */
    private MLVBLiveRoom mLiveRoom;
    /**
     * The backing list the chat adapter reads; addChat appends to it and then notifies the
     * adapter.
     */
    private final ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private GiftControl giftControl;
    private TextView dianzanCount;
    /**
     * Running sum of the like counts received on this screen; it starts at 0 and is only ever
     * added to.
     */
    private long mLikeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_anchor);
        liveId = getIntent().getStringExtra("liveId");
        authorId = getIntent().getStringExtra("authorId");
        liveTitle = getIntent().getStringExtra("liveTitle");
        liveDesc = getIntent().getStringExtra("liveDesc");
        imgUrl = getIntent().getStringExtra("imgUrl");
        productId = getIntent().getStringExtra("productId");
        isCheckMoney = getIntent().getStringExtra("isCheckMoney");
        moneyCycle = getIntent().getStringExtra("moneyCycle");
        roomTitle = getIntent().getStringExtra("room_title");
        userId = getIntent().getStringExtra("user_id");
        userHeadPic = getIntent().getStringExtra("user_headpic");
        userNick = getIntent().getStringExtra("user_nick");
        coverPic = getIntent().getStringExtra("cover_pic");
        userLocation = getIntent().getStringExtra("user_location");
        ((TextView) findViewById(R.id.anchor_live_title)).setText(liveTitle == null ? roomTitle : liveTitle);
        ((TextView) findViewById(R.id.anchor_live_desc)).setText(liveDesc);
        dianzanCount = findViewById(R.id.dianzan_count);
        ListView listView = findViewById(R.id.im_msg_listview);
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, listView, mArrayListChatEntity);
        listView.setAdapter(mChatMsgListAdapter);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(findViewById(R.id.ll_gift_parent), 3)
                .setHideMode(false)
                .setCustormAnim(new CustormAnim());

        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        // The listener is registered before createRoom, so errors and messages that arrive while
        // the room is being created still reach this activity.
        mLiveRoom.setListener(this);
        mLiveRoom.setSelfProfile(userNick, userHeadPic);
        mLiveRoom.startLocalPreview(true, findViewById(R.id.anchor_video_view));
        // The room is keyed by userId. A failure is only shown as a toast, and the screen stays
        // open.
        mLiveRoom.createRoom(userId, liveTitle, new CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtils.showShort("创建直播间失败: " + errInfo);
            }

            @Override
            public void onSuccess(String roomID) {
                Log.d("TCCameraAnchorActivity", "room created " + roomID);
            }
        });
    }

    /** Ends the live: the room is dismissed (its viewers get onRoomDestroy) and the backend closes it. */
    @Override
    public void onBackPressed() {
        // Stops the preview first, then exits the room, then clears the listener so that no
        // callbacks reach the finishing activity.
        mLiveRoom.stopLocalPreview();
        mLiveRoom.exitRoom(userId, new ExitRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.e("TCCameraAnchorActivity", "exitRoom " + errInfo);
            }

            @Override
            public void onSuccess() {
            }
        });
        mLiveRoom.setListener(null);
        // The close request is sent without waiting for exitRoom's result. The response's msg
        // field is toasted, and a body that is not JSON is only logged.
        OkHttpUtils.post()
                .url(HttpUtils.LIVECLOSELIVE)
                .addParams("liveId", liveId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ToastUtils.showShort(new JSONObject(response).optString("msg"));
                        } catch (Exception e) {
                            Log.e("TCCameraAnchorActivity", "closeLive " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后重试");
                    }
                });
        // Finishes right away; both async calls report back only through toasts or logs.
        super.onBackPressed();
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        // An empty or null user name falls back to the sender's user id.
        addChat(TextUtils.isEmpty(userName) ? userID : userName, message, 0);
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        String name = TextUtils.isEmpty(userName) ? userID : userName;
        // Commands not listed here are ignored.
        switch (cmd) {
            case "1":
            case "5":
                addChat(name, message, 0);
                break;
            case "2":
                addChat("通知", name + "加入直播", 1);
                break;
            case "4":
                // Likes carry a count: with a total of 10, a message of "3" gives 13. A null
                // message or "0" changes nothing and adds no notice.
                if (message != null && !"0".equals(message)) {
                    mLikeCount += Long.parseLong(message);
                    dianzanCount.setText(String.valueOf(mLikeCount));
                    addChat("通知", name + "点了个赞", 1);
                }
                break;
            case "110":
                handleGiftMsg(message);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the gift JSON into a GiftModel for the animator. Any parse or number error is logged
     * and that gift is dropped.
     */
    private void handleGiftMsg(String msg) {
        try {
            GiftCustomMsg giftCustomMsg = new Gson().fromJson(msg, GiftCustomMsg.class);
            GiftModel model = new GiftModel();
            // Each message counts as one gift, and its send time text is parsed as a long.
            model.setGiftId(giftCustomMsg.getGiftId())
                    .setGiftName(giftCustomMsg.getGiftName())
                    .setGiftCount(1)
                    .setGiftPic(giftCustomMsg.getGiftUrl())
                    .setSendUserId(giftCustomMsg.getUserId())
                    .setSendUserName(giftCustomMsg.getUserName())
                    .setSendUserPic(giftCustomMsg.getUserPic())
                    .setSendGiftTime(Long.valueOf(giftCustomMsg.getGiftTime()))
                    .setCurrentStart(false);
            model.setJumpCombo(1);
            giftControl.loadGift(model);
        } catch (Exception e) {
            Log.e("handleGiftMsg", String.valueOf(e.getMessage()));
        }
    }

    /**
     * type 0 is a chat line and type 1 a notice that the adapter draws in yellow. The adapter's
     * notifyDataSetChanged also scrolls the list to the new last row.
     */
    private void addChat(String sender, String content, int type) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(sender);
        entity.setContent(content);
        entity.setType(type);
        mArrayListChatEntity.add(entity);
        mChatMsgListAdapter.notifyDataSetChanged();
    }

    /**
     * Room errors are only logged.
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        Log.e("TCCameraAnchorActivity", errCode + " " + errMsg);
    }

    /**
     * The remaining room callbacks are left empty, so the anchor screen does not react to them.
     */
    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String log) {
    }

    @Override
    public void onRoomDestroy(String roomID) {
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    @Override
    public void onKickoutJoinAnchor() {
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }
}
