package me.lormetor.xiaoquan.people;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.AppConfig;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the people tests: views by text, tabs, dialogs, results handed back, and the server asked as a user. */
abstract class PeopleTest extends AppTest {

    /**
     * As the base's, but the guide is left only once the app config (with its start picture) has come: on a slow
     * machine the welcome screen would otherwise route on by itself and never show its skip button.
     */
    @Override
    protected LoginActivity openLogin() {
        Activity welcome = driver.launch();
        GuideActivity guide = next(GuideActivity.class);
        waitUntil("app config", () -> AppConfig.getInstance().getStartPicUrl() != null);
        guide.onStartClick(null);
        waitUntil("skip button", () -> welcome.findViewById(R.id.btSkip).getVisibility() == View.VISIBLE);
        click(welcome, R.id.btSkip);
        return next(LoginActivity.class);
    }

    static <T extends View> List<T> all(View root, Class<T> cls, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root) && root.isShown() && p.test(cls.cast(root))) {
            out.add(cls.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), cls, p));
        }
        return out;
    }

    /** Waits for a shown view of the class that passes the test, in the activity's window. */
    <T extends View> T find(Activity a, Class<T> cls, Predicate<T> p) {
        List<T> hit = new ArrayList<>();
        waitUntil(cls.getSimpleName(), () -> {
            hit.clear();
            hit.addAll(all(a.getWindow().getDecorView(), cls, p));
            return !hit.isEmpty();
        });
        return hit.get(0);
    }

    TextView text(Activity a, String text) {
        return find(a, TextView.class, t -> t.getText().toString().contains(text));
    }

    /** Taps the text: the nearest clickable view holding it. */
    void tap(Activity a, String text) {
        View v = text(a, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        driver.run(100);
    }

    void tab(MainActivity main, String name) {
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = tabs.getChildAt(i).findViewById(R.id.tvName);
            if (tv != null && tv.getText().toString().equals(name)) {
                tabs.getChildAt(i).performClick();
                driver.run(300);
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The 我 tab's profile card, then the view with this id on it (the card itself: R.id.rl1). */
    void mineCard(MainActivity main, int id) {
        tab(main, "我");
        View v = find(main, View.class, x -> x.getId() == id);
        assertTrue(v.performClick());
    }

    /** Opens my own homepage from the 我 tab. */
    PersonPageActivity myHomepage(MainActivity main) {
        mineCard(main, R.id.rl1);
        return next(PersonPageActivity.class);
    }

    static String title(Activity a) {
        return ((ActionBarLayout) a.findViewById(R.id.actionbar)).getTvTitle().getText().toString();
    }

    /** Taps the action bar's right-hand button (the homepage's "more", an editor's confirm). */
    void actionButton(Activity a) {
        List<View> buttons = ((ActionBarLayout) a.findViewById(R.id.actionbar)).getRightOperateButtonList();
        assertTrue(buttons.get(buttons.size() - 1).performClick());
        driver.run(100);
    }

    /** Picks the item with this text in the dialog list that shows. */
    void pick(String item) {
        waitUntil("a list with " + item, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && items().contains(item));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items().indexOf(item));
        driver.run(100);
    }

    static List<CharSequence> items() {
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        return items == null ? new ArrayList<>() : Arrays.asList(items);
    }

    /** Presses the dialog's button (BUTTON_POSITIVE, BUTTON_NEGATIVE). */
    void press(int which) {
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick());
        driver.run(100);
    }

    void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The system hands the requester the result of the activity it started for one. */
    void handResult(Activity requester, Intent request, int resultCode, Intent data) {
        shadowOf(requester).receiveResult(request, resultCode, data);
        driver.run(100);
    }

    /** The server's view of the user objId as phone sees it (DetailInfoGet). */
    static JSONObject seenBy(String phone, long objId) throws Exception {
        return (JSONObject) as(phone, "cc/user/DetailInfoGet", "objId", objId);
    }

    /** A user acts on the server: logs in and posts the form, returns the reply's data. */
    static Object as(String phone, String path, Object... kv) throws Exception {
        String password = phone.equals("13900000099") ? "admin123" : "123456";
        JSONObject login = post("cc/user/UserLogin", "", "type", 1, "phone", phone, "password", password);
        return post(path, "token=" + login.getJSONObject("data").getString("token"), kv).get("data");
    }

    static JSONObject post(String path, String form, Object... kv) throws Exception {
        StringBuilder sb = new StringBuilder(form);
        for (int i = 0; i < kv.length; i += 2) {
            sb.append('&').append(kv[i]).append('=').append(URLEncoder.encode("" + kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(sb.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
