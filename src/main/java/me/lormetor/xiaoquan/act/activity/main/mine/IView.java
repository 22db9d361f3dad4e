/*
 * Callbacks the account screen presenter uses to drive its fragment's view.
 */
package me.lormetor.xiaoquan.act.activity.main.mine;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

	void onPullDownRefreshComplete();

	void updateUI();

	void doRefreshing();
	
	void gotoSetting();
}
