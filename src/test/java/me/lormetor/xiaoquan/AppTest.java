package me.lormetor.xiaoquan;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import me.lormetor.xiaoquan.act.widget.IconWithRedot;
import me.lormetor.xiaoquan.model.AppConfig;
import stubs.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs from its launcher under Robolectric against the server stand-in, which runs
 * in-process on a free port (one per test JVM). Seed users: 13800000001 / 123456 (verified student), 13800000002 /
 * 123456 (not verified), 13800000003 (blacklisted); see stubs/server/data/xiaoquan-seed.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /** How long a wait may take: a cold start on a loaded 2-core machine is slow. */
    private static final long TIMEOUT = 40000;

    protected static StubServer server;
    protected AppDriver driver;

    @Before
    public void setUpApp() throws Exception {
        // Only the first test starts it; later tests reuse it.
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("xiaoquan.server", server.getBaseUrl());
        // Runs before the driver starts anything, so the new app begins with empty singletons.
        resetStatics();
        driver = new AppDriver();
    }

    /** The user leaves the app, so its screens stop working for the next test of the same JVM. */
    @After
    public void closeApp() {
        driver.closeAll();
    }

    /** The app keeps singletons in static fields; a new test gets a new app, so they are dropped. */
    private static void resetStatics() throws Exception {
        String[][] fields = {
                {"me.lormetor.xiaoquan.AccountManager", "instance"},
                {"me.lormetor.xiaoquan.AppManager", "daoMaster", "daoSession", "ottoBus"},
                {"me.lormetor.xiaoquan.CourseManager", "courseTable"},
                {"me.lormetor.xiaoquan.RelationManager", "relationList", "iFollowList", "followMeList"},
                {"me.lormetor.xiaoquan.model.db.DbUser", "instance"},
                {"me.lormetor.xiaoquan.model.db.DbCourse", "instance"},
                {"me.lormetor.xiaoquan.model.db.DbTask", "instance"},
                {"me.lormetor.xiaoquan.model.db.DbTaskPic", "instance"},
                {"me.lormetor.xiaoquan.component.imim.HXHelper", "instance"},
                {"me.lormetor.xiaoquan.component.getui.GTNotifier", "instance"},
                {"me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter", "taskList"},
        };
        // A new app process has a new thread pool: tasks a previous test left running must not hold up this one's.
        Field pool = Class.forName("me.lormetor.xiaoquan.util.ThreadUtil").getDeclaredField("threadCache");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(null)).shutdownNow();
        // shutdownNow interrupts the old tasks. With an unbounded queue, the new pool runs at most
        // its 5 core threads.
        pool.set(null, new ThreadPoolExecutor(5, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
        // getDeclaredField throws if a name here no longer matches the app, which fails every
        // test.
        for (String[] f : fields) {
            Class<?> c = Class.forName(f[0]);
            for (int i = 1; i < f.length; i++) {
                Field field = c.getDeclaredField(f[i]);
                // Only static fields are cleared. A static final one would make set throw.
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (fails after the timeout). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that is true at the
            // last check still passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Between checks the app gets 50 ms of looper time and real time.
            driver.run(50);
        }
    }

    /** Waits for the app to start an activity of the given class, and starts it. */
    protected <T extends Activity> T next(Class<T> cls) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            // Activities of other classes are started along the way and passed over.
            Activity a = driver.follow(200);
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        throw new AssertionError("the app did not open " + cls.getSimpleName());
    }

    /**
     * Launches the app on a fresh install: welcome → guide (its start button, once the app config has come) → welcome,
     * which now shows the config's new start picture (its skip button) → login screen.
     */
    protected LoginActivity openLogin() {
        Activity welcome = driver.launch();
        GuideActivity guide = next(GuideActivity.class);
        // A positive user id is taken as the sign that the config has arrived; the new start
        // picture comes from it.
        waitUntil("app config fetched", () -> AppConfig.getInstance().getXiaoquanUserId() > 0);
        // Called directly with a null view, so the handler must not use its argument.
        guide.onStartClick(null);
        waitUntil("skip button", () -> welcome.findViewById(R.id.btSkip).getVisibility() == View.VISIBLE);
        click(welcome, R.id.btSkip);
        return next(LoginActivity.class);
    }

    /** From the app's start, logs in with phone and password on the login screen and lands on the main screen. */
    protected MainActivity openMain(String phone, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.doedittext, phone);
        type(login, R.id.doedittext_pwd, password);
        click(login, R.id.btn_login);
        MainActivity main = next(MainActivity.class);
        // Lets the main screen's first loads run.
        driver.run(500);
        return main;
    }

    protected static EditText edit(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        // DoEditText wraps its EditText; any other view must be an EditText itself.
        return v instanceof DoEditText ? ((DoEditText) v).getEditText() : (EditText) v;
    }

    protected void type(Activity a, int id, String text) {
        edit(a, id).setText(text);
        // Lets work posted by text listeners run.
        driver.run(50);
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        // performClick returns true only when a click listener ran.
        assertTrue(v.performClick());
        // Runs only tasks due now; it neither moves the clock nor waits for worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of this class under root (root included) that are visible in it, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        // Depth first, parent before children, so the first hit comes earliest in layout order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        }
        return out;
    }

    /** The views of this class under root that are visible in it and pass the test, in layout order. */
    protected static <T extends View> List<T> all(View root, Class<T> cls, Predicate<T> p) {
        List<T> out = views(root, cls);
        // The order of the views is kept.
        out.removeIf(p.negate());
        return out;
    }

    /** Waits for a shown view of the class that passes the test, in the activity's window. */
    protected <T extends View> T find(Activity a, Class<T> cls, Predicate<T> p) {
        List<T> hit = new ArrayList<>();
        waitUntil(cls.getSimpleName(), () -> {
            // Cleared on each poll, so only the last pass's hits remain.
            hit.clear();
            hit.addAll(all(a.getWindow().getDecorView(), cls, p));
            return !hit.isEmpty();
        });
        return hit.get(0);
    }

    /** Waits for a shown text view containing this text, in the activity's window. */
    protected TextView text(Activity a, String text) {
        // Matches on contains, unlike withText, which needs the whole text.
        return find(a, TextView.class, t -> t.getText().toString().contains(text));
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
        // Climbs from a label to the row or button that handles the tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        // Gives the screen opened by the tap 200 ms to appear.
        driver.run(200);
    }

    /** Taps the bottom-bar tab with this name; returns the view that shows the tabs' pages. */
    protected View tab(MainActivity main, String name) {
        tapText(main.findViewById(R.id.tabLayout), name);
        driver.run(100);
        return main.findViewById(R.id.fragmentLayout);
    }

    /** Main › 我 › ⚙. */
    protected SettingActivity settings(MainActivity main) {
        View mine = tab(main, "我");
        // The first IconWithRedot on the 我 page is taken as the ⚙ button.
        assertTrue(views(mine, IconWithRedot.class).get(0).findViewById(R.id.ripple).performClick());
        return next(SettingActivity.class);
    }

    protected static String title(Activity a) {
        return ((ActionBarLayout) a.findViewById(R.id.actionbar)).getTvTitle().getText().toString();
    }

    /** The host hands the result of a finished activity (a parcelled copy) to the one that started it for a result. */
    protected void deliver(Activity from, Activity to) {
        // The result is read only once the activity finishes, as the host does.
        waitUntil(from.getClass().getSimpleName() + " finishing", from::isFinishing);
        // The result intent is parcelled so the receiver gets its own copy. from's intent
        // identifies the request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), AppDriver.parcelled(shadowOf(from).getResultIntent()));
        driver.run(100);
    }

    /** A call another client makes to the server stand-in (path under its base URL); returns the reply. */
    protected static JSONObject post(String path, Object... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv alternates names and values, so an odd length throws. "" + value writes null as
        // "null".
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode("" + kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Each call opens and closes its own connection, so no kept-alive socket carries over.
        c.setRequestProperty("Connection", "close");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The reply must be a JSON object. An HTTP error status already throws from
            // getInputStream.
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            assertNotNull(reply);
            return reply;
        }
    }

    /** The token of another client signed in as this seed user (password 123456; the admin's admin123). */
    protected static String tokenOf(String phone) throws Exception {
        String password = phone.equals("13900000099") ? "admin123" : "123456";
        // Each call signs in again and gets a fresh token.
        return post("cc/user/UserLogin", "type", 1, "phone", phone, "password", password).getJSONObject("data").getString("token");
    }

    /** A seed user acts from another client: posts the form with that client's token; returns the reply's data. */
    protected static Object as(String phone, String path, Object... kv) throws Exception {
        // The token goes last, after the given pairs.
        Object[] form = Arrays.copyOf(kv, kv.length + 2);
        form[kv.length] = "token";
        form[kv.length + 1] = tokenOf(phone);
        return post(path, form).get("data");
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows. */
    protected void waitForToast(String text) {
        // Only the latest toast counts, so an earlier toast with the same text that is still the
        // latest already passes.
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }

    /** What the server stand-in recorded of this kind (openApp, statistic, ...). */
    @SuppressWarnings("unchecked")
    protected static List<JSONObject> records(String kind) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server) {
            try {
                Field f = server.getClass().getDeclaredField("records");
                f.setAccessible(true);
                for (JSONObject r : (List<JSONObject>) f.get(server)) {
                    if (kind.equals(r.getString("kind"))) {
                        out.add(r);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }
}
