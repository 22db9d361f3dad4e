/*
 * View contract for registration, adding the callback the presenter invokes once sign-up succeeds.
 */
package me.lormetor.xiaoquan.act.activity.account.register;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void gotoIdentity();
}
