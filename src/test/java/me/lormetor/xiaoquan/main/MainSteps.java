package me.lormetor.xiaoquan.main;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps on the main screen that the main-screen tests share (not a test itself). */
public abstract class MainSteps extends AppTest {

    /** Taps the bottom-bar tab with this name; returns the shown tab's view. */
    protected View tab(MainActivity main, String name) {
        tapText(main.findViewById(R.id.tabLayout), name);
        return main.findViewById(R.id.fragmentLayout);
    }

    /** A finger moving vertically over the view from y0 to y1. */
    protected void drag(View v, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, steps = 8;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / steps, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * steps + 300, MotionEvent.ACTION_UP, x, y1, 0));
        driver.run(100);
    }

    /** The shown views of a class under root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root) && root.isShown()) {
            out.add(cls.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        }
        return out;
    }

    /** The shown text view with this text, or null. */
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
        driver.run(100);
    }

    /** The host hands the result of a finished activity to the one that started it for a result. */
    protected void deliver(Activity from, Activity to) {
        waitUntil(from.getClass().getSimpleName() + " finishing", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        driver.run(100);
    }

    /** A call another client makes to the server stand-in; returns the reply. */
    protected static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "cc/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** The token of another client signed in as this seed user (password 123456). */
    protected static String tokenOf(String phone) throws Exception {
        return post("user/UserLogin", "type", "1", "phone", phone, "password", "123456").getJSONObject("data").getString("token");
    }
}
