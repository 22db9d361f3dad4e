/*
 * Callbacks the bind-phone Presenter makes into its screen.
 */
package me.lormetor.xiaoquan.act.activity.assist.bindphone;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView{

    void updateUI();


    void showChangePhone();

    void succ();
}
