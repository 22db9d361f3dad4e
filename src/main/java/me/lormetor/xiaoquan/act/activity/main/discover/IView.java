/*
 * Screen callbacks the discover Presenter calls to redraw and to end pull-down refresh.
 */
package me.lormetor.xiaoquan.act.activity.main.discover;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

    void updateUI();

    void doRefreshing();

    void onPullDownRefreshComplete();
}
