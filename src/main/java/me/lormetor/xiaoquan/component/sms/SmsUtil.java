/*
 * Requests an SMS captcha for a phone number and reports the outcome through CaptchaSendCallback.
 * The request carries the device's pseudo ID together with the target number. On success the
 * callback receives the response's data string, and on error it receives the error message.
 */
package me.lormetor.xiaoquan.component.sms;

import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.DoUtil;

public class SmsUtil {
    /**
     * callback must be non-null, because both result paths call it without a check.
     */
    public static void sendCaptcha(String toTel, final CaptchaSendCallback callback) {
        Network.post(RequestFactoryGeneral.SmsCaptchaSend(DoUtil.getUniquePsuedoID(), toTel), new Callback() {
            @Override
            public void onCommon(Response response, String errorMsg) {

            }

            @Override
            public void onError(Response response, String errorMsg) {
                callback.onFail(errorMsg);
            }

            @Override
            public void onSuccess(Response response, String errorMsg) {
                callback.onSuccess(response.getDataString());
            }
        });
    }

    public interface CaptchaSendCallback {
        public void onFail(String msg);

        public void onSuccess(String msg);
    }
}
