/*
 * View callbacks for the message box screen, adding list refresh, paging and no-more-data signals
 * to the fast comment methods.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment{
	void notifyDataChanged();
	void onPullDownRefreshComplete();
	void onPullUpRefreshComplete();
	void showNoMoreData(String info);
    void doRefreshing();
}
