/*
 * Drives the school-system identity check: it fetches the systems a school offers and posts the
 * user's credentials for verification, reporting each outcome to the view. A verification error
 * with code 5 stores the captcha path, cookie and ext from the response and sets the captcha flag
 * the screen reads; every later verification request sends the stored cookie and ext. A passed
 * check saves the returned account through AccountManager's saveToSP, reloads it with
 * updateFromSP, and only then tells the view.
 */
package me.lormetor.xiaoquan.act.activity.account.check;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.Account;
import me.lormetor.xiaoquan.model.School;
import me.lormetor.xiaoquan.model.SchoolPart;
import me.lormetor.xiaoquan.model.SchoolSystem;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Set on the first code-5 error and not reset in this class; while it is true the screen sends
     * the typed captcha with each attempt.
     */
    boolean isNeedCaptcha = false;
    String mcapthcaUrl = "";
    /**
     * Cookie and ext hold whatever the last code-5 response carried; they go out with every later
     * verification request together with the captcha answer.
     */
    String mcookie = "";
    String mExt = "";

    List<School> schoolDos = new ArrayList<School>();
    List<SchoolPart> schoolPartDos = new ArrayList<SchoolPart>();
    /**
     * Replaced wholesale by each successful fetch; the screen builds its picker from this list at
     * tap time, so picker indexes match its entries.
     */
    List<SchoolSystem> systemDos =new ArrayList<>();

    public Presenter(IView view) {
        super(view);
    }

    //获取系统列表
    public void getSystemList(long schoolId) {
        // new Handler() binds to the calling thread's Looper, which is the UI thread for both
        // callers shown (onCreate and onActivityResult).
        Network.post(RequestFactoryGeneral.SchoolSystemGet(schoolId),new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {

            }

            @Override
            public void onError(Response response, String tip) {

            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The list is only replaced on success; an error leaves the previous list and the
                // view as they were.
                systemDos = JsonUtil.string2List(response.getDataString(), SchoolSystem.class);
                getView().updateSystemList(systemDos);
            }
        });
    }

    /**
     * The captcha argument is an empty string until a code-5 error has revealed the captcha field
     * on the screen.
     */
    public void IdentityGetBySystem(long schoolId, long partId, long systemId, String funId, String funPass, String captcha) {
        getView().showLoading("正在验证请稍候...");
        // Empty password: only a toast is shown and no request is posted.
        if (funPass.length()<1) {
            getView().showToast("你的密码还没输入呢");
        } else {
            Network.post(
                    RequestFactoryUser.IdentityGetBySystem(schoolId, partId, systemId, funId,
                            funPass, captcha, mcookie, mExt),
                    new Handler(), new Callback() {

                        @Override
                        public void onCommon(Response response, String tip) {
                            // Hides the loading indicator shown at the start of this call.
                            getView().stopLoading();
                        }

                        @Override
                        public void onSuccess(Response response, String tip) {
                            getView().showToast("验证成功");
                            Account account = JsonUtil.Json2T(response.getDataString(), Account.class, new Account());
                            // The account is saved first and then read back, so AccountManager's
                            // current user already holds the new account when the view finishes.
                            AccountManager.saveToSP(account);
                            AccountManager.updateFromSP();
                            getView().succ();
                        }

                        @Override
                        public void onError(Response response, String tip) {
                            getView().showToast(tip);

                            // code 5: a captcha is required; keep its image path, cookie and ext for the retry
                            if (response.getCode() == 5) {
                                isNeedCaptcha = true;
                                JSONObject jsonObject = JsonUtil.string2JsonObject(response.getDataString());
                                mcapthcaUrl = jsonObject.getStringValue("path");
                                mcookie = jsonObject.getStringValue("cookie");
                                mExt = jsonObject.getStringValue("ext");
                                // Revealing the captcha row lets the next tap send the typed
                                // captcha along with the stored cookie and ext.
                                getView().showCaptcha(mcapthcaUrl);
                            }
                        }
                    });
        }

    }

}
