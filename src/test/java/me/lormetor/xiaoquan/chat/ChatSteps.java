package me.lormetor.xiaoquan.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import org.junit.After;

import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.util.IMUtil;

import static org.robolectric.Shadows.shadowOf;

/** The user's steps the chat tests share (not a test itself). */
public abstract class ChatSteps extends AppTest {

    /**
     * The IM client outlives the test's app (static, one per JVM), and the driver leaves the test's screens running:
     * chat screens still listening would take the next test's messages for theirs, so they stop listening.
     */
    @After
    public void stopListening() {
        // driver.started holds every activity this test started, finished or not.
        for (Activity a : driver.started) {
            if (a instanceof EMEventListener) {
                EMChatManager.getInstance().unregisterEventListener((EMEventListener) a);
            }
        }
    }

    /** Opens a person's home page (as a tap on their head does) and taps 聊一聊. */
    protected ChatActivity chatWith(Activity from, long userId) {
        ListenerFactory_Person.gotoHomePage(from, userId);
        PersonPageActivity page = next(PersonPageActivity.class);
        // The chat button gets its listener only once the page has loaded; a click before that
        // does nothing.
        waitUntil("chat button", () -> page.findViewById(R.id.btRight).hasOnClickListeners());
        click(page, R.id.btRight);
        return next(ChatActivity.class);
    }

    /** Types into the chat box and taps send. */
    protected void send(ChatActivity chat, String text) {
        type(chat, R.id.chatbox_edittext, text);
        click(chat, R.id.chatbox_send);
        // Gives the send and its callback time to complete before the caller checks the list.
        driver.run(400);
    }

    protected static ListView list(Activity chat) {
        return ((PullToRefreshListView) chat.findViewById(R.id.lvPaopao)).getRefreshableView();
    }

    /** How many bubbles the chat list holds (its footer left out). */
    protected static int bubbleCount(Activity chat) {
        // The list has a footer, so its adapter is a HeaderViewListAdapter. The wrapped adapter's
        // count leaves the footer out.
        return ((HeaderViewListAdapter) list(chat).getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Logs out as the 我 tab does when settings return 注销 (the driver hands back no activity results), and logs in
     * as another user on the login screen that follows.
     */
    protected MainActivity relogin(MainActivity main, String phone) {
        AppManager.logout(main);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.doedittext, phone);
        type(login, R.id.doedittext_pwd, "123456");
        click(login, R.id.btn_login);
        MainActivity again = next(MainActivity.class);
        // Returns only after the IM client is logged in, so messages sent next reach this user.
        waitUntil("IM login", () -> EMChat.getInstance().isLoggedIn());
        driver.run(500);
        return again;
    }

    /**
     * Another user's phone sends a text (to a user id, or to a course group key). The IM client and its server run in
     * this one process, so the client is lent to the sender for the send, then logged back in, which hands the
     * message to the signed-in user as it arrives.
     */
    protected void otherPhoneSends(long from, long to, boolean group, String text) {
        EMChatManager im = EMChatManager.getInstance();
        // Taken before logout, while it is still the signed-in user's id.
        String me = "" + AccountManager.getUserId();
        im.logout();
        im.login("" + from, "", NOOP);
        // For a group, the conversation is first fetched under the group-chat type before the
        // send.
        if (group) {
            im.getConversationByType("" + to, com.easemob.chat.EMConversation.EMConversationType.GroupChat);
        }
        IMUtil.sendTxtMsg(to, text, new Ext(), group);
        im.logout();
        im.login(me, "", NOOP);
        // Lets the message arrive for the user who is logged back in.
        driver.run(300);
    }

    /**
     * The results are ignored; the steps wait with driver.run instead of on these callbacks.
     */
    private static final EMCallBack NOOP = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String msg) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    protected List<Notification> notifications() {
        return shadowOf((NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
