/*
 * Covers a session's life on the main screen: the start-up work (chat login, unread badge, open
 * record), a password changed elsewhere, tab stay-time statistics, logout and switching school.
 * shownAlert returns the latest dialog only when it is a showing AlertDialog with exactly the
 * given message, and null otherwise, so it can serve as a wait condition. The server records read
 * through records("openApp") and records("statistic") show what the app uploaded. The password
 * test changes the account's password on the server and sets it back in a finally block, so later
 * tests can still sign in with the old one.
 */
package me.lormetor.xiaoquan.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson2.JSONObject;
import com.easemob.chat.EMChat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.widget.IconWithRedot;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.service.OnMainCreateService;
import me.lormetor.xiaoquan.util.SpUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start-up work of the main screen, usage statistics, log out, switch school. */
public class SessionTest extends MainSteps {

    private static AlertDialog shownAlert(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Joining the message to "" turns a null message into "null", so a dialog with no message
        // gives no match instead of throwing.
        return d instanceof AlertDialog && d.isShowing() && message.equals("" + shadowOf((AlertDialog) d).getMessage()) ? (AlertDialog) d : null;
    }

    @Test
    public void startUpSignsIntoChatAndCountsUnreadMessages() throws Exception {
        // While user 2 is away, user 1 comments on user 2's blog.
        as("13800000001", "cc/ugc/BlogCommentAdd", "blogId", "2", "content", "{\"string\":\"我也去\"}");
        MainActivity main = openMain("13800000002", "123456");
        assertTrue(driver.services.contains(OnMainCreateService.class));
        waitUntil("the chat login", () -> EMChat.getInstance().isLoggedIn());
        waitUntil("the square tab's badge", () -> withText(main.findViewById(R.id.tabLayout), "1") != null);
        assertTrue(views(main.findViewById(R.id.fragmentLayout), IconWithRedot.class).stream().anyMatch(i -> withText(i, "1") != null));
        // One timestamp for user 2 records this single opening.
        waitUntil("the open record", () -> records("openApp").stream().anyMatch(
                r -> r.getLongValue("userId") == 2 && r.getJSONArray("timestampList").size() == 1));
    }

    @Test
    public void passwordChangedElsewhereAsksToSignInAgain() throws Exception {
        openMain("13800000002", "123456");
        // All screens close before the password change, so the launch below starts afresh.
        driver.closeAll();
        post("cc/user/UserPasswordUpdate", "phone", "13800000002", "newPass", "654321", "pastPass", "123456");
        try {
            driver.launch();
            next(MainActivity.class);
            String tip = "你的登录密码已经修改, 请重新登录";
            waitUntil("the sign-in-again dialog", () -> shownAlert(tip) != null);
            // The stored password is already cleared by the time the dialog shows.
            assertEquals("", AccountManager.loadPassword());
            assertTrue(shownAlert(tip).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
            LoginActivity login = next(LoginActivity.class);
            assertEquals("13800000002", edit(login, R.id.doedittext).getText().toString());
            // The login screen keeps the phone number and leaves the password empty.
            assertEquals("", edit(login, R.id.doedittext_pwd).getText().toString());
            // Left and opened again, the app still asks for a login.
            driver.closeAll();
            driver.launch();
            next(LoginActivity.class);
        } finally {
            // The old password is restored even when an assertion above fails.
            post("cc/user/UserPasswordUpdate", "phone", "13800000002", "newPass", "123456", "pastPass", "654321");
        }
    }

    @Test
    public void leavingATabUploadsItsStayTime() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        // Switching to another tab makes the first tab upload its stay time.
        tab(main, "发现");
        waitUntil("the square's stay time", () -> {
            for (JSONObject r : records("statistic")) {
                // Only the first entry of each record's dataList is checked.
                JSONObject e = r.getJSONArray("dataList").getJSONObject(0);
                if ("module_time".equals(e.getString("action")) && "1".equals(e.getJSONObject("propertyList").getString("id"))) {
                    // The first record that matches decides the result, and it needs a non-empty
                    // device key.
                    return r.getString("deviceKey").length() > 0;
                }
            }
            return false;
        });
    }

    @Test
    public void logoutReturnsToLoginWithNothingOfTheUserLeft() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        // The follow list must be filled first, so its emptiness after logout means logout cleared
        // it.
        waitUntil("the people I follow", () -> !RelationManager.getIFollowUserList().isEmpty());
        SettingActivity settings = settings(main);
        assertTrue(settings.getWindow().getDecorView().findViewWithTag("退出登录").performClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliver(settings, main);
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SpUtil.loadString(SpKey.NEW_USER_ACCOUNT));
        assertEquals("", AccountManager.loadPassword());
        // Logout empties the stored user table.
        assertEquals(0, DbUser.getInstance().getQueryBuilder().count());
        assertTrue(RelationManager.getIFollowUserList().isEmpty());
        assertFalse(EMChat.getInstance().isLoggedIn());

        // Opened again, the app asks for a login.
        driver.closeAll();
        // Launching afresh after closing everything must still end at the login screen.
        driver.launch();
        next(LoginActivity.class);
    }

    @Test
    public void switchingSchoolSignsInAgainForTheNewCampus() throws Exception {
        MainActivity main = openMain("13800000001", "123456");
        View mine = tab(main, "我");
        // The services list loads after the tab shows, so the school-switch entry is waited for.
        waitUntil("my services", () -> withText(mine, "切换学校") != null);
        tapText(mine, "切换学校");
        ChooseCollageActivity choose = next(ChooseCollageActivity.class);
        ListView list = ((PullToRefreshListView) choose.findViewById(R.id.lvSchool)).getRefreshableView();
        waitUntil("the school list", () -> withText(list, "东湖大学(南校区)") != null);
        View row = withText(list, "东湖大学(南校区)");
        // The matching text view is climbed up to the list's direct child, since
        // getPositionForView and performItemClick work with rows.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int pos = list.getPositionForView(row);
        // performItemClick returns true only when the list has an item click listener.
        assertTrue(list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
        deliver(choose, main);

        // The record of leaving still names the user; the login screen is filled in for the new campus.
        LoginActivity login = next(LoginActivity.class);
        waitUntil("the leaving record", () -> {
            for (JSONObject r : records("openApp")) {
                // A leaving record is one with an empty timestamp list that still names user 1.
                if (r.getJSONArray("timestampList").isEmpty() && r.getLongValue("userId") == 1) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("13800000001", edit(login, R.id.doedittext).getText().toString());
        // After the school switch the login screen holds both the phone number and the password.
        assertEquals("123456", edit(login, R.id.doedittext_pwd).getText().toString());
        click(login, R.id.btn_login);
        next(MainActivity.class);
        // The part id stored by the new login is checked against 102.
        assertEquals(102L, (long) AccountManager.getUser().getPartId());
    }
}
