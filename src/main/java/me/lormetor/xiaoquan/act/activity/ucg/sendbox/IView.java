package me.lormetor.xiaoquan.act.activity.ucg.sendbox;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

/**
 * 我发送的主页主页面用户界面
 *
 */
public interface IView extends NewBaseIView{
	
}
