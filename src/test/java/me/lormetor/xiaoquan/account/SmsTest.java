/*
 * Tests SMS-based account flows: login with a code, refusal for an unregistered phone, and
 * changing the bound phone from settings. The sendSms helper both taps send and reads the
 * delivered code from the test server, so each test can type the exact code or a deliberately
 * wrong one.
 */
package me.lormetor.xiaoquan.account;

import org.junit.Test;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.bindphone.BindPhoneActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.codeLogin.CodeLoginActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;

import static org.junit.Assert.*;

/** Log in with phone and SMS code, change the bound phone. */
public class SmsTest extends AccountSteps {

    @Test
    public void codeLoginOpensMain() {
        LoginActivity login = openLogin();
        click(login, R.id.tvCaptchaLogin);
        CodeLoginActivity code = next(CodeLoginActivity.class);
        type(code, R.id.etPhone, "1380000000");
        // Ten digits keep send disabled; the eleventh at 539 enables it.
        assertFalse("sending waits for 11 digits", code.findViewById(R.id.btSendCaptcha).isEnabled());
        type(code, R.id.etPhone, "13800000002");
        String sms = sendSms(code, "13800000002");
        type(code, R.id.etCaptcha, sms + "1");
        tap(code, R.id.btLogin);
        assertEquals("短信验证码不正确", lastToast());
        type(code, R.id.etCaptcha, sms);
        tap(code, R.id.btLogin);
        next(MainActivity.class);
        // The code login resolves to user 2, the account of this phone.
        assertEquals(2L, (long) AccountManager.getUserId());
    }

    @Test
    public void codeLoginOfUnknownPhoneIsRefused() {
        LoginActivity login = openLogin();
        click(login, R.id.tvCaptchaLogin);
        CodeLoginActivity code = next(CodeLoginActivity.class);
        type(code, R.id.etPhone, "13700000009");
        type(code, R.id.etCaptcha, sendSms(code, "13700000009"));
        tap(code, R.id.btLogin);
        waitForToast("该用户尚未注册,请注册");
        assertEquals(0L, (long) AccountManager.getUserId());
        // The refused login opens no next screen within the wait.
        assertNull(driver.follow(300));
    }

    @Test
    public void boundPhoneIsChanged() {
        SettingActivity settings = settings(openMain("13800000001", "123456"));
        // Settings shows the phone masked, with only the first three and last four digits visible.
        assertNotNull(withText(settings.getWindow().getDecorView(), "138****0001"));
        tapSetting(settings, "更换手机号");
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        assertEquals("13800000001", edit(bind, R.id.etOldPhone).getText().toString());

        // Step 1, who is it: a wrong login password is refused; an SMS code sent to the old phone passes.
        type(bind, R.id.etPassword, "wrong99");
        tap(bind, R.id.btConfirm);
        waitForToast("密码错误,请重试");
        // This switches step 1 from password to SMS code.
        click(bind, R.id.tvSelectDuanxin);
        type(bind, R.id.etCaptcha, sendSms(bind, "13800000001") + "1");
        tap(bind, R.id.btConfirm);
        assertEquals("短信验证码不正确", lastToast());
        // The code is read again from the server and not resent, since the resend countdown is
        // still running.
        type(bind, R.id.etCaptcha, server.getSmsCode("13800000001"));
        tap(bind, R.id.btConfirm);

        // Step 2: the new phone and its own code.
        assertEquals("", edit(bind, R.id.etOldPhone).getText().toString());
        type(bind, R.id.etOldPhone, "13700000011");
        type(bind, R.id.etCaptcha, sendSms(bind, "13700000011"));
        tap(bind, R.id.btConfirm);
        waitForToast("修改手机号码成功");
        deliver(bind, settings);
        assertEquals("13700000011", AccountManager.getUser().getPhoneNumber());
        // The settings row shows the new number masked the same way.
        assertNotNull(withText(settings.getWindow().getDecorView(), "137****0011"));
    }
}
