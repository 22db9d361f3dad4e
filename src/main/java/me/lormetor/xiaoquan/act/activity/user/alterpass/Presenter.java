/*
 * Validates a password change and performs it with two chained requests. First comes a login with
 * the stored phone number and the old password, then, only if that succeeds, a password update.
 * When the update succeeds, the new password is saved locally and the view finishes.
 */
package me.lormetor.xiaoquan.act.activity.user.alterpass;

import android.os.Handler;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;

public class Presenter extends NewBasePresenter<IView> {

    public Presenter(IView alterPassActivity) {
        super(alterPassActivity);
    }


    public void onConfirmClick(String oldPass ,String newPass ){
        // An empty old password is rejected before any request is sent.
        if (oldPass.length() == 0) {
            getView().showToast("你还没输入原密码呢");
            return;
        }

        // Accepts 6 to 12 characters inclusive. For example, 5 or 13 characters are rejected,
        // while 6 and 12 pass on to the network step.
        if (newPass.length() < 6 | newPass.length() > 12) {
            getView().showToast("您的新密码长度不正确，请输入6-12位的新密码");
            return;
        }
        runChangePassword(oldPass, newPass);
    }



    public void runChangePassword(String oldpass, String newpass) {
        getView().showLoading( "正在验证原密码的正确性...");
        //先验证一下原密码的正确性，依靠登录的验证方式来分析密码是否是正确的。
        Network.post(RequestFactoryUser.UserLogin(1, AccountManager.getUser().getPhoneNumber(), oldpass), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                // Loading is stopped in onCommon rather than in the success or error branch.
                getView().stopLoading();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast("校圈发现你原密码错误，请检查后输入");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                //只要成功了，就直接更新密码吧
                getView().showLoading( "正在修改密码");
                // Sends the phone number, the new password and the old password. This request is
                // issued only from the first request's success, so a wrong old password never
                // reaches the update.
                Network.post(RequestFactoryUser.UserPasswordUpdate(AccountManager.getUser().getPhoneNumber(),newpass,oldpass), new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response response, String tip) {
                        // The server's tip is shown from onCommon, since onError below does
                        // nothing.
                        getView().stopLoading();
                        getView().showToast(tip);
                    }

                    @Override
                    public void onError(Response response, String tip) {
                    }

                    @Override
                    public void onSuccess(Response response, String tip) {
                        // The locally saved password is replaced only after the server accepts the
                        // update, and then the screen closes.
                        AccountManager.savePassword(newpass);
                        getView().finish();
                    }
                });
            }
        });
    }
}
