/*
 * Screen callbacks the editinfo Presenter uses to show the department-major chooser and to redraw.
 */
package me.lormetor.xiaoquan.act.activity.user.editinfo;

import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.model.SchoolDept;

public interface IView extends NewBaseIView {
    void showDepartMajorChooseDialog(List<SchoolDept> departMajorList);
    void updateUI();
}
