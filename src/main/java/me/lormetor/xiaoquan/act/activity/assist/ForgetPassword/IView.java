/*
 * Marker view contract for the forgot-password screen, adding nothing to the base view.
 */
package me.lormetor.xiaoquan.act.activity.assist.ForgetPassword;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

}
