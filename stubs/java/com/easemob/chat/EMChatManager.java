/*
 * Stand-in for the Easemob chat SDK 2.x class EMChatManager: the IM client and its server in one
 * process. The "server" holds every user's conversations, so users logged in one after another in
 * the same process talk to each other: log in as A and send to B; log in as B and B's
 * conversation with A has the message, and B's listeners get EventNewMessage for it.
 * Any user id logs in; the password is not checked. Everything runs on the calling thread.
 * A group's members are the users who have its conversation (opened it or sent in it); a user who
 * opens it later first gets the group's earlier messages, unread and without events.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatManager {
    /** The error a send fails with when nobody is logged in. */
    private static final int ERROR_NOT_LOGGED_IN = -1;

    private static final EMChatManager instance = new EMChatManager();

    /** Every user's conversations, by user id, then by conversation id. */
    private final Map<String, Hashtable<String, EMConversation>> mailboxes = new HashMap<String, Hashtable<String, EMConversation>>();
    /** Received messages whose event the user has not had yet, by user id. */
    private final Map<String, List<EMMessage>> pending = new HashMap<String, List<EMMessage>>();
    /** Every message sent to a group, by group key. */
    private final Map<String, List<EMMessage>> groupLogs = new HashMap<String, List<EMMessage>>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    private final EMChatOptions options = new EMChatOptions();

    volatile String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void login(String user, String password, EMCallBack callback) {
        currentUser = user;
        callback.onSuccess();
        notifyPending(user);
    }

    public void logout() {
        currentUser = null;
    }

    /** Loads the logged-in user's conversations as from the database: the newest messages of each. */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : mailbox(currentUser).values()) {
            conversation.keepNewest(options.numberOfMessagesLoaded);
        }
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        listeners.put(listener, EnumSet.allOf(EMNotifierEvent.Event.class));
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, EnumSet.copyOf(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in user's conversations (an empty table, kept nowhere, when nobody is logged in). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return mailbox(currentUser);
    }

    /** The logged-in user's conversation with this id, created empty if there is none. */
    public synchronized EMConversation getConversationByType(String id, EMConversationType type) {
        return conversation(currentUser, id, type);
    }

    /** Stores the message in the logged-in user's conversation without sending it. */
    public synchronized void importMessage(EMMessage msg, boolean addToConversation) {
        // With false nothing is kept, whereas the SDK still saves the message to its database.
        if (addToConversation) {
            conversation(currentUser, msg.getTo(), typeOf(msg)).addMessage(msg);
        }
    }

    /** Sends unless already sending or sent; throws if the send fails. */
    public void sendMessage(EMMessage msg) {
        // The SDK's version throws the checked EaseMobException; here a failure is an
        // IllegalStateException, raised only when nobody is logged in.
        if (begin(msg) && !finish(msg)) {
            throw new IllegalStateException("not logged in");
        }
    }

    /** Sends unless already sending or sent, then reports to the callback. */
    public void sendMessage(EMMessage msg, EMCallBack callback) {
        // onProgress is never called here, while the SDK reports upload progress of file messages
        // through it.
        if (begin(msg)) {
            if (finish(msg)) {
                callback.onSuccess();
            } else {
                callback.onError(msg.getError(), "not logged in");
            }
        }
    }

    /** The app marks no message silent. */
    public boolean isSlientMessage(EMMessage msg) {
        // Always false here, whereas the SDK decides from an attribute of the message.
        return false;
    }

    public void setMessageListened(EMMessage msg) {
        msg.listened = true;
    }

    private synchronized boolean begin(EMMessage msg) {
        if (msg.status == Status.INPROGRESS || msg.status == Status.SUCCESS) {
            return false;
        }
        msg.status = Status.INPROGRESS;
        return true;
    }

    /**
     * Puts the message in the sender's conversation and a copy in each recipient's, then raises
     * the event if a recipient is the logged-in user. False (status FAIL) when nobody is logged in.
     */
    private boolean finish(EMMessage msg) {
        String user = currentUser;
        if (user == null) {
            msg.error = ERROR_NOT_LOGGED_IN;
            msg.status = Status.FAIL;
            return false;
        }
        List<String> recipients = new ArrayList<String>();
        synchronized (this) {
            msg.from = user;
            msg.error = 0;
            if (msg.body instanceof ImageMessageBody) {
                ImageMessageBody body = (ImageMessageBody) msg.body;
                body.remoteUrl = "file://" + body.getLocalUrl();
            }
            conversation(user, msg.getTo(), typeOf(msg)).addMessage(msg);
            if (msg.chatType == ChatType.Chat) {
                recipients.add(msg.getTo());
            } else {
                groupLog(msg.getTo()).add(msg);
                for (Map.Entry<String, Hashtable<String, EMConversation>> box : mailboxes.entrySet()) {
                    EMConversation member = box.getValue().get(msg.getTo());
                    if (!box.getKey().equals(user) && member != null
                            && member.getType() == EMConversationType.GroupChat) {
                        recipients.add(box.getKey());
                    }
                }
            }
            for (String recipient : recipients) {
                receive(recipient, msg, true);
            }
            msg.status = Status.SUCCESS;
        }
        for (String recipient : recipients) {
            notifyPending(recipient);
        }
        return true;
    }

    /** Adds a received copy to the recipient's conversation (with the sender, or the group's). */
    private void receive(String user, EMMessage msg, boolean withEvent) {
        EMMessage copy = msg.receivedCopy();
        String id = msg.chatType == ChatType.Chat ? msg.getFrom() : msg.getTo();
        conversation(user, id, typeOf(msg)).addMessage(copy);
        if (withEvent) {
            List<EMMessage> list = pending.get(user);
            if (list == null) {
                list = new ArrayList<EMMessage>();
                pending.put(user, list);
            }
            list.add(copy);
        }
    }

    /** Raises EventNewMessage for the messages the user has not had events for, if logged in. */
    private void notifyPending(String user) {
        List<EMMessage> messages;
        List<Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>>> targets;
        synchronized (this) {
            if (user == null || !user.equals(currentUser) || !pending.containsKey(user)) {
                return;
            }
            messages = pending.remove(user);
            targets = new ArrayList<Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>>>(listeners.entrySet());
        }
        for (EMMessage msg : messages) {
            EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, msg);
            for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> target : targets) {
                if (target.getValue().contains(event.getEvent())) {
                    target.getKey().onEvent(event);
                }
            }
        }
    }

    private Hashtable<String, EMConversation> mailbox(String user) {
        if (user == null) {
            return new Hashtable<String, EMConversation>();
        }
        Hashtable<String, EMConversation> box = mailboxes.get(user);
        if (box == null) {
            box = new Hashtable<String, EMConversation>();
            mailboxes.put(user, box);
        }
        return box;
    }

    private EMConversation conversation(String user, String id, EMConversationType type) {
        Hashtable<String, EMConversation> box = mailbox(user);
        EMConversation conversation = box.get(id);
        if (conversation == null) {
            conversation = new EMConversation(type);
            box.put(id, conversation);
            if (type == EMConversationType.GroupChat && user != null) {
                for (EMMessage msg : groupLog(id)) {
                    if (!user.equals(msg.getFrom())) {
                        receive(user, msg, false);
                    }
                }
            }
        }
        return conversation;
    }

    private List<EMMessage> groupLog(String groupKey) {
        List<EMMessage> log = groupLogs.get(groupKey);
        if (log == null) {
            log = new ArrayList<EMMessage>();
            groupLogs.put(groupKey, log);
        }
        return log;
    }

    private static EMConversationType typeOf(EMMessage msg) {
        return msg.chatType == ChatType.Chat ? EMConversationType.Chat : EMConversationType.GroupChat;
    }
}
