/*
 * Covers the start of the app. On a first launch the welcome screen leads to the guide, starts
 * OnOpenAppService and stores the fetched app config. Leaving the guide goes back to the welcome
 * screen, whose skip button opens the login screen. A later launch, with the guide already seen
 * and nobody signed in, goes to login by itself. The second test covers the guide's pages, the
 * guide version stored as seen, and the back key asking before leaving.
 */
package me.lormetor.xiaoquan.premain;

import android.support.v4.view.ViewPager;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.premain.welcome.WelcomeActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.widget.DotGroup;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.service.OnOpenAppService;
import me.lormetor.xiaoquan.util.SpUtil;

import static org.junit.Assert.*;

/** Launch and routing, the first-run guide, and the login screen the start leads to. */
public class StartTest extends AppTest {

    @Test
    public void launchFetchesConfigAndRoutesToGuideThenLogin() {
        // driver.launch returns the activity that was launched, which must be the welcome screen.
        Activity welcome = driver.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        GuideActivity guide = next(GuideActivity.class);
        assertTrue(driver.services.contains(OnOpenAppService.class));
        // The config arrives asynchronously, and a user id above zero is the sign it was stored.
        waitUntil("app config stored", () -> AppConfig.getInstance().getXiaoquanUserId() > 0);

        // Back from the guide, the welcome screen shows the config's new start picture and waits for "skip".
        guide.onStartClick(null);
        waitUntil("skip button", () -> welcome.findViewById(R.id.btSkip).getVisibility() == View.VISIBLE);
        click(welcome, R.id.btSkip);
        // The skip button is disabled by its first tap, so a second tap cannot route again.
        assertFalse("one tap routes once", welcome.findViewById(R.id.btSkip).isEnabled());
        LoginActivity login = next(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.doedittext));
        assertNotNull(login.findViewById(R.id.doedittext_pwd));
        assertEquals("登录", ((Button) login.findViewById(R.id.btn_login)).getText().toString());

        // Opened again (picture seen, guide seen, nobody signed in), the app goes to the login screen by itself.
        driver.launch();
        // With no guide and no sign-in, the second launch must lead straight to the login screen.
        next(LoginActivity.class);
    }

    @Test
    public void guidePagesSwipeAndAreSeenOnce() {
        driver.launch();
        GuideActivity guide = next(GuideActivity.class);
        // The seen version is already stored while the guide shows, before it is finished.
        assertEquals(2, SpUtil.loadInt(SpKey.GUIDE_VERSION_SEEN, 0));
        // The pager is found by the id "vp".hashCode(), not by a layout id.
        ViewPager pager = guide.findViewById("vp".hashCode());
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        driver.run(100);
        assertTrue(guide.findViewById(R.id.dotGroup) instanceof DotGroup);

        // The back key is consumed (onKeyDown returns true) and a dialog shows instead, so the
        // guide stays open.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue("back asks before leaving", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(guide.isFinishing());

        // Only the start button finishes the guide.
        guide.onStartClick(null);
        assertTrue(guide.isFinishing());
    }
}
