/*
 * Lets the presenter close the password screen when the change succeeds.
 */
package me.lormetor.xiaoquan.act.activity.user.alterpass;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void finish();
}
