/*
 * Keeps users, one-to-one history, group members and listeners in this process's memory under the
 * instance's lock and posts each callback to the main thread; unlike the IM service, nothing
 * reaches another device or outlives the process, and any non-empty userSig is accepted without a
 * server check.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent IM's V2TIMManager (the served SDK needs native code and the IM cloud): an
 * in-process message hub. login sets the current user; a one-to-one text goes to the listeners
 * that the addressee registered while logged in, in this process, and is kept for the history.
 * Groups: the current user joins or quits a group (a group exists while it has members); a group
 * text or custom message goes to the other members' listeners, joins and leaves to the other
 * members' group listeners, and dismissGroup tells every member and empties the group.
 * Callbacks come on the main thread.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    private final Map<String, List<V2TIMSimpleMsgListener>> listeners = new HashMap<>();
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private final Map<String, List<V2TIMGroupListener>> groupListeners = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> groups = new HashMap<>();
    private int groupMessages;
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
        // Unlike the SDK, which accepts listeners before login, a listener added while nobody is
        // logged in is dropped here, and one added stays bound to that user even after a later
        // login as someone else.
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

    /** Registers the group listener for the user logged in now. */
    public synchronized void addGroupListener(V2TIMGroupListener listener) {
        if (loginUser != null) {
            groupListeners.computeIfAbsent(loginUser, k -> new ArrayList<>()).add(listener);
        }
    }

    public synchronized void removeGroupListener(V2TIMGroupListener listener) {
        for (List<V2TIMGroupListener> list : groupListeners.values()) {
            list.remove(listener);
        }
    }

    public synchronized void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            main.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        // Joining a group that does not exist creates it here, whereas the service requires a
        // group to be created before anyone can join.
        if (groups.computeIfAbsent(groupID, k -> new LinkedHashSet<>()).add(loginUser)) {
            V2TIMGroupMemberInfo member = member(loginUser);
            for (V2TIMGroupListener l : othersGroupListeners(groupID, loginUser)) {
                main.post(() -> l.onMemberEnter(groupID, Collections.singletonList(member)));
            }
        }
        main.post(callback::onSuccess);
    }

    public synchronized void quitGroup(String groupID, V2TIMCallback callback) {
        LinkedHashSet<String> members = groups.get(groupID);
        if (loginUser == null || members == null || !members.remove(loginUser)) {
            main.post(() -> callback.onError(10007, "not a member of the group"));
            return;
        }
        V2TIMGroupMemberInfo member = member(loginUser);
        for (V2TIMGroupListener l : othersGroupListeners(groupID, loginUser)) {
            main.post(() -> l.onMemberLeave(groupID, member));
        }
        if (members.isEmpty()) {
            groups.remove(groupID);
        }
        main.post(callback::onSuccess);
    }

    /** Tells every member that the group is gone, then forgets it. */
    public synchronized void dismissGroup(String groupID, V2TIMCallback callback) {
        // Any logged-in user may dismiss the group here, member or not, whereas the service lets
        // only the group's owner dismiss it.
        LinkedHashSet<String> members = groups.remove(groupID);
        if (loginUser == null || members == null) {
            main.post(() -> callback.onError(10010, "group does not exist"));
            return;
        }
        V2TIMGroupMemberInfo op = member(loginUser);
        for (String user : members) {
            for (V2TIMGroupListener l : new ArrayList<>(groupListeners.getOrDefault(user, new ArrayList<>()))) {
                main.post(() -> l.onGroupDismissed(groupID, op));
            }
        }
        main.post(callback::onSuccess);
    }

    /**
     * The priority argument is ignored in this stub, while the service uses it to rank group
     * messages.
     */
    public synchronized String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return sendGroup(groupID, text, null, callback);
    }

    public synchronized String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return sendGroup(groupID, null, customData, callback);
    }

    private String sendGroup(String groupID, String text, byte[] data, V2TIMValueCallback<V2TIMMessage> callback) {
        LinkedHashSet<String> members = groups.get(groupID);
        if (loginUser == null || members == null || !members.contains(loginUser)) {
            main.post(() -> callback.onError(10007, "not a member of the group"));
            return null;
        }
        V2TIMMessage message = new V2TIMMessage("group" + (++groupMessages), loginUser, groupID, text);
        V2TIMGroupMemberInfo sender = member(loginUser);
        for (String user : members) {
            if (user.equals(loginUser)) {
                continue;
            }
            for (V2TIMSimpleMsgListener l : new ArrayList<>(listeners.getOrDefault(user, new ArrayList<>()))) {
                if (text != null) {
                    main.post(() -> l.onRecvGroupTextMessage(message.msgID, groupID, sender, text));
                } else {
                    main.post(() -> l.onRecvGroupCustomMessage(message.msgID, groupID, sender, data));
                }
            }
        }
        if (callback != null) {
            main.post(() -> callback.onSuccess(message));
        }
        return message.msgID;
    }

    private List<V2TIMGroupListener> othersGroupListeners(String groupID, String except) {
        List<V2TIMGroupListener> out = new ArrayList<>();
        for (String user : groups.getOrDefault(groupID, new LinkedHashSet<>())) {
            if (!user.equals(except)) {
                out.addAll(groupListeners.getOrDefault(user, new ArrayList<>()));
            }
        }
        return out;
    }

    private V2TIMGroupMemberInfo member(String userID) {
        V2TIMUserFullInfo info = users.get(userID);
        V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo();
        member.userID = userID;
        if (info != null) {
            member.nickName = info.nickName;
            member.faceUrl = info.faceUrl;
        }
        return member;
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
