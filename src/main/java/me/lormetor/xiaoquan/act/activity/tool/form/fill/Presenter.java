/*
 * Runs the form-filling screen's three server calls: fetching a form, submitting a receipt, and
 * uploading photos. Each method shows a loading indicator on the calling thread and runs the
 * blocking network call on a new thread. It then posts the outcome back through a Handler, so the
 * view callbacks run on the thread that built the presenter. Photo upload does not submit anything
 * itself. It hands each uploaded image's returned reference to the view with uploadListAdd, and on
 * full success it calls the view's ReceiptAdd.
 */
package me.lormetor.xiaoquan.act.activity.tool.form.fill;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.ReceiptItem;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryFile;
import me.lormetor.xiaoquan.network.requst.RequestFactoryForm;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {

    public Presenter(IView iView) {
        super(iView);
    }
    /**
     * These Handlers are created by field initializers when the presenter is constructed, so they
     * bind to that thread's Looper; the no-argument Handler constructor throws if that thread has
     * no Looper.
     */
    Handler runGetFormHandler = new Handler();
    Handler runReceiptAddHandler = new Handler();
    Handler photoAddHandler = new Handler();
    public void runGetForm(final Long formId){
        getView().showLoading("正在拉取表单信息");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network.post blocks until the server answers, which is why it runs on this
                // worker thread and not the caller's.
                final Response response = Network.post(RequestFactoryForm.FormGet(formId));
                Log.v("gaoshenmegui",response.getDataString());
                // Each branch posts its own Runnable, so the view is only touched from the
                // Handler's thread.
                if (response.isSucc()) {
                    runGetFormHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().stopLoading();
                            getView().showToast(response.getTip());
                            // The raw data string goes to the view unparsed; parsing the form is
                            // left to updateUI.
                            getView().updateUI(response.getDataString());
                        }
                    });
                }else{
                    runGetFormHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().showToast(response.getTip(),"拉取表单出错");
                            getView().stopLoading();
                        }
                    });
                }
            }
        }).start();
    }
    
    public void runReceiptAdd(final Long formId, List<ReceiptItem> list){
        // The list is serialised on the caller's thread before the worker starts, so the request
        // body is fixed as a String at this point.
        final String itemList = JsonUtil.list2JsonSerial(list);
        getView().showLoading("正在提交请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = Network.post(RequestFactoryForm.ReceiptAdd(formId,itemList));
                if (response.isSucc()) {
                    runReceiptAddHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().stopLoading();
                            getView().showToast(response.getTip(), "提交成功");
                            // The success body must be a numeric receipt id, because Long.valueOf
                            // throws on anything else.
                            getView().gotoReceipt(Long.valueOf(response.getDataString()));
                        }
                    });
                }else{
                    runReceiptAddHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().stopLoading();
                            getView().showToast(response.getTip(),"提交失败，请检查网络");
                        }
                    });
                }
            }
        }).start();
    }
    
    public void runPhotoAdd(final List<String> pathList){
        getView().showLoading("正在提交请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Stays null for an empty list, which is reported as a failure below.
                Response response =null;

                //处理图片
                for(int i = 0;i<pathList.size();i++){
                    // Each path is compressed into a bitmap, then written back out to a file,
                    // before it is uploaded.
                    String imagePath = pathList.get(i);
                    BmpUtil.DefinationLevel dLevel = BmpUtil.DefinationLevel.int2enum(2);
                    String file = "";
                    try {
                        Bitmap bmp = BmpUtil.compressImageFromFile(imagePath,dLevel);
                        file = BmpUtil.compressBmpToFile(bmp,dLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Images upload one at a time in list order, each as its own request.
                    response = Network.uploadFile(RequestFactoryFile.UploadFormReceiptImage(file));
                    if(response.isSucc()){
                        // The first element of the returned JSON array is taken as this image's
                        // reference. It is passed to uploadListAdd straight from the worker
                        // thread, not through the Handler.
                        JSONArray jsonArray= JsonUtil.string2JArray(response.getDataString());
                        Log.v("gaoniini",jsonArray.get(0)+"");
                        getView().uploadListAdd(jsonArray.get(0)+"");
                    } else {
                        // Leaving the loop here keeps the failed response in response for the
                        // check below.
                        break;
                    }
                }
                // Uploading stops at the first failure, so the last response reflects every
                // upload.
                if (response!=null && response.isSucc()) {
                    photoAddHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().ReceiptAdd();
                        }
                    });
                } else {
                    // The response is copied into a final local because the anonymous Runnable
                    // cannot capture response, which the loop reassigns.
                    final Response failed = response;
                    photoAddHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().stopLoading();
                            // An empty path list leaves failed null, so an empty tip is shown
                            // alongside the default text.
                            getView().showToast(failed == null ? "" : failed.getTip(), "图片上传失败");
                        }
                    });
                }
            }
        }).start();
    }
}
