package me.lormetor.xiaoquan.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Predicate;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld.SelectNewOrOldActivity;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.activity.account.register.RegisterActivity;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.act.widget.DoSearch;
import me.lormetor.xiaoquan.act.widget.IconWithRedot;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.AppConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps the account tests share (not a test itself). */
public abstract class AccountSteps extends AppTest {

    /**
     * AppTest's, but it leaves the guide only once the app config is stored: fetched late (a JVM's first launch),
     * the welcome screen shows no start picture and routes by itself, and the base waits for the skip button in vain.
     */
    @Override
    protected LoginActivity openLogin() {
        Activity welcome = driver.launch();
        GuideActivity guide = next(GuideActivity.class);
        waitUntil("app config stored", () -> AppConfig.getInstance().getXiaoquanUserId() > 0);
        guide.onStartClick(null);
        waitUntil("skip button", () -> welcome.findViewById(R.id.btSkip).getVisibility() == View.VISIBLE);
        click(welcome, R.id.btSkip);
        return next(LoginActivity.class);
    }

    /** Taps a button as a finger would: only when it is enabled. */
    protected void tap(Activity a, int id) {
        assertTrue(a.getResources().getResourceEntryName(id) + " is enabled", a.findViewById(id).isEnabled());
        click(a, id);
    }

    /** Taps the send button of an SMS screen, waits for its countdown and returns the code the phone got. */
    protected String sendSms(Activity a, String phone) {
        tap(a, R.id.btSendCaptcha);
        Button send = a.findViewById(R.id.btSendCaptcha);
        waitUntil("the resend countdown", () -> send.getText().toString().endsWith("秒"));
        assertFalse(send.isEnabled());
        return server.getSmsCode(phone);
    }

    /** The host hands the result of a finished activity to the one that started it for a result. */
    protected void deliver(Activity from, Activity to) {
        waitUntil(from.getClass().getSimpleName() + " finishing", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        driver.run(100);
    }

    protected static View find(View root, Predicate<View> p) {
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    protected static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the list row that shows the text. */
    protected void tapRow(ListView list, String text) {
        View row = null;
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            row = withText(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
        }
        assertNotNull("row " + text, row);
        int pos = list.getPositionForView(row);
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
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Main › 我 › ⚙: the settings screen of the signed-in user. */
    protected SettingActivity openSettings(String phone, String password) {
        MainActivity main = openMain(phone, password);
        View mine = withText(main.findViewById(R.id.tabLayout), "我");
        while (!mine.hasOnClickListeners()) {
            mine = (View) mine.getParent();
        }
        assertTrue(mine.performClick());
        driver.run(200);
        View icon = find(main.getWindow().getDecorView(), v -> v instanceof IconWithRedot && v.isShown());
        assertTrue(find(icon, View::hasOnClickListeners).performClick());
        return next(SettingActivity.class);
    }

    /** A row of the settings screen. */
    protected void tapSetting(SettingActivity settings, String title) {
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
        ChooseCollageActivity choose = next(ChooseCollageActivity.class);
        ListView list = schoolList(choose);
        waitUntil("the school list", () -> rows(list) > 1);
        search(choose, schoolFilter);
        tapRow(list, row);
        deliver(choose, reg);
        type(reg, R.id.etNickName, nick);
        type(reg, R.id.etPassword, "pass1234");
        reg.findViewById(R.id.rbFemale).performClick();
        type(reg, R.id.etPhone, phone);
        type(reg, R.id.etCaptcha, sendSms(reg, phone));
        tap(reg, R.id.btRegister);
        return next(SelectNewOrOldActivity.class);
    }
}
