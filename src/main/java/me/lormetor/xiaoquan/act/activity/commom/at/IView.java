package me.lormetor.xiaoquan.act.activity.commom.at;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

/**
 * Lets the screen return its selection and refresh search results.
 */
public interface IView extends NewBaseIView {
    public void myFinish();

    public void notifydatachange();
}
