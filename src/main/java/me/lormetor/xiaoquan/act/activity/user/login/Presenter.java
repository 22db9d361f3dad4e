/*
 * Drives password login for IView. It reads the school, part, phone and password extras from the
 * launching intent and prefills the view with them. On submit it validates the input and posts a
 * login request; on success it stores the returned account before moving to the main screen.
 * Whether school and part ids are sent depends on a schoolId being present.
 */
package me.lormetor.xiaoquan.act.activity.user.login;

import android.content.Intent;
import android.os.Handler;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.Account;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Request;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class Presenter extends NewBasePresenter<IView> {

    long schoolId;
    long partId;

    String phone="";
    String password="";
    public Presenter(IView iView, Intent intent) {
        super(iView);
        // A default of -1 marks a missing school or part; only schoolId is checked later.
        this.schoolId = intent.getLongExtra("schoolId", -1);
        this.partId = intent.getLongExtra("partId", -1);
        // Either string is null when its extra is absent, and it is passed to the view as is.
        this.phone = intent.getStringExtra("phone");
        this.password = intent.getStringExtra("password");
        getView().fillEditText(phone,password);
    }


    public void onLoginClick(int type, final String phone, final String password) {
        // The phone is checked for blank, while the password is checked only for zero length;
        // password must not be null.
        if (StringUtil.isBlank(phone) || password.length() == 0) {
            getView().showToast("童鞋，你账号或密码还空着哟");
        } else {
            getView().showLoading("正在登录...");

            Request request = RequestFactoryUser.UserLogin(type, phone, password);
            // A schoolId of 0 or more switches to the overload that also sends schoolId and
            // partId; an intent without schoolId yields -1 and keeps the plain request.
            if(schoolId >= 0l){


                request = RequestFactoryUser.UserLogin(type, phone, password, schoolId, partId);
            }

            Network.post(request, new Handler(), new Callback() {
                @Override
                public void onSuccess(Response response, String tip) {
                    // Parses the data into an Account, falling back to a new Account; the password
                    // is saved, then the account is saved and reloaded at once, so AccountManager
                    // holds the new login before the user is cached in DbUser and main opens.
                    Account account = JsonUtil.Json2T(response.getDataString(), Account.class, new Account());
                    AccountManager.savePassword(password);


                    AccountManager.saveToSP(account);
                    AccountManager.updateFromSP(); //立即更新数据
                    DbUser.getInstance().saveUser(account.getUser());
                    getView().gotoMain();
                }

                @Override
                public void onCommon(Response response, String tip) {
                    getView().stopLoading();
                    getView().showToast(tip);
                }

                @Override
                public void onError(Response response, String tip) {

                }
            });
        }

    }
}
