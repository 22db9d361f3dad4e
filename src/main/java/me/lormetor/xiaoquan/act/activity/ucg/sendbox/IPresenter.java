package me.lormetor.xiaoquan.act.activity.ucg.sendbox;

/**
 * 我发送的主页主控制器
 *
 */
public interface IPresenter{
	
}
