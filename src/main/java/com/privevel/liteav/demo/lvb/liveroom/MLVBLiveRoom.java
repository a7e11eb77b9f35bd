/*
 * Holds one process-wide room session and bridges it to the Tencent IM and live SDKs. Every room
 * entry goes through join, which logs in, re-registers the two IM listeners, and records roomID
 * and owner only after a successful group join. Those two fields then gate sending, custom counts,
 * and which IM events reach the listener. exitRoom and a group dismissal both run leave, which
 * stops playback, detaches the listeners and clears the room, so later sends report
 * ERROR_NOT_IN_ROOM. Link-mic calls are answered with ERROR_NO_LINK_MIC, and the pusher is created
 * lazily for camera preview and beauty.
 */
package com.privevel.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.jiankangpinpin.login.TCUserMgr;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间组件：房间就是以房间 id（主播的用户 id）为 id 的 IM 群。主播建房（createRoom）即第一个进群，
 * 退房时解散群。观众进房时以 "user"+当前用户 id 登录 IM、加入群，并用播放器播放房间的流；房间里的文字消息与
 * 自定义消息（{"cmd","msg"} 的 JSON）发到群里，别的成员发来的、成员进出与群解散交给 listener。
 * 房主（IM id 为 "user"+房间 id）进出报为 onAnchorEnter/onAnchorExit，其他人为观众进出。
 * 所有回调都在主线程异步到达。
 */
public class MLVBLiveRoom {
    private static MLVBLiveRoom instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final V2TIMManager im = V2TIMManager.getInstance();
    /** 房间的自定义计数（如 praise），按房间 id 存 */
    private final Map<String, Map<String, Integer>> customInfo = new HashMap<>();
    private IMLVBLiveRoomListener listener;
    private String selfName = "";
    private String selfAvatar = "";
    /**
     * Set only after a successful group join and cleared by leave; null means not in a room.
     */
    private String roomID;
    /** 当前房间是自己建的（主播） */
    private boolean owner;
    private TXLivePlayer player;
    private TXLivePusher pusher;
    private Bitmap cameraMuteImage;

