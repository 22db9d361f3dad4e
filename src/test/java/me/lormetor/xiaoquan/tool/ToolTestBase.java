package me.lormetor.xiaoquan.tool;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.widget.toolicon.ParentToolIcon;
import me.lormetor.xiaoquan.model.Service;

import static org.junit.Assert.assertTrue;

/** The tools start from the discover tab's tiles, as the verified student 13800000001 (funcId 2021001). */
abstract class ToolTestBase extends AppTest {

    /** From the app's start: logs in, opens the discover tab and taps the tile whose DoUrl has this action. */
    protected <T extends Activity> T openTool(String action, Class<T> cls) throws Exception {
        // Logs in as the verified student every time, then taps the tile.
        return tile(openMain("13800000001", "123456"), action, cls);
    }

    protected <T extends Activity> T tile(MainActivity main, String action, Class<T> cls) throws Exception {
        tap(main, action);
        return next(cls);
    }

    /** Opens the discover tab and taps the tile whose DoUrl has this action. */
    protected void tap(MainActivity main, String action) throws Exception {
        tab(main, "发现");
        // The tile's Service sits in a private field, read by reflection.
        Field info = ParentToolIcon.class.getDeclaredField("toolInfo");
        info.setAccessible(true);
        // The tiles may show up some time after the tab opens, so the search repeats for up to 15
        // s of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (ParentToolIcon icon : views(main.getWindow().getDecorView(), ParentToolIcon.class)) {
                if (action.equals(((Service) info.get(icon)).getDoUrl().getAction())) {
                    assertTrue(icon.findViewById(R.id.ripple).performClick());
                    return;
                }
            }
            // Lets the app run between searches, so the tiles can load.
            driver.run(100);
        }
        throw new AssertionError("no tile " + action);
    }

    /** All texts shown under a view, joined by '|'. */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView tv : views(root, TextView.class)) {
            // Empty texts are skipped, so they add no empty '|' parts.
            if (tv.getText().length() > 0) {
                sb.append(tv.getText()).append('|');
            }
        }
        return sb.toString();
    }

    /** The row a list shows at this position (header rows count), as its adapter builds it. */
    protected static View row(ListView list, int position) {
        // A fresh row built by the adapter, not the one on screen; a header row takes a position.
        return list.getAdapter().getView(position, null, list);
    }

    /** The list's own adapter, without the rows a pull-to-refresh list adds around it. */
    protected static ListAdapter inner(ListView list) {
        ListAdapter a = list.getAdapter();
        // Only a HeaderViewListAdapter is unwrapped; any other adapter is returned as it is.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Waits for a dialog newer than the given one to show. */
    protected Dialog waitDialog(final Dialog old) {
        // A still-showing older dialog is not returned; with null, any showing dialog counts.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != old
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
