/*
 * Stand-in for the Easemob chat SDK 2.x class EMMessage. A sent message is one object that the
 * sender's conversation and the chat screen share; each recipient gets its own RECEIVE copy with
 * the same id, time, body and attributes.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    public Direct direct;
    public volatile Status status;

    private final Type type;
    private final Map<String, String> attributes = new HashMap<String, String>();
    String msgId;
    String from;
    String to;
    long msgTime;
    ChatType chatType = ChatType.Chat;
    MessageBody body;
    boolean listened;
    boolean unread;
    int error;

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A new outgoing message from the logged-in user, not sent yet. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage msg = new EMMessage(type);
        msg.direct = Direct.SEND;
        msg.status = Status.CREATE;
        msg.from = EMChatManager.getInstance().currentUser;
        msg.msgTime = System.currentTimeMillis();
        msg.msgId = String.valueOf(lastId.incrementAndGet());
        return msg;
    }

    /** The copy a recipient's conversation gets: received, unread, not listened to. */
    EMMessage receivedCopy() {
        EMMessage msg = new EMMessage(type);
        msg.direct = Direct.RECEIVE;
        msg.status = Status.SUCCESS;
        msg.msgId = msgId;
        msg.from = from;
        msg.to = to;
        msg.msgTime = msgTime;
        msg.chatType = chatType;
        msg.body = body;
        synchronized (attributes) {
            msg.attributes.putAll(attributes);
        }
        msg.unread = true;
        return msg;
    }

    /** Made earlier: by time, then (ids being given in order) by id. */
    boolean isOlderThan(EMMessage other) {
        return msgTime != other.msgTime ? msgTime < other.msgTime : Long.parseLong(msgId) < Long.parseLong(other.msgId);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        synchronized (attributes) {
            String value = attributes.get(key);
            return value == null ? defaultValue : value;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public boolean isListened() {
        return listened;
    }

    /** The error code of the last failed send; 0 when none failed. */
    public int getError() {
        return error;
    }
}
