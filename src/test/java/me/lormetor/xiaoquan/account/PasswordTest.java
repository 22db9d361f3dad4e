/*
 * Covers password changes in two ways: an SMS reset from the login screen, and a change made in
 * settings while signed in. Each invalid input is tried on its own, with the other fields valid,
 * so each toast comes from exactly one rule. The reset test then returns to the still-open login
 * screen to show the old password fails and the new one works.
 */
package me.lormetor.xiaoquan.account;

import org.junit.Test;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.ForgetPassword.ForgetPasswordActivity;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.alterpass.AlterPassActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;

import static org.junit.Assert.*;

/** Reset a forgotten password by SMS, change the password. */
public class PasswordTest extends AccountSteps {

    @Test
    public void forgottenPasswordIsResetBySms() {
        LoginActivity login = openLogin();
        click(login, R.id.tvForgetPassword);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        assertTrue("nobody signed in: the phone is typed", edit(forget, R.id.etPhone).isEnabled());
        type(forget, R.id.etPhone, "13800000004");
        String sms = sendSms(forget, "13800000004");
        // Appending a digit makes the code wrong while the new password is valid, so only the code
        // check can fail.
        type(forget, R.id.etCaptcha, sms + "1");
        type(forget, R.id.etNewPassword, "newpass1");
        tap(forget, R.id.btConfirm);
        assertEquals("短信验证码不正确", lastToast());
        type(forget, R.id.etCaptcha, sms);
        // Five characters are one below the 6-12 range the toast states.
        type(forget, R.id.etNewPassword, "12345");
        tap(forget, R.id.btConfirm);
        assertEquals("新密码长度不正确，请输入6-12位的新密码", lastToast());
        type(forget, R.id.etNewPassword, "newpass1");
        tap(forget, R.id.btConfirm);
        waitForToast("重设密码成功");
        // The login screen stays open underneath, so the steps below type into the same instance.
        assertTrue(forget.isFinishing());

        // Back on the login screen the old password no longer signs in, the new one does.
        type(login, R.id.doedittext, "13800000004");
        type(login, R.id.doedittext_pwd, "123456");
        tap(login, R.id.btn_login);
        waitForToast("密码错误,请重试");
        type(login, R.id.doedittext_pwd, "newpass1");
        tap(login, R.id.btn_login);
        next(MainActivity.class);
        assertEquals(4L, (long) AccountManager.getUserId());
    }

    @Test
    public void passwordIsChanged() {
        SettingActivity settings = settings(openMain("13800000001", "123456"));
        tapSetting(settings, "修改登录密码");
        AlterPassActivity alter = next(AlterPassActivity.class);
        tap(alter, R.id.btConfirm);
        assertEquals("你还没输入原密码呢", lastToast());
        type(alter, R.id.etOldPassword, "123456");
        type(alter, R.id.etNewPassword, "12345");
        tap(alter, R.id.btConfirm);
        assertEquals("您的新密码长度不正确，请输入6-12位的新密码", lastToast());
        type(alter, R.id.etOldPassword, "wrong99");
        type(alter, R.id.etNewPassword, "abc12345");
        tap(alter, R.id.btConfirm);
        // endsWith allows for text before the message in the toast.
        waitUntil("the wrong-password toast", () -> lastToast().endsWith("原密码错误，请检查后输入"));
        assertFalse(alter.isFinishing());

        type(alter, R.id.etOldPassword, "123456");
        tap(alter, R.id.btConfirm);
        waitForToast("设置密码成功");
        assertTrue(alter.isFinishing());
        // The saved password is replaced only after the server accepts the change.
        assertEquals("abc12345", AccountManager.loadPassword());
    }
}
