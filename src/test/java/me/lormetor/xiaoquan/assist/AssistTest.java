package me.lormetor.xiaoquan.assist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.util.StringUtil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the form, settings and background tests: taps by the text a user sees, tabs, activity results. */
public abstract class AssistTest extends AppTest {

    /** The first view under root showing exactly this text (depth first), or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view holding it that listens for clicks. */
    void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no text " + text, v);
        while (!v.hasOnClickListeners()) {
            assertTrue("nothing to tap at " + text, v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        v.performClick();
        driver.run(50);
    }

    void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /**
     * As the base's, but leaves the guide only once the app config (with its start picture) is in: on a busy machine
     * the welcome screen could otherwise come back before it and route on by itself, never showing "skip".
     */
    @Override
    protected LoginActivity openLogin() {
        Activity welcome = driver.launch();
        GuideActivity guide = next(GuideActivity.class);
        waitUntil("app config", () -> !StringUtil.isBlank(AppConfig.getInstance().getStartPicUrl()));
        guide.onStartClick(null);
        waitUntil("skip button", () -> welcome.findViewById(R.id.btSkip).getVisibility() == View.VISIBLE);
        click(welcome, R.id.btSkip);
        return next(LoginActivity.class);
    }

    /** From the app's start: logs in (password 123456) and opens the tab with this name. */
    MainActivity openTab(String phone, String name) {
        MainActivity main = openMain(phone, "123456");
        tap(main.findViewById(R.id.tabLayout), name);
        driver.run(300);
        return main;
    }

    /** Hands a finished activity's result back to the one that started it for a result, as the system does. */
    void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        driver.run(50);
    }
}
