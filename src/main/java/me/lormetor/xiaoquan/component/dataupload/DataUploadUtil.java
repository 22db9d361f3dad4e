/*
 * Sends a single event: it is wrapped in a MultiActionData, so the payload is a one-element JSON
 * array string, and posted through Network.post. All three callbacks are empty, so success and
 * failure are both ignored and nothing retries.
 */
package me.lormetor.xiaoquan.component.dataupload;

import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;

public class DataUploadUtil {
    public static void uploadData(ActionData actionData){
        MultiActionData multiActionData = new MultiActionData();
        multiActionData.addActionData(actionData);
        Network.post(RequestFactoryGeneral.ActionStatisticAdd(multiActionData.toString()), new Callback() {
            @Override
            public void onCommon(Response response, String callbackCode) {

            }

            @Override
            public void onSuccess(Response response, String result) {

            }

            @Override
            public void onError(Response response, String errorCode) {

            }
        });
    }
}
