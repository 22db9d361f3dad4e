/*
 * Empty view contract for the identity-choice screen, adding nothing to its base.
 */
package me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

}
