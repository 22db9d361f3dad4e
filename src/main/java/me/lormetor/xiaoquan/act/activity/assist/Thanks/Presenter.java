/*
 * Loads the thanks data from AppConfig and pushes it to the view in one call. The user list is
 * parsed from a JSON string, and the group number is appended to a fixed label.
 */
package me.lormetor.xiaoquan.act.activity.assist.Thanks;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {
    List<User> users = new ArrayList<>();

    public Presenter(IView iView) {
        super(iView);
    }

    public void getInfomation() {
        // Replaces the initial empty list with the parsed one.
        users = JsonUtil.string2List(AppConfig.getInstance().getThankUserList(), User.class);
        getView().updateUI("我们的校圈用户群号是：" + AppConfig.getInstance().getQqGroupNumber(), users);
    }
}
