/*
 * Calls the welcome presenter makes on its screen: start image, skip button, routing to guide,
 * login or main, and an update check.
 */
package me.lormetor.xiaoquan.act.activity.premain.welcome;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

    void showStartScreen(String imageFileName);

    void showSkipButton(boolean needShowSkipBtn);

    //跳转登录页
    void gotoEntrance();

    //跳转app
    void gotoMain();

    void gotoGuide();

    void showUpdate();
}
