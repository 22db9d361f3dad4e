/*
 * Checks an entered SMS code and, if it matches, logs in by phone number and stores the returned
 * account. The expected code is kept in correctCaptcha, which the send callback sets and the
 * activity clears when the phone number changes.
 */
package me.lormetor.xiaoquan.act.activity.user.codeLogin;

import android.os.Handler;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.Account;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.EncryptUtil;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    public Presenter(IView view) {
        super(view);
    }

    String correctCaptcha;

    public void setCorrectCaptcha(String correctCaptcha) {
        this.correctCaptcha = correctCaptcha;
    }

    public void onclick(String captcha,int type,String phone) {
        // The entry is MD5-hashed before the comparison, so correctCaptcha has to hold the digest.
        // While correctCaptcha is still null, equals returns false and the code is rejected.
        if (!EncryptUtil.md5Digest(captcha).equals(correctCaptcha)) {
            getView().showToast("短信验证码不正确");
            return;
        }
        getView().showLoading("正在登录...");
        // Login uses the given type and phone number with an empty password string.
        Network.post(RequestFactoryUser.UserLogin(type, phone, ""), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip);
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip);
                Account account = JsonUtil.Json2T(response.getDataString(), Account.class, new Account());
                // The parsed account is saved to preferences and then reloaded into
                // AccountManager. Its user is also written to the local database before the view
                // moves to the main screen.
                AccountManager.saveToSP(account);
                AccountManager.updateFromSP();
                DbUser.getInstance().saveUser(account.getUser());
                getView().gotoMain();
            }
        });
    }

}
