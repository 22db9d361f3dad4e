/*
 * Operations FormFillActivity exposes to its Presenter: render the form, submit, record upload
 * URLs, open the receipt.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill;

import me.lormetor.xiaoquan.act.base.NewBaseIView;

public interface IView extends NewBaseIView{
    void ReceiptAdd();
    void uploadListAdd(String uploadUrl);
    void gotoReceipt(Long receiptId);
    void updateUI(String formString);
}
