/*
 * Callbacks the login Presenter uses to move between screens and to prefill the login fields.
 */
package me.lormetor.xiaoquan.act.activity.user.login;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

    void gotoMain();

    void gotoRegister();

    void gotoCaptchLogin();

    void fillEditText(String name, String password);
}
