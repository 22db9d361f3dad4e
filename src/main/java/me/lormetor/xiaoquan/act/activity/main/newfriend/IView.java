/*
 * Callbacks the follow-list presenter uses to end the refresh, redraw rows, and start a refresh.
 */
package me.lormetor.xiaoquan.act.activity.main.newfriend;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void relationRefreshComplete();

    void relationAdapterNotify();

    void doRefreshRelation();
}
