/*
 * Topic detail screen contract: fast comments, list refresh, and ending both pull-to-refresh
 * indicators.
 */
package me.lormetor.xiaoquan.act.activity.ucg.topicdetial;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment{

	//更新UI
	public void updateUI();
	
	public void onPullUpRefreshComplete();
	
	public void onPullDownRefreshComplete();
}
