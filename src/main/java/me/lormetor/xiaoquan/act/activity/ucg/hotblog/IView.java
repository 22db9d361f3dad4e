/*
 * Lets the hot blog Presenter redraw the list, toggle loading and end a pull refresh.
 */
package me.lormetor.xiaoquan.act.activity.ucg.hotblog;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment {
	void updateUI();
	void showLoading(boolean isShow);
	void onPullDownRefreshComplete();
}
