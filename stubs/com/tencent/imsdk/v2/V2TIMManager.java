package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent IM's V2TIMManager (the served SDK needs native code and the IM cloud): an
 * in-process message hub. login sets the current user; a one-to-one text goes to the listeners
 * that the addressee registered while logged in, in this process, and is kept for the history.
 * Callbacks come on the main thread.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    private final Map<String, List<V2TIMSimpleMsgListener>> listeners = new HashMap<>();
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            main.post(() -> callback.onError(6017, "invalid userID or userSig"));
            return;
        }
        loginUser = userID;
        self();
        main.post(callback::onSuccess);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        V2TIMUserFullInfo self = self();
        self.nickName = info.getNickName();
        self.faceUrl = info.getFaceUrl();
        main.post(callback::onSuccess);
    }

    /** Registers the listener for the user logged in now. */
    public synchronized void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (loginUser != null) {
            listeners.computeIfAbsent(loginUser, k -> new ArrayList<>()).add(listener);
        }
    }

    public synchronized void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        for (List<V2TIMSimpleMsgListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public synchronized String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            main.post(() -> callback.onError(6014, "not logged in"));
            return null;
        }
        V2TIMMessage message = new V2TIMMessage("msg" + (messages.size() + 1), loginUser, userID, text);
        messages.add(message);
        V2TIMUserInfo sender = self();
        for (V2TIMSimpleMsgListener l : new ArrayList<>(listeners.getOrDefault(userID, new ArrayList<>()))) {
            main.post(() -> l.onRecvC2CTextMessage(message.msgID, sender, text));
        }
        main.post(() -> callback.onSuccess(message));
        return message.msgID;
    }

    public V2TIMMessageManager getMessageManager() {
        return new V2TIMMessageManager(this);
    }

    /** The texts between the logged-in user and that user, oldest first. */
    synchronized List<V2TIMMessage> between(String userID) {
        List<V2TIMMessage> out = new ArrayList<>();
        for (V2TIMMessage m : messages) {
            if ((m.sender.equals(loginUser) && m.userID.equals(userID))
                    || (m.sender.equals(userID) && m.userID.equals(loginUser))) {
                out.add(m);
            }
        }
        return out;
    }

    synchronized void post(Runnable r) {
        main.post(r);
    }

    private V2TIMUserFullInfo self() {
        V2TIMUserFullInfo info = users.get(loginUser);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = loginUser;
            users.put(loginUser, info);
        }
        return info;
    }
}
