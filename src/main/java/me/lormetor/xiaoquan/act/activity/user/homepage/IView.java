/*
 * Callbacks the presenter makes on the homepage view: data changes, the end of pull refreshes, UI
 * redraws, pull-load toggling and starting a refresh.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment
{
    void notifyDataChanged();

    void onPullUpRefreshComplete();

    void onPullDownRefreshComplete();

    void updateUI();

    void setListviewPullLoadEnabled(boolean enable);

    void doRefreshing();
}
