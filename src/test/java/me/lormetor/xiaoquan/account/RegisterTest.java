/*
 * Tests registration and school choice. The register helper leads from login to the
 * identity-choice screen, and the other tests step through the school list and the form by hand to
 * check each rule. The school list holds one row per school part plus a final "no school" row,
 * which stays after any search. This explains the counts: 5 rows in all, 3 for "东湖" (two parts
 * plus that row), 2 for "南校区" and 1 for an unknown school.
 */
package me.lormetor.xiaoquan.account;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld.SelectNewOrOldActivity;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.activity.account.register.RegisterActivity;
import me.lormetor.xiaoquan.act.activity.account.service.ContactServiceActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.model.dbmodel.User;

import static org.junit.Assert.*;

/** Register, choose the school and campus, report an unsupported school, choose new or old student. */
public class RegisterTest extends AccountSteps {

    @Test
    public void registerThenNewStudentOpensMain() {
        SelectNewOrOldActivity select = register("东湖", "东湖大学(南校区)", "小新同学", "13700000001");
        assertEquals("注册成功", lastToast());
        User me = AccountManager.getUser();
        assertEquals("小新同学", me.getNickName());
        // The sex comes from the female radio button the register helper ticks.
        assertEquals("女", me.getSex());
        assertEquals("13700000001", me.getPhoneNumber());
        // The part id is that of the south-campus row tapped during registration.
        assertEquals(102L, (long) me.getPartId());
        assertEquals("pass1234", AccountManager.loadPassword());

        click(select, R.id.llNew);
        next(MainActivity.class);
        assertTrue(select.isFinishing());
    }

    @Test
    public void registerChecksEachField() {
        LoginActivity login = openLogin();
        click(login, R.id.tvRegister);
        RegisterActivity reg = next(RegisterActivity.class);
        ChooseCollageActivity choose = next(ChooseCollageActivity.class);
        ListView list = schoolList(choose);
        waitUntil("the school list", () -> rows(list) > 1);
        tapRow(list, "西山理工学院");
        deliver(choose, reg);

        type(reg, R.id.etNickName, "小新");
        type(reg, R.id.etPassword, "pass1234");
        tap(reg, R.id.btRegister);
        // "小新" has two characters, one below the 3-7 the rule allows.
        assertEquals("昵称必须是3-7个字", lastToast());
        type(reg, R.id.etNickName, "小新同学");
        type(reg, R.id.etPassword, "12345");
        tap(reg, R.id.btRegister);
        assertEquals("密码必须大于6位小于12位", lastToast());
        type(reg, R.id.etPassword, "pass1234");
        tap(reg, R.id.btRegister);
        assertEquals("性别还没有选择", lastToast());
        reg.findViewById(R.id.rbMale).performClick();

        // The send button waits for 11 digits; a code sent to one phone does not count once the phone is changed.
        type(reg, R.id.etPhone, "1370000000");
        assertFalse(reg.findViewById(R.id.btSendCaptcha).isEnabled());
        type(reg, R.id.etPhone, "13700000002");
        String code = sendSms(reg, "13700000002");
        type(reg, R.id.etCaptcha, code + "1");
        tap(reg, R.id.btRegister);
        assertEquals("短信验证码不正确", lastToast());
        // This phone already has an account, which the refusal at 451 relies on.
        type(reg, R.id.etPhone, "13800000002");
        assertTrue("a new phone stops the countdown", reg.findViewById(R.id.btSendCaptcha).isEnabled());
        // The code sent to the first phone is rejected once the phone has changed, even though it
        // was correct before.
        type(reg, R.id.etCaptcha, code);
        tap(reg, R.id.btRegister);
        assertEquals("短信验证码不正确", lastToast());

        // The agreement must be ticked.
        type(reg, R.id.etCaptcha, sendSms(reg, "13800000002"));
        // The agreement box starts ticked, so this click unticks it and the click at 449 ticks it
        // again.
        reg.findViewById(R.id.cbCheck).performClick();
        tap(reg, R.id.btRegister);
        assertEquals("同意用户和社区协议后才能注册", lastToast());

        // A phone that already has an account: the server refuses, the form stays.
        reg.findViewById(R.id.cbCheck).performClick();
        tap(reg, R.id.btRegister);
        waitForToast("手机号已被注册,请直接登陆");
        assertFalse(reg.isFinishing());
        assertEquals(0L, (long) AccountManager.getUserId());
    }

    @Test
    public void schoolListFiltersAndJumpsByLetter() {
        LoginActivity login = openLogin();
        click(login, R.id.tvRegister);
        RegisterActivity reg = next(RegisterActivity.class);
        ChooseCollageActivity choose = next(ChooseCollageActivity.class);
        ListView list = schoolList(choose);
        waitUntil("the school list", () -> rows(list) > 1);
        // One row per part, sorted by the first letter of the school, then the "no school" row.
        assertEquals(5, rows(list));
        assertEquals("北海师范大学", ((me.lormetor.xiaoquan.model.SchoolPart) list.getItemAtPosition(0)).getStringA());
        assertEquals("西山理工学院", ((me.lormetor.xiaoquan.model.SchoolPart) list.getItemAtPosition(3)).getStringA());

        View index = choose.findViewById(R.id.indexView);
        // The index is split into 26 equal letter slots; slot 23 counted from 0, plus half a slot,
        // lands in its middle. For a height of 520 each slot is 20 and y is 470.
        float y = index.getHeight() * (23 + 0.5f) / 26; // X
        long t = SystemClock.uptimeMillis();
        assertTrue(index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, y, 0)));
        driver.run(100);
        // Position 3 is the 西山理工学院 row checked at 467.
        assertEquals(3, list.getSelectedItemPosition());

        search(choose, "东湖");
        assertEquals(3, rows(list));
        search(choose, "南校区");
        assertEquals(2, rows(list));
        tapRow(list, "东湖大学(南校区)");
        deliver(choose, reg);
        assertFalse(reg.isFinishing());

        // Back on the form re-opens the list; leaving the list without a choice closes the registration.
        reg.onBackPressed();
        choose = next(ChooseCollageActivity.class);
        choose.onBackPressed();
        deliver(choose, reg);
        // Leaving the list without a choice also finishes the form behind it.
        assertTrue(reg.isFinishing());
    }

    @Test
    public void unsupportedSchoolIsReported() {
        LoginActivity login = openLogin();
        click(login, R.id.tvRegister);
        next(RegisterActivity.class);
        ChooseCollageActivity choose = next(ChooseCollageActivity.class);
        ListView list = schoolList(choose);
        waitUntil("the school list", () -> rows(list) > 1);
        search(choose, "南山大学");
        // No school matches, so only the "no school" row is left.
        assertEquals(1, rows(list));
        tapRow(list, "没有找到你的学校？");
        ContactServiceActivity contact = next(ContactServiceActivity.class);

        type(contact, R.id.et_school, "南山大学");
        tap(contact, R.id.btn_confirm);
        // Only the school is filled in; the phone is still missing.
        assertEquals("信息填写不完整", lastToast());
        type(contact, R.id.et_phone, "13700000003");
        tap(contact, R.id.btn_confirm);
        waitForToast("提交成功,我们会尽快支持你的学校");
        assertTrue(contact.isFinishing());
    }
}
