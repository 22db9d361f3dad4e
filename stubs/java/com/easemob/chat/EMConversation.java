/*
 * Stand-in for the Easemob chat SDK 2.x class EMConversation: one user's messages with one peer
 * (keyed by the peer's user id) or in one group (keyed by the group key), oldest first. Everything
 * is kept in memory, so there is never more to load: getAllMsgCount() equals getAllMessages().size().
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(EMConversationType type) {
        this.type = type;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A copy of the list; the messages themselves are shared. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** The message at this position, which is then marked read. */
    public synchronized EMMessage getMessage(int position) {
        EMMessage msg = messages.get(position);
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

    /** Adds the message at the end unless this very message is already here. */
    public synchronized void addMessage(EMMessage msg) {
        if (!messages.contains(msg)) {
            messages.add(msg);
        }
    }

    public synchronized void removeMessage(String msgId) {
        for (Iterator<EMMessage> it = messages.iterator(); it.hasNext();) {
            if (it.next().getMsgId().equals(msgId)) {
                it.remove();
            }
        }
    }

    public void loadMoreMsgFromDB(String startMsgId, int pageSize) {
    }

    public void loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
    }
}
