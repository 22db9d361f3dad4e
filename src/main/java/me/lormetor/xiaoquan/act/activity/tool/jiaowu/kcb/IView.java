/*
 * Contract the course table presenter drives: redraw from a table, prompt for a password, and
 * store the password or info.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.model.CourseTable;

public interface IView extends NewBaseIView {
    /**
     * 更新界面
     */
    void updateUI(final CourseTable ct);

    /**弹出输入密码的框，此时要停止刷新UI*/
    void showFillPasswordDialog();


    /**保存密码到SP*/
    void savePassword(String password);

    void saveInfoToSP(String info);
}
