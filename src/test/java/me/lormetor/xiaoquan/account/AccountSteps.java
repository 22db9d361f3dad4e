package me.lormetor.xiaoquan.account;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld.SelectNewOrOldActivity;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.activity.account.register.RegisterActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.widget.DoSearch;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

import static org.junit.Assert.*;

/** The user's steps the account tests share (not a test itself). */
public abstract class AccountSteps extends AppTest {

    /** Taps a button as a finger would: only when it is enabled. */
    protected void tap(Activity a, int id) {
        // A user cannot press a disabled button, so the test stops here instead of going on; the
        // message names the button by its resource entry name.
        assertTrue(a.getResources().getResourceEntryName(id) + " is enabled", a.findViewById(id).isEnabled());
        click(a, id);
    }

    /** Taps the send button of an SMS screen, waits for its countdown and returns the code the phone got. */
    protected String sendSms(Activity a, String phone) {
        tap(a, R.id.btSendCaptcha);
        Button send = a.findViewById(R.id.btSendCaptcha);
        // The label ends in "秒" only while the resend countdown runs, so this confirms the server
        // took the request before the code is read.
        waitUntil("the resend countdown", () -> send.getText().toString().endsWith("秒"));
        // The button stays disabled during the countdown. A second code needs another phone, or a
        // reuse of the code already sent.
        assertFalse(send.isEnabled());
        return server.getSmsCode(phone);
    }

    /** Taps the list row that shows the text. */
    protected void tapRow(ListView list, String text) {
        View row = null;
        // Only attached children are searched, so the row must be on screen. The loop stops at the
        // first match.
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            row = withText(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
        }
        assertNotNull("row " + text, row);
        // This position is in the adapter and counts header views, as performItemClick expects.
        int pos = list.getPositionForView(row);
        // performItemClick returns false when no item listener is set, so this also proves the
        // list reacts to taps.
        assertTrue(list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
        driver.run(50);
    }

    protected void search(ChooseCollageActivity choose, String text) {
        ((DoSearch) choose.findViewById(R.id.etSearch)).getEditText().setText(text);
        driver.run(50);
    }

    protected static ListView schoolList(ChooseCollageActivity choose) {
        return ((PullToRefreshListView) choose.findViewById(R.id.lvSchool)).getRefreshableView();
    }

    /** The rows of a list, without its header and footer views. */
    protected static int rows(ListView list) {
        // For example, 7 items with one header and one footer give 5 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A row of the settings screen. */
    protected void tapSetting(SettingActivity settings, String title) {
        // Settings rows are found by their tag, which must equal the title. Their shown text is
        // not used.
        assertTrue(settings.getWindow().getDecorView().findViewWithTag(title).performClick());
    }

    /**
     * Login › 注册: picks the school part (filtering the list by schoolFilter), fills the form with a female user,
     * the SMS code sent to phone, and registers; returns the identity-choice screen it leads to.
     */
    protected SelectNewOrOldActivity register(String schoolFilter, String row, String nick, String phone) {
        LoginActivity login = openLogin();
        click(login, R.id.tvRegister);
        RegisterActivity reg = next(RegisterActivity.class);
        // The form opens the school list at once, before anything is typed.
        ChooseCollageActivity choose = next(ChooseCollageActivity.class);
        ListView list = schoolList(choose);
        // The "no school" row is always there, so more than one row means the schools have loaded.
        waitUntil("the school list", () -> rows(list) > 1);
        search(choose, schoolFilter);
        tapRow(list, row);
        // The chosen part has to reach the form before it is filled.
        deliver(choose, reg);
        type(reg, R.id.etNickName, nick);
        type(reg, R.id.etPassword, "pass1234");
        reg.findViewById(R.id.rbFemale).performClick();
        type(reg, R.id.etPhone, phone);
        // The code is sent after the phone is typed, because sending waits for 11 digits.
        type(reg, R.id.etCaptcha, sendSms(reg, phone));
        tap(reg, R.id.btRegister);
        return next(SelectNewOrOldActivity.class);
    }
}
