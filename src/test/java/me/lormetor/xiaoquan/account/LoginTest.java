/*
 * Checks phone-and-password login: correct credentials open the main screen as user 1, and a wrong
 * password leaves nobody signed in and opens no new screen.
 */
package me.lormetor.xiaoquan.account;

import org.junit.Test;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;

import static org.junit.Assert.*;

/** Log in with phone and password. */
public class LoginTest extends AppTest {

    @Test
    public void loginWithPasswordOpensMain() {
        MainActivity main = openMain("13800000001", "123456");
        assertEquals(1L, (long) AccountManager.getUserId());
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = openLogin();
        type(login, R.id.doedittext, "13800000001");
        type(login, R.id.doedittext_pwd, "wrong99");
        click(login, R.id.btn_login);
        waitUntil("an error toast", () -> lastToast() != null);
        // A user id of 0 here, against 1 after a good login, shows that no session was stored.
        assertEquals(0L, (long) AccountManager.getUserId());
        assertNull(driver.follow(500));
    }
}
