/*
 * Callbacks the follow Presenter drives: rebinding the list, starting a refresh, and ending
 * pull-down or pull-up refresh.
 */
package me.lormetor.xiaoquan.act.activity.user.follow;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void notifyDataChanged();
    public void updateUI();
    public void doRefreshing();

    void onPullDownRefreshComplete();

    void onPullUpRefreshComplete();

    void setListviewPullLoadEnabled(boolean enable);
}
