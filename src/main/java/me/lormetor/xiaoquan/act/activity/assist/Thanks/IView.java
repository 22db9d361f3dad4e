/*
 * View contract for the thanks screen: it receives a display line and the users to list.
 */
package me.lormetor.xiaoquan.act.activity.assist.Thanks;

import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.model.dbmodel.User;

public interface IView extends NewBaseIView {
    public void updateUI(String thanksInfo, List<User> users);
}
