/*
 * Lets the presenter open the main screen after login succeeds.
 */
package me.lormetor.xiaoquan.act.activity.user.codeLogin;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

    void gotoMain();
}
