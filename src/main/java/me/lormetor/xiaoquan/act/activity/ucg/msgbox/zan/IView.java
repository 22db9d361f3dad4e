/*
 * Callbacks ZanActivity gives its Presenter for redraws, pull completion and the list footer.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox.zan;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment{

	void myNotify();

	void pullDownComplete();

	void pullUpComplete();

	void showNoMoreData(String string);
	
}