    /**
     * synchronized makes the first creation happen once, and the application context is kept so
     * the singleton holds no activity.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom(context.getApplicationContext());
        }
        return instance;
    }

    private MLVBLiveRoom(Context context) {
        this.context = context;
    }

    /**
     * Nulls become empty strings; the values are set as the IM nickname and avatar on the next
     * join.
     */
    public void setSelfProfile(String userName, String avatarURL) {
        selfName = userName == null ? "" : userName;
        selfAvatar = avatarURL == null ? "" : avatarURL;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Joins as a viewer, then starts playing playUrl into view. The callback's onSuccess comes
     * after startPlay was called, not after the first frame.
     */
    public void enterRoom(String roomID, TXCloudVideoView view, String playUrl, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        join(roomID, false, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                startPlayer(view, playUrl);
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /** 主播建房：房间就是以 roomID 为 id 的群，主播第一个进群即建成；roomInfo（房间标题）这里不存 */
    public void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        join(roomID, true, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(roomID);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /** 以 "user"+当前用户 id 登录 IM 并进 roomID 这个群；owner：是不是房主 */
    private void join(String roomID, boolean owner, V2TIMCallback joined) {
        // The IM id is "user" plus the app user id, so user 42 logs in as "user42". The signature
        // comes from GenerateTestUserSig for that id.
        String self = "user" + TCUserMgr.getInstance().getUserId();
        im.login(self, GenerateTestUserSig.genTestUserSig(self), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(selfName);
                info.setFaceUrl(selfAvatar);
                // The profile update is fire-and-forget: its result goes to NONE and does not hold
                // up the join.
                im.setSelfInfo(info, NONE);
                // Removing before adding keeps a single registration of each listener when join
                // runs again.
                im.removeSimpleMsgListener(msgListener);
                im.removeGroupListener(groupListener);
                im.addSimpleMsgListener(msgListener);
                im.addGroupListener(groupListener);
                im.joinGroup(roomID, "", new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // Recorded only now, so group events for this room that arrive before the
                        // join completes are ignored.
                        MLVBLiveRoom.this.roomID = roomID;
                        MLVBLiveRoom.this.owner = owner;
                        joined.onSuccess();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Both IM failures map to ERROR_IM; the SDK's code is dropped and its text
                        // is kept.
                        joined.onError(MLVBCommonDef.ERROR_IM, desc);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                joined.onError(MLVBCommonDef.ERROR_IM, desc);
            }
        });
    }

    /** 退出当前房间 */
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        exitRoom(roomID, callback);
    }

    /** 退出 roomID 这个房间（须是当前房间）；房主退出即解散房间，其他成员收到 onRoomDestroy */
    public void exitRoom(String roomID, IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // Only the current room can be left. A null or different id fails with ERROR_NOT_IN_ROOM,
        // posted so that it still arrives asynchronously.
        if (this.roomID == null || !this.roomID.equals(roomID)) {
            main.post(() -> callback.onError(MLVBCommonDef.ERROR_NOT_IN_ROOM, "not in room " + roomID));
            return;
        }
        // owner is read before leave resets it. An owner dismisses the group; anyone else only
        // quits it.
        boolean dismiss = owner;
        // Local state is cleared before the IM call, so even if quitting fails this object no
        // longer counts as in the room.
        leave();
        V2TIMCallback done = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(MLVBCommonDef.ERROR_IM, desc);
            }
        };
        if (dismiss) {
            im.dismissGroup(roomID, done);
        } else {
            im.quitGroup(roomID, done);
        }
    }

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        // Without a room, the error is posted to the main thread, matching the asynchronous
        // delivery of IM results.
        if (roomID == null) {
            main.post(() -> callback.onError(MLVBCommonDef.ERROR_NOT_IN_ROOM, "not in a room"));
            return;
        }
        im.sendGroupTextMessage(message, roomID, 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage m) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(MLVBCommonDef.ERROR_IM, desc);
            }
        });
    }

    /** 发自定义消息：cmd 与内容 message；callback 可为 null */
    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (roomID == null) {
            if (callback != null) {
                main.post(() -> callback.onError(MLVBCommonDef.ERROR_NOT_IN_ROOM, "not in a room"));
            }
            return;
        }
        // For example, cmd "a" with message "b" becomes {"cmd":"a","msg":"b"}, sent as UTF-8
        // bytes; msgListener parses the same shape.
        JsonObject body = new JsonObject();
        body.addProperty("cmd", cmd);
        body.addProperty("msg", message);
        im.sendGroupCustomMessage(body.toString().getBytes(StandardCharsets.UTF_8), roomID, 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage m) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MLVBCommonDef.ERROR_IM, desc);
                }
            }
        });
    }

    /** 改当前房间的一个计数：SET 设为 value，INC 加 value，DEC 减 value；callback 可为 null */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        if (roomID == null) {
            if (callback != null) {
                main.post(() -> callback.onError(MLVBCommonDef.ERROR_NOT_IN_ROOM, "not in a room"));
            }
            return;
        }
        // Counts are kept only in this map and nothing is sent over IM, so other members never see
        // them.
        Map<String, Integer> fields = customInfo.computeIfAbsent(roomID, k -> new HashMap<>());
        // value must be a Number, and fractions are truncated, so 2.7 counts as 2.
        int v = ((Number) value).intValue();
        int old = fields.getOrDefault(key, 0);
        // With an old count of 3 and a value of 2, SET gives 2, INC gives 5 and DEC gives 1; a
        // missing key starts from 0.
        fields.put(key, op == MLVBCommonDef.CustomFieldOp.SET ? v : op == MLVBCommonDef.CustomFieldOp.INC ? old + v : old - v);
        if (callback != null) {
            main.post(callback::onSuccess);
        }
    }

    /** 连麦：这个直播间没有主播端的连麦，请求总是报错 */
    public void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        // Always fails asynchronously with ERROR_NO_LINK_MIC; no request leaves the device.
        main.post(() -> callback.onError(MLVBCommonDef.ERROR_NO_LINK_MIC, "主播未开启连麦"));
    }

    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        main.post(() -> callback.onError(MLVBCommonDef.ERROR_NO_LINK_MIC, "主播未开启连麦"));
    }

    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        // Only the local camera preview is stopped, and success is always reported.
        stopLocalPreview();
        main.post(callback::onSuccess);
    }

    /** 连麦者的画面：没有连麦的流，报错 */
    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, IMLVBLiveRoomListener.PlayCallback callback) {
        // anchorInfo must not be null, since its userID goes into the error text.
        main.post(() -> callback.onError(MLVBCommonDef.ERROR_NO_LINK_MIC, "no stream of " + anchorInfo.userID));
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        // A false frontCamera switches the pusher's camera once before the preview starts.
        if (!frontCamera) {
            pusher().switchCamera();
        }
        pusher().startCameraPreview(view);
    }

    public void stopLocalPreview() {
        if (pusher != null) {
            pusher.stopCameraPreview(true);
        }
    }

    public void switchCamera() {
        pusher().switchCamera();
    }

    /** 暂停推流时代替画面的图 */
    public void setCameraMuteImage(Bitmap bitmap) {
        cameraMuteImage = bitmap;
    }

    /**
     * Beauty settings apply to the lazily created pusher.
     */
    public TXBeautyManager getBeautyManager() {
        return pusher().getBeautyManager();
    }

    /**
     * Created on first use and then kept, so preview, camera switching and beauty all work on the
     * same pusher.
     */
    private TXLivePusher pusher() {
        if (pusher == null) {
            pusher = new TXLivePusher(context);
        }
        return pusher;
    }

    private void startPlayer(TXCloudVideoView view, String playUrl) {
        // A new player is made on every entry, and leave stops and drops it.
        player = new TXLivePlayer(context);
        player.setPlayerView(view);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                IMLVBLiveRoomListener l = listener;
                // Player events are dropped while no listener is set.
                if (l == null) {
                    return;
                }
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    l.onDebugLog("play begin " + playUrl);
                } else if (event < 0) {
                    l.onError(MLVBCommonDef.ERROR_PLAY, param.getString(TXLiveConstants.EVT_DESCRIPTION), param);
                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        // A URL starting with "rtmp" plays as RTMP live; any other URL, including null, plays as
        // FLV live.
        int result = player.startPlay(playUrl, playUrl != null && playUrl.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        // A nonzero start result is reported as ERROR_PLAY through the listener captured at this
        // point, posted to the main thread.
        if (result != 0 && listener != null) {
            IMLVBLiveRoomListener l = listener;
            main.post(() -> l.onError(MLVBCommonDef.ERROR_PLAY, "no play url", new Bundle()));
        }
    }

    /** 停播放、收起监听、不再在房间里 */
    private void leave() {
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
        // customInfo is kept; only playback, the listeners and the room fields are reset.
        im.removeSimpleMsgListener(msgListener);
        im.removeGroupListener(groupListener);
        roomID = null;
        owner = false;
    }

    /**
     * Forwards the current room's text messages and JSON custom group messages to the listener.
     */
    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            // Messages for any group other than the current room are ignored.
            if (groupID.equals(roomID) && listener != null) {
                listener.onRecvRoomTextMsg(groupID, sender.getUserID(), sender.getNickName(), sender.getFaceUrl(), text);
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (!groupID.equals(roomID) || listener == null) {
                return;
            }
            JsonObject body;
            try {
                // The bytes are decoded as UTF-8 and must form a JSON object; anything else is
                // reported through onDebugLog and dropped.
                body = JsonParser.parseString(new String(customData, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                listener.onDebugLog("not a room message: " + e.getMessage());
                return;
            }
            listener.onRecvRoomCustomMsg(groupID, sender.getUserID(), sender.getNickName(), sender.getFaceUrl(),
                    body.get("cmd").getAsString(), body.get("msg").getAsString());
        }
    };

    /**
     * Turns member enter and leave events of the current room into anchor or audience events, and
     * turns a dismissal into onRoomDestroy.
     */
    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            for (V2TIMGroupMemberInfo m : memberList) {
                if (!groupID.equals(roomID) || listener == null) {
                    return;
                }
                // The room id is the anchor's app user id, so in room "42" the member "user42" is
                // the anchor and every other member is audience.
                if (m.getUserID().equals("user" + groupID)) {
                    listener.onAnchorEnter(new AnchorInfo(m.getUserID()));
                } else {
                    listener.onAudienceEnter(new AudienceInfo(m.getUserID()));
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            if (!groupID.equals(roomID) || listener == null) {
                return;
            }
            if (member.getUserID().equals("user" + groupID)) {
                listener.onAnchorExit(new AnchorInfo(member.getUserID()));
            } else {
                listener.onAudienceExit(new AudienceInfo(member.getUserID()));
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            if (!groupID.equals(roomID)) {
                return;
            }
            // The listener is captured before leave, and leave runs first, so roomID is already
            // null when onRoomDestroy arrives.
            IMLVBLiveRoomListener l = listener;
            leave();
            if (l != null) {
                l.onRoomDestroy(groupID);
            }
        }
    };

    /**
     * Shared no-op callback for IM calls whose result is not needed.
     */
    private static final V2TIMCallback NONE = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };
}
