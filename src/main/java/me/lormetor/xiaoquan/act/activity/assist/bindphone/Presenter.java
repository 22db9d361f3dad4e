/*
 * Checks the bind-phone screen's input and reports back through IView. Identity is confirmed
 * either by a login request with the stored number and password, or by comparing the md5Digest of
 * the typed SMS code with correctCaptcha; either success calls showChangePhone. updatePhone
 * repeats the code check for the new number, posts the change and, on success, updates and stores
 * the cached user before calling succ.
 */
package me.lormetor.xiaoquan.act.activity.assist.bindphone;

import android.os.Handler;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.EncryptUtil;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.StringUtil;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Set from the SmsUtil success value and cleared by the activity whenever the phone field
     * changes.
     */
    String correctCaptcha;

    public Presenter(IView view) {
        super(view);
    }

    public void setCorrectCaptcha(String correctCaptcha) {
        this.correctCaptcha = correctCaptcha;
    }

    public void onLoginClick(int phoneOrStuId, final String phoneNum, String passWord) {
        // A blank number or an empty password shows a toast and sends nothing.
        if (StringUtil.isBlank(phoneNum) || passWord.length() < 1) {
            getView().showToast("童鞋，你信息还空着呢");
            return;
        }
        getView().showLoading("正在验证...");

        // new Handler() binds to the calling thread's looper, the UI thread here since this runs
        // from a click. The loading indicator started above is stopped only in onCommon.
        Network.post(RequestFactoryUser.UserLogin(phoneOrStuId, phoneNum, passWord), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String message) {
                getView().stopLoading();
            }

            @Override
            public void onError(Response response, String message) {
                getView().showToast(message);
            }

            @Override
            public void onSuccess(Response response, String message) {
                getView().showChangePhone();
            }
        });
    }

    public void onLoginClickByPhone(String captcha, int phoneOrStuId, String phoneNum) {
        // Checked locally with no network request; a match moves straight to the new-number stage.
        if (!EncryptUtil.md5Digest(captcha).equals(correctCaptcha)) {
            getView().showToast("短信验证码不正确");
        } else {
            getView().showChangePhone();
        }
    }

    public void updatePhone(String captcha, final String phone) {
        if (!EncryptUtil.md5Digest(captcha).equals(correctCaptcha)) {
            getView().showToast("短信验证码不正确");
        } else {
            // The phone argument is the new number typed in stage 2, and the code must be one sent
            // to that number.
            Network.post(RequestFactoryUser.updatePhone(phone), new Handler(), new Callback() {
                @Override
                public void onCommon(Response response, String message) {
                }

                @Override
                public void onError(Response response, String message) {
                    getView().showToast(message);
                }

                @Override
                public void onSuccess(Response response, String message) {
                    // The cached user is updated, written to shared preferences and reloaded
                    // before the screen is told to finish.
                    AccountManager.getUser().setPhoneNumber(phone);
                    AccountManager.saveToSP();
                    AccountManager.updateFromSP();
                    getView().showToast(message);
                    getView().succ();
                }
            });
        }
    }
}
