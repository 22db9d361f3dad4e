/*
 * View contract for the request-detail screen; it receives the loaded form and receipt together.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.Receipt;

public interface IView extends NewBaseIView{

    void updateUI(Form form,Receipt receipt);

}
