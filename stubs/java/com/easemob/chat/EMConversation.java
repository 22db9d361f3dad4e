/*
 * Stand-in for the Easemob chat SDK 2.x class EMConversation: one user's messages with one peer
 * (keyed by the peer's user id) or in one group (keyed by the group key), oldest first. All of them
 * stand for the local database (getAllMsgCount); only the newest are loaded (getAllMessages): after a
 * login EMChatManager.loadAllConversations keeps the number the options ask for, loadMoreMsgFromDB
 * loads a page older than a given message, and new messages are loaded as they come.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    /** How many of the newest messages are loaded. */
    private int loaded;

    EMConversation(EMConversationType type) {
        this.type = type;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A copy of the loaded messages; the messages themselves are shared. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages.subList(messages.size() - loaded, messages.size()));
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The loaded message at this position, which is then marked read. */
    public synchronized EMMessage getMessage(int position) {
        EMMessage msg = messages.get(messages.size() - loaded + position);
        msg.unread = false;
        return msg;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage msg : messages) {
            if (msg.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage msg : messages) {
            msg.unread = false;
        }
    }

    /**
     * Adds the message in time order (messages of one time in the order they were made) unless this
     * very message is already here; it is loaded unless it goes before the loaded ones.
     */
    public synchronized void addMessage(EMMessage msg) {
        if (!messages.contains(msg)) {
            int i = messages.size();
            while (i > 0 && msg.isOlderThan(messages.get(i - 1))) {
                i--;
            }
            if (i >= messages.size() - loaded) {
                loaded++;
            }
            messages.add(i, msg);
        }
    }

    public synchronized void removeMessage(String msgId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                if (i >= messages.size() - loaded) {
                    loaded--;
                }
                messages.remove(i);
            }
        }
    }

    /** Loads up to pageSize messages older than the one with startMsgId (null: older than all). */
    public synchronized void loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // Returns nothing, unlike the SDK's, which returns the messages it loaded; read them
        // through getAllMessages.
        int start = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) {
                start = i;
            }
        }
        loaded = Math.max(loaded, messages.size() - Math.max(0, start - pageSize));
    }

    public void loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        loadMoreMsgFromDB(startMsgId, pageSize);
    }

    /** Unloads all but the newest count messages. */
    synchronized void keepNewest(int count) {
        loaded = Math.min(loaded, count);
    }
}
