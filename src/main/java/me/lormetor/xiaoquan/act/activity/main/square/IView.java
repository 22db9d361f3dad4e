/*
 * View side of the square feed presenter; pageIndex and position name one of its three tabs, 0 to
 * 2, and comment-box callbacks come from IViewFastComment.
 */
package me.lormetor.xiaoquan.act.activity.main.square;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment {

    void onPullDownRefreshComplete(int pageIndex);

    void onPullUpRefreshComplete(int pageIndex);

    void doRefreshing(int position);

    void notifyDataChanged(int position);

    void gotoMsgbox();

    void showMainTab(boolean isShow);
}
