/*
 * Validates a password reset and posts it to the server. The view supplies the expected captcha
 * through setCorrectCaptcha after an SMS is sent. resetPass checks the entered captcha against it,
 * then checks the password length, before any network call. On success the new password is saved
 * locally and the view is closed.
 */
package me.lormetor.xiaoquan.act.activity.assist.ForgetPassword;

import android.os.Handler;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.EncryptUtil;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Set only through setCorrectCaptcha; it stays null until a captcha has been sent, and until
     * then every resetPass fails the captcha check.
     */
    String correctCaptcha;

    public Presenter(IView iView) {
        super(iView);
    }

    public void setCorrectCaptcha(String correctCaptcha) {
        this.correctCaptcha = correctCaptcha;
    }

    public void resetPass(String phone, String captcha, final String newPass) {
        // the stored captcha is kept as an MD5 digest
        if (!EncryptUtil.md5Digest(captcha).equals(correctCaptcha)) {
            getView().showToast("短信验证码不正确");
            return;
        }

        // Length must be 6 to 12 inclusive: 5 or 13 characters are rejected, while 6 and 12 pass.
        if (newPass.length() < 6 || newPass.length() > 12) {
            getView().showToast("新密码长度不正确，请输入6-12位的新密码");
            return;
        }
        Network.post(RequestFactoryUser.UserPasswordUpdateByPhone(phone, newPass), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                // Saved locally so the stored credentials match the new password.
                AccountManager.savePassword(newPass);
                getView().finish();
            }

            @Override
            public void onError(Response response, String tip) {

            }

            @Override
            public void onCommon(Response response, String tip) {
                // Stops the loading indicator and shows the server's tip message.
                getView().stopLoading();
                getView().showToast(tip);
            }
        });
    }
}
