/*
 * Empty view contract for the writing screen, extending NewBaseIView.
 */
package me.lormetor.xiaoquan.act.activity.ucg.write;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView{

}
