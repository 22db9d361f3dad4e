package me.lormetor.xiaoquan.assist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Helpers of the form, settings and background tests: taps by the text a user sees, tabs. */
public abstract class AssistTest extends AppTest {

    /** The first view under root showing exactly this text (depth first), or null. */
    static TextView findText(View root, String text) {
        // Only a view whose whole text equals the argument matches; a longer text that merely
        // contains it is passed over.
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
        // Text views inside rows rarely listen for clicks themselves, so the tap climbs to the
        // nearest ancestor that does. Reaching a parent that is not a View fails the test instead
        // of tapping nothing.
        while (!v.hasOnClickListeners()) {
            assertTrue("nothing to tap at " + text, v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        v.performClick();
        // Gives the click's follow-up work a short run before the caller looks at the screen.
        driver.run(50);
    }

    void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** From the app's start: logs in (password 123456) and opens the tab with this name. */
    MainActivity openTab(String phone, String name) {
        MainActivity main = openMain(phone, "123456");
        tab(main, name);
        return main;
    }
}
