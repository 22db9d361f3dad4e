package me.lormetor.xiaoquan.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import org.junit.After;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.chat.singlechat.ChatActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.IconWithRedot;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.util.IMUtil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps the chat tests share (not a test itself). */
public abstract class ChatSteps extends AppTest {

    /**
     * As AppTest's, but the guide is left only once the app config has come (as StartTest waits for it): left before,
     * the welcome screen has no start picture to show and goes on by itself, so no skip button ever shows.
     */
    @Override
    protected LoginActivity openLogin() {
        Activity welcome = driver.launch();
        GuideActivity guide = next(GuideActivity.class);
        waitUntil("app config stored", () -> AppConfig.getInstance().getXiaoquanUserId() > 0);
        guide.onStartClick(null);
        waitUntil("skip button", () -> welcome.findViewById(R.id.btSkip).getVisibility() == View.VISIBLE);
        click(welcome, R.id.btSkip);
        return next(LoginActivity.class);
    }

    /**
     * The IM client outlives the test's app (static, one per JVM), and the driver leaves the test's screens running:
     * chat screens still listening would take the next test's messages for theirs, so they stop listening.
     */
    @After
    public void stopListening() {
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
        waitUntil("chat button", () -> page.findViewById(R.id.btRight).hasOnClickListeners());
        click(page, R.id.btRight);
        return next(ChatActivity.class);
    }

    /** Types into the chat box and taps send. */
    protected void send(ChatActivity chat, String text) {
        type(chat, R.id.chatbox_edittext, text);
        click(chat, R.id.chatbox_send);
        driver.run(400);
    }

    protected static ListView list(Activity chat) {
        return ((PullToRefreshListView) chat.findViewById(R.id.lvPaopao)).getRefreshableView();
    }

    /** How many bubbles the chat list holds (its footer left out). */
    protected static int bubbleCount(Activity chat) {
        return ((HeaderViewListAdapter) list(chat).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The views of this class under root (root included) that are visible in it, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        }
        return out;
    }

    /** The visible text view under root with this text, or null. */
    protected static TextView withText(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or its nearest clickable parent. */
    protected void tapText(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        driver.run(200);
    }

    protected static String title(Activity a) {
        return ((ActionBarLayout) a.findViewById(R.id.actionbar)).getTvTitle().getText().toString();
    }

    /** Taps the bottom-bar tab with this name. */
    protected void tab(MainActivity main, String name) {
        tapText(main.findViewById(R.id.tabLayout), name);
    }

    /** Main › 我 › ⚙. */
    protected SettingActivity settings(MainActivity main) {
        tab(main, "我");
        View icon = views(main.getWindow().getDecorView(), IconWithRedot.class).get(0);
        icon.findViewById(R.id.ripple).performClick();
        return next(SettingActivity.class);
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
        String me = "" + AccountManager.getUserId();
        im.logout();
        im.login("" + from, "", NOOP);
        if (group) {
            im.getConversationByType("" + to, com.easemob.chat.EMConversation.EMConversationType.GroupChat);
        }
        IMUtil.sendTxtMsg(to, text, new Ext(), group);
        im.logout();
        im.login(me, "", NOOP);
        driver.run(300);
    }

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

    /** A call another client of the user makes to the server stand-in (the user's token as that client's). */
    protected static void post(String phone, String path, String... kv) throws Exception {
        String token = JSON.parseObject(call("user/UserLogin", "type", "1", "phone", phone, "password", "123456"))
                .getJSONObject("data").getString("token");
        String[] all = new String[kv.length + 2];
        System.arraycopy(kv, 0, all, 0, kv.length);
        all[kv.length] = "token";
        all[kv.length + 1] = token;
        call(path, all);
    }

    private static String call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "cc/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
