/*
 * Presenter for the writing screen; only hands its view to NewBasePresenter.
 */
package me.lormetor.xiaoquan.act.activity.ucg.write;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;

public class Presenter extends NewBasePresenter<IView> {
	public Presenter(IView iView) {
		super(iView);
	}
}
