/*
 * Callbacks the news presenter drives on its screen: redraw the list, start or finish pull
 * refreshes, and toggle pull-up loading.
 */
package me.lormetor.xiaoquan.act.activity.tool.news;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void updateUI();

    void doRefreshing();

    void notifyDataChanged();

    void setListviewPullLoadEnabled(boolean value);

    void onPullUpRefreshComplete();

    void onPullDownRefreshComplete();
}
