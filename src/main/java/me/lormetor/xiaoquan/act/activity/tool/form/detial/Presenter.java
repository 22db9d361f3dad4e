/*
 * Loads a receipt and then the form it refers to on a background thread, and hands both to the
 * view through a handler. When both requests succeed, the form's item list is stored in
 * formItemList before updateUI runs. If either request fails, the loading indicator stops and the
 * server tip is shown with a fallback message.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.detial;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.model.FormItem;
import me.lormetor.xiaoquan.model.Receipt;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryForm;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView>{

    List<FormItem> formItemList=new ArrayList<>();
    /**
     * Created together with the presenter, so posted work runs on that thread's looper. The
     * activity creates the presenter in onCreate, which is the main thread.
     */
    Handler receiptHandler = new Handler();

    public Presenter(IView iView) {
        super(iView);
    }

    //先获取回执，再用回执中的formId获取申请单格式，两者一起用于显示
    public void runGetReceipt(final Long receiptId){
        getView().showLoading("请稍后");
        // Both blocking requests run one after the other on this thread, because the form id comes
        // from the parsed receipt.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response re=Network.post(RequestFactoryForm.ReceiptGet(receiptId));
                if (re.isSucc()){
                    final Receipt receipt=JsonUtil.Json2T(re.getDataString(),Receipt.class,new Receipt());
                    //申请单的FormItem列表与回执的ReceiptItem列表对应，用于显示各项内容
                    final Response re_form=Network.post(RequestFactoryForm.FormGet(receipt.getFormId()));
                    if(re_form.isSucc()){
                        final Form form=JsonUtil.Json2T(re_form.getDataString(),Form.class,new Form());
                        // Assigned before the post, so FormDetailActivity.updateUI reads the new
                        // list rather than the empty initial one.
                        formItemList=form.getItemList();
                        receiptHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopLoading();
                                getView().showToast(re_form.getTip());
                                getView().updateUI(form,receipt);
                            }
                        });
                    } else {
                        receiptHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().stopLoading();
                                getView().showToast(re_form.getTip(),"获取申请单失败");
                            }
                        });
                    }
                }

                else  {
                    receiptHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().stopLoading();
                            getView().showToast(re.getTip(),"获取回执失败");
                        }
                    });
                }
            }
        }).start();

    }


}
