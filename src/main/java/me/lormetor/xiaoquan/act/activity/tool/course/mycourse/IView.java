/*
 * Callbacks the course-list presenter uses to drive the screen's pull-to-refresh list and to
 * switch it between the empty and filled states.
 */
package me.lormetor.xiaoquan.act.activity.tool.course.mycourse;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

	/** 提示正在刷新*/
	void doRefreshing();
	/** 列表刷新 */
	public void notifyDataChanged();
	//设置listview是否可以上拉加载
	void setListviewPullLoadEnabled(boolean enabled);

	//上拉加载完成
	void onPullUpRefreshComplete();
	//下拉刷新完成
	void onPullDownRefreshComplete();
	//更新所有界面元素
	void updateUI();
}
