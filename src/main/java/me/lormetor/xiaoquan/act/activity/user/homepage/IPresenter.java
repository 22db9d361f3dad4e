/*
 * Lets the homepage view reload and read the shown user, the blog-loading state and a list of
 * operation strings.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import java.util.ArrayList;

import me.lormetor.xiaoquan.model.dbmodel.User;

/**
 * Presenter contract for the homepage.
 */
public interface IPresenter
{
    void reloadPerson();

    User getPerson();

    boolean isLoadingBlog();

    ArrayList<String> getOperateList();
}
