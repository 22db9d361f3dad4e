/*
 * Loads the course table, either for the signed-in user or with a password, captcha and cookie the
 * user supplies. Both request paths handle success the same way. They replace the shared
 * CourseManager table, save it to SharedPreferences and the course database, redraw the view, and
 * post a CourseListUpdateEvent so other listeners can reload. getTitle and getCurrentWeekNo derive
 * the header text from the table's start date.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.os.Handler;

import java.util.Calendar;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.CourseListUpdateEvent;
import me.lormetor.xiaoquan.model.CourseTable;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    /**
     * The week shown in the title; it stays 0 until something sets it.
     */
    int chooseWeek = 0;
    boolean debugMode = false;

    /**
     * Read fresh on every call, so the steps after setCourseTable in the success handlers see
     * whatever CourseManager now holds.
     */
    public CourseTable getCourseTable() {
        return CourseManager.getInstance();
    }

    public int getCurrentWeekNo() {
        long now = Calendar.getInstance().getTimeInMillis();
        long start = getCourseTable().getStartDate();
        // Whole weeks since the start date, plus one. Ten days after the start gives 10/7 = 1, so
        // week 2, and the start day itself is week 1. Before the start date, integer division
        // truncates toward zero, so up to six days early still yields week 1.
        return (int) ((now - start) / 1000 / 60 / 60 / 24 / 7) + 1;
    }

    public Presenter(IView view) {
        super(view);
    }

    public String getTitle() {
        String title = "";
        // An empty table shows the plain title instead of a week number.
        if (getCourseTable().getCourseList().size() > 0) {
            title = "第" + chooseWeek + "周";
            if (chooseWeek == getCurrentWeekNo()) {
                title += "(当前周)";
            }
        } else {
            title = "课程表";
        }
        return title;
    }

    public void oncreate() {
        // The view is first drawn from whatever is cached; only an empty table also triggers a
        // network fetch.
        if (getCourseTable().getCourseList().size() == 0) {
            getView().updateUI(getCourseTable());
            runGetCourseByUID();
        } else {
            getView().updateUI(getCourseTable());
        }
    }

    /**
     * 填密码
     */
    public void runGetCourseByFun(final String password,
                                  final String captcha, final String ext, final String cookie,
                                  final JiaowuPasswordDialog.ConfirmResponseCallback confirmResponseCallback) {
        debugMode = false;
        confirmResponseCallback.onLoading("正在获取成绩");
        Network.post(RequestFactoryCourse.CourseTableGet(AccountManager.getFunId(), password, captcha, ext, cookie),
                new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response response, String tip) {
                        getView().showToast(tip);
                    }

                    @Override
                    public void onError(Response response, String tip) {
                        // Code 1 means a wrong password. Code 5 carries a new captcha path, cookie
                        // and ext for the dialog to retry with. Any other code is reported as a
                        // general failure.
                        if (response.getCode() == 1) {
                            confirmResponseCallback.onPasswordWrong();
                        } else if (response.getCode() == 5) {
                            final String mcapthcaUrl = response.getDataJobj().getStringValue("path");
                            final String mcookie = response.getDataJobj().getStringValue("cookie");
                            final String mExt = response.getDataJobj().getStringValue("ext");
                            confirmResponseCallback.onCaptchaWrong(mcapthcaUrl, mExt, mcookie);
                        } else {
                            confirmResponseCallback.onNormalWrong();
                        }
                    }

                    @Override
                    public void onSuccess(Response response, String tip) {
                        // The dialog is told first, then the table is replaced. save2SP, the
                        // database save and updateUI all read the table through getCourseTable, so
                        // they must run after setCourseTable.
                        confirmResponseCallback.onSucc(password);
                        CourseManager.setCourseTable(
                                JsonUtil.Json2T(response.getDataString(), CourseTable.class, new CourseTable()));
                        CourseManager.save2SP();
                        DbCourse.getInstance().saveList(getCourseTable().getCourseList());
                        getView().updateUI(getCourseTable());
                        AppManager.getOtto().post(new CourseListUpdateEvent());
                    }
                });
    }

    /**
     * 不填密码，直接按当前用户获取课程表
     */
    public void runGetCourseByUID() {
        // The loading indicator shown here is stopped in onCommon. Any error instead opens the
        // password dialog.
        getView().showLoading("正在刷新");
        Network.post(RequestFactoryCourse.CourseTableGet(),
                new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response response, String tip) {
                        getView().stopLoading();
                        getView().showToast(tip);
                    }

                    @Override
                    public void onError(Response response, String tip) {
                        getView().showFillPasswordDialog();
                    }

                    @Override
                    public void onSuccess(Response response, String tip) {
                        // Same replace-then-save order as the password path, for the same reason.
                        CourseManager.setCourseTable(
                                JsonUtil.Json2T(response.getDataString(), CourseTable.class, new CourseTable()));
                        CourseManager.save2SP();
                        DbCourse.getInstance().saveList(getCourseTable().getCourseList());
                        getView().updateUI(getCourseTable());
                        AppManager.getOtto().post(new CourseListUpdateEvent());
                    }
                });
    }

}
