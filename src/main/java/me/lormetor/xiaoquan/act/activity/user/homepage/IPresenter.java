package me.lormetor.xiaoquan.act.activity.user.homepage;

/**
 * Presenter contract for the homepage; it declares no members.
 */
public interface IPresenter
{


}
