package me.lormetor.xiaoquan.tool;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.act.widget.toolicon.ParentToolIcon;
import me.lormetor.xiaoquan.model.Service;

import static org.junit.Assert.assertTrue;

/** The tools start from the discover tab's tiles, as the verified student 13800000001 (funcId 2021001). */
abstract class ToolTestBase extends AppTest {

    /** From the app's start: logs in, opens the discover tab and taps the tile whose DoUrl has this action. */
    protected <T extends Activity> T openTool(String action, Class<T> cls) throws Exception {
        return tile(openMain("13800000001", "123456"), action, cls);
    }

    /** As AppTest's, but the guide is left only once the app config (with its start picture) is fetched. */
    @Override
    protected LoginActivity openLogin() {
        Activity welcome = driver.launch();
        GuideActivity guide = next(GuideActivity.class);
        waitUntil("app config", () -> AppConfig.getInstance().getXiaoquanUserId() > 0);
        guide.onStartClick(null);
        waitUntil("skip button", () -> welcome.findViewById(R.id.btSkip).getVisibility() == View.VISIBLE);
        click(welcome, R.id.btSkip);
        return next(LoginActivity.class);
    }

    protected <T extends Activity> T tile(MainActivity main, String action, Class<T> cls) throws Exception {
        tap(main, action);
        return next(cls);
    }

    /** Opens the discover tab and taps the tile whose DoUrl has this action. */
    protected void tap(MainActivity main, String action) throws Exception {
        for (TextView name : views(main.findViewById(R.id.tabLayout), TextView.class)) {
            if ("发现".contentEquals(name.getText())) {
                ((View) name.getParent()).performClick();
            }
        }
        Field info = ParentToolIcon.class.getDeclaredField("toolInfo");
        info.setAccessible(true);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (ParentToolIcon icon : views(main.getWindow().getDecorView(), ParentToolIcon.class)) {
                if (action.equals(((Service) info.get(icon)).getDoUrl().getAction())) {
                    assertTrue(icon.findViewById(R.id.ripple).performClick());
                    return;
                }
            }
            driver.run(100);
        }
        throw new AssertionError("no tile " + action);
    }

    protected static <V extends View> List<V> views(View root, Class<V> cls) {
        List<V> out = new ArrayList<V>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    /** All texts shown under a view, joined by '|'. */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView tv : views(root, TextView.class)) {
            if (tv.getVisibility() == View.VISIBLE && tv.getText().length() > 0) {
                sb.append(tv.getText()).append('|');
            }
        }
        return sb.toString();
    }

    /** The row a list shows at this position (header rows count), as its adapter builds it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The list's own adapter, without the rows a pull-to-refresh list adds around it. */
    protected static ListAdapter inner(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Waits for a dialog newer than the given one to show. */
    protected Dialog waitDialog(final Dialog old) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != old
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
