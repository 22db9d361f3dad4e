/*
 * Callbacks the system-check presenter uses to give the screen its system list, a passed check, a
 * captcha image or a failure.
 */
package me.lormetor.xiaoquan.act.activity.account.check;

import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.model.SchoolSystem;

public interface IView extends NewBaseIView {
	void updateSystemList(List<SchoolSystem> systemDos);

	void succ();

	void showCaptcha(String url);

	void failed();
}
