/*
 * Callbacks the collection presenter uses to redraw the list and end refresh animations.
 */
package me.lormetor.xiaoquan.act.activity.ucg.mycollect;

import me.lormetor.xiaoquan.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment {

    public void updateUI();

    public void onPullDownRefreshComplete();

    public void onPullUpRefreshComplete();

}
