/*
 * Callbacks letting the topic presenter redraw the page and close the refresh header.
 */
package me.lormetor.xiaoquan.act.activity.ucg.mytopic;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

    public void onPullDownRefreshComplete();

    public void updateUI();
}
