/*
 * Holds the chosen school and the expected SMS code digest, checks the registration form locally,
 * and only then posts the sign-up request. The activity supplies school data through
 * onChooseCollage and the code digest through setCorrectCaptcha before register is called. On
 * success, the returned account is stored and the view is told to move on.
 */
package me.lormetor.xiaoquan.act.activity.account.register;

import android.content.Intent;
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
    String schoolName;
    long schoolId;
    long partId;
    /**
     * MD5 digest of the code last sent by SMS. The activity also sets this field directly to an
     * empty string when the phone number changes.
     */
    String correctCaptcha;

    public void setCorrectCaptcha(String correctCaptcha) {
        this.correctCaptcha = correctCaptcha;
    }

    public Presenter(IView iView) {
        super(iView);
    }

    public void onChooseCollage(Intent intent) {
        schoolName = intent.getStringExtra("schoolName");
        // If an extra is missing, both ids fall back to 0.
        schoolId = intent.getLongExtra("schoolId", 0);
        partId = intent.getLongExtra("partId", 0);
    }
    /**
     * Checks run in a fixed order. The first one that fails shows its message and returns, so no
     * request is sent.
     */
    public void register(String sex, String phone, String nickname, final String password, String captcha, boolean isAgreed) {

        // Limits apply to the trimmed length and include both ends. For example, " ab " trims to 2
        // and is rejected. The untrimmed nickname is what gets posted.
        if (nickname.trim().length() > 7 || nickname.trim().length() < 3) {
            getView().showToast("昵称必须是3-7个字");
            return;
        }

        if (password.trim().length() < 6 || password.trim().length() > 12) {
            getView().showToast("密码必须大于6位小于12位");
            return;
        }

        if (sex.length() == 0) {
            getView().showToast("性别还没有选择");
            return;
        }
        // The typed code is hashed and compared with the stored digest, so the plain code is never
        // kept here.
        if (!EncryptUtil.md5Digest(captcha).equals(correctCaptcha)) {
            getView().showToast("短信验证码不正确");
            return;
        }
        if (!isAgreed) {
            getView().showToast("同意用户和社区协议后才能注册");
            return;
        }

        Network.post(RequestFactoryUser.MoblieUserAdd(schoolId, password, sex, nickname, phone, partId), new Handler(), new Callback() {
            @Override
            public void onError(Response response, String tip) {

            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
                getView().showToast(tip);
            }

            @Override
            public void onSuccess(Response response, String tip) {
                //保存密码
                AccountManager.savePassword(password);

                //保存信息
                Account account = JsonUtil.Json2T(response.getDataString(), Account.class, new Account());
                // The password, the stored account and the database copy are all written before
                // gotoIdentity is called.
                AccountManager.saveToSP(account);
                AccountManager.updateFromSP();
                DbUser.getInstance().saveUser(account.getUser());

                //进入引导页面
                getView().gotoIdentity();
            }
        });


    }

}
