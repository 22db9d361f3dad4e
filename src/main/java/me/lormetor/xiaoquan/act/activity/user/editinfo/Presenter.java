/*
 * Drives the profile-edit screen through IView. It fetches the department and major list for a
 * chooser, and it posts profile and sex changes built from the current account user. Head and
 * background images change in two steps: a compressed local file is uploaded, then the first URL
 * the upload returns is posted. Image updates write the server's returned user into DbUser, the
 * account manager and shared preferences before the view refreshes, while profile and sex updates
 * only refresh the view. Each request gets a new Handler() bound to the calling thread's Looper,
 * so every method must run on a thread that has one, such as the main thread.
 */
package me.lormetor.xiaoquan.act.activity.user.editinfo;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.SchoolDept;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryFile;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    /**
     * Filled only by getDepMajList's success callback and passed straight to the chooser dialog.
     * It is null until that request first succeeds.
     */
    List<SchoolDept> departMajorList;

    public Presenter(IView iView) {
        super(iView);
    }

    public void getDepMajList() {
        getView().showLoading("正在拉取用户信息");
        // The request is keyed by the account's user type and school id, so the list returned
        // depends on those two account values.
        Network.post(RequestFactoryGeneral.SchoolDeptGet(AccountManager.getUser().getUserType(), AccountManager.getUser().getSchoolId()),
                new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response resp, String errMsg) {
                        getView().stopLoading();
                        getView().showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(Response resp, String errMsg) {
                        departMajorList = JsonUtil.string2List(resp.getDataString(), SchoolDept.class);
                        getView().showDepartMajorChooseDialog(departMajorList);
                    }

                    @Override
                    public void onError(Response resp, String errMsg) {
                    }
                });
    }

    public void changeInfomation() {
        // Every field is read from AccountManager.getUser(), not from the view, so callers must
        // first write the new values onto the account user. Success only calls updateUI, and the
        // reply body is not stored.
        Network.post(RequestFactoryUser.UserUpdate(AccountManager.getUser().getNickName(), AccountManager.getUser().getIntro(),
                AccountManager.getUser().getLoveState(), 1, AccountManager.getUser().getDepId(), AccountManager.getUser().getMajId(),
                AccountManager.getUser().getHometown(), AccountManager.getUser().getHobby(), AccountManager.getUser().getEnrDate(), AccountManager.getUser().getConstel()),
                new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response resp, String errMsg) {
                        getView().showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(Response resp, String errMsg) {
                        getView().updateUI();
                    }

                    @Override
                    public void onError(Response resp, String errMsg) {
                    }
                });
    }

    public void changeSex() {
        // As in changeInfomation, the sex value is read from the account user, which the caller
        // must already have changed.
        Network.post(RequestFactoryUser.updateSex(AccountManager.getUser().getSex()),
                new Handler(), new Callback() {

                    @Override
                    public void onCommon(Response resp, String errMsg) {
                        getView().showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(Response resp, String errMsg) {
                        getView().updateUI();
                    }

                    @Override
                    public void onError(Response resp, String errMsg) {
                    }
                });
    }

    public void changeHead(String localPath) {
        getView().showLoading("正在上传头像");
        String file = "";
        try {
            // Loads the image at localPath and writes it back out as a file at the STANDARD level.
            // The returned path becomes the upload file.
            Bitmap bmp = BmpUtil.compressImageFromFile(localPath, BmpUtil.DefinationLevel.STANDARD);
            file = BmpUtil.compressBmpToFile(bmp, BmpUtil.DefinationLevel.STANDARD);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalFile = file;
        Network.uploadFile(RequestFactoryFile.UploadHead(finalFile),
                new Handler(), new Callback() {

                    @Override
                    public void onCommon(Response resp, String errMsg) {
                        Presenter.this.getView().stopLoading();
                    }

                    @Override
                    public void onSuccess(Response resp, String errMsg) {
                        // The upload reply's data string is passed on unparsed, and UserUpdateHead
                        // turns it into the URL list.
                        UserUpdateHead(resp.getDataString());
                    }

                    @Override
                    public void onError(Response resp, String errMsg) {
                        getView().showToast(errMsg, "上传图片失败");
                    }
                });
    }

    public void UserUpdateHead(String url) {
        // Parses url through JsonUtil.string2List into a list of strings and sends only its first
        // entry, so the upload reply must hold at least one URL. For example, a reply with two
        // URLs posts the first and ignores the second.
        Network.post(RequestFactoryUser.UserUpdateHead(JsonUtil.string2List(url, String.class).get(0)), new Handler(), new Callback() {

            @Override
            public void onCommon(Response resp, String errMsg) {
                Presenter.this.getView().stopLoading();
            }

            @Override
            public void onSuccess(Response resp, String errMsg) {
                getView().showToast(errMsg, "更换头像成功");
                // The server's returned user replaces the account user wholesale. It is saved in
                // DbUser and persisted with saveToSP before the view redraws.
                User user = JsonUtil.Json2T(resp.getDataString(), User.class, new User());
                DbUser.getInstance().saveUser(user);
                AccountManager.getInstance().setUser(user);
                AccountManager.saveToSP();
                getView().updateUI();
            }

            @Override
            public void onError(Response resp, String errMsg) {
                getView().showToast(errMsg, "更换头像失败");
            }
        });
    }

    public void changeBackground(String localPath) {
        getView().showLoading("正在上传背景图");
        String file = "";
        try {
            Bitmap bmp = BmpUtil.compressImageFromFile(localPath, BmpUtil.DefinationLevel.STANDARD);
            file = BmpUtil.compressBmpToFile(bmp, BmpUtil.DefinationLevel.STANDARD);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalFile = file;
        // Same compress-then-upload sequence as changeHead, except that the request comes from
        // UploadBackGround and success continues in UserUpdateBackground.
        Network.uploadFile(RequestFactoryFile.UploadBackGround(finalFile),
                new Handler(), new Callback() {

                    @Override
                    public void onCommon(Response resp, String errMsg) {
                        Presenter.this.getView().stopLoading();
                    }

                    @Override
                    public void onSuccess(Response resp, String errMsg) {
                        UserUpdateBackground(resp.getDataString());

                    }

                    @Override
                    public void onError(Response resp, String errMsg) {
                        getView().showToast(errMsg, "上传图片失败");
                    }
                });
    }

    public void UserUpdateBackground(String url) {
        // Takes the first entry of the upload reply's string list as the background URL, with the
        // same at-least-one-entry requirement as UserUpdateHead.
        Network.post(RequestFactoryUser.UserUpdateBackground(JsonUtil.string2List(url, String.class).get(0)), new Handler(), new Callback() {
            @Override
            public void onCommon(Response resp, String errMsg) {
                Presenter.this.getView().stopLoading();
            }

            @Override
            public void onSuccess(Response resp, String errMsg) {
                getView().showToast(errMsg, "更换背景成功");
                DbUser.getInstance().saveUser(JsonUtil.Json2T(resp.getDataString(), User.class, new User()));
                // After the toast, the returned user is saved, set as the account user and
                // persisted with saveToSP, then updateUI redraws, in the same order as
                // UserUpdateHead.
                User user = JsonUtil.Json2T(resp.getDataString(), User.class, new User());
                DbUser.getInstance().saveUser(user);
                AccountManager.getInstance().setUser(user);
                AccountManager.saveToSP();
                getView().updateUI();
            }

            @Override
            public void onError(Response resp, String errMsg) {
                getView().showToast(errMsg, "更换背景失败");
            }
        });
    }
}
