/*
 * Calls the Presenter makes on the detail screen, on top of the fast-comment contract: refresh
 * indicators, list redraw, closing and scrolling to the end.
 */
package me.lormetor.xiaoquan.act.activity.ucg.detial;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment {
    public abstract void doRefreshing();

    public abstract void onPullDownRefreshComplete();

    public abstract void onPullUpRefreshComplete();

    public abstract void notifyDataChanged();

    public abstract void finish();

    public abstract void scrollToEnd();
}
