package me.lormetor.xiaoquan.ugc;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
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
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.model.Blog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the feed tests: views found in the window by class or text, tabs, and other users acting on the server. */
abstract class UgcTest extends AppTest {

    static <T extends View> List<T> all(View root, Class<T> cls, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root) && root.isShown() && p.test(cls.cast(root))) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), cls, p));
            }
        }
        return out;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits for a shown view of the class that passes the test, in the activity's window. */
    <T extends View> T find(Activity a, Class<T> cls, Predicate<T> p) {
        List<List<T>> hit = new ArrayList<>();
        waitUntil(cls.getSimpleName(), () -> {
            hit.clear();
            hit.add(all(root(a), cls, p));
            return !hit.get(0).isEmpty();
        });
        return hit.get(0).get(0);
    }

    TextView text(Activity a, String text) {
        return find(a, TextView.class, t -> t.getText().toString().contains(text));
    }

    /** Scrolls the shown lists down until a blog card (Item_Blog) whose blog passes the test shows. */
    Item_Blog card(Activity a, Predicate<Blog> p) {
        return row(a, Item_Blog.class, c -> p.test(blogOf(c)));
    }

    /** Scrolls the shown lists down until a row (or a view in one) of the class that passes the test shows. */
    <T extends View> T row(Activity a, Class<T> cls, Predicate<T> p) {
        List<T> hit = new ArrayList<>();
        waitUntil(cls.getSimpleName() + " in a list", () -> {
            for (ListView list : all(root(a), ListView.class, l -> l.getAdapter() != null)) {
                for (int i = 0; i < list.getAdapter().getCount() && hit.isEmpty(); i++) {
                    show(list, i);
                    hit.addAll(all(list, cls, p));
                }
            }
            return !hit.isEmpty();
        });
        return hit.get(0);
    }

    /** The blog a card shows (its operate bar keeps it). */
    static Blog blogOf(Item_Blog item) {
        return (Blog) field(field(item, "item_BlogOperate"), "blog");
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown texts under the view, a line each. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : all(root, TextView.class, t -> true)) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /** Taps the clickable view around the shown text. */
    void tap(Activity a, String text) {
        View v = find(a, TextView.class, t -> t.getText().toString().equals(text));
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        driver.run(100);
    }

    /** Taps the action bar's button with this icon. */
    void barButton(Activity a, int icon) {
        assertTrue(find(a, ImageButton.class, b -> shadowOf(b.getDrawable()).getCreatedFromResId() == icon).performClick());
        driver.run(100);
    }

    /** Picks an item of the list dialog on top. */
    void choose(String item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(d).clickOnItem(i);
                driver.run(100);
                return;
            }
        }
        throw new AssertionError("no item " + item);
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

    /** Scrolls a list so that the row at position shows. */
    void show(ListView list, int position) {
        list.setSelection(position);
        driver.run(200);
    }

    /** Another user acts on the server: logs in and posts the form, returns the reply's data. */
    static Object as(String phone, String path, Object... kv) throws Exception {
        JSONObject login = post("cc/user/UserLogin", null, "type", 1, "phone", phone, "password", "123456");
        return post(path, login.getJSONObject("data").getString("token"), kv).get("data");
    }

    interface Call<T> {
        T run() throws Exception;
    }

    static <T> T call(Call<T> c) {
        try {
            return c.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject post(String path, String token, Object... kv) throws Exception {
        StringBuilder form = new StringBuilder(token == null ? "" : "token=" + token);
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode("" + kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Connection", "close");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject reply = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertNotNull(reply);
            return reply;
        }
    }
}
