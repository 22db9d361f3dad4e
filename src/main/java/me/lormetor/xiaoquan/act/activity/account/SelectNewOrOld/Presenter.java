/*
 * Presenter for the identity-choice screen; it only hands its view to the base presenter.
 */
package me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;

public class Presenter extends NewBasePresenter<IView> {

	public Presenter(IView view) {
		super(view);
	}

}
