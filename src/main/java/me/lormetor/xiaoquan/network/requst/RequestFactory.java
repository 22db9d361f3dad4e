/*
 * Builds each Request by joining the fixed server prefix with an endpoint path, pairing it with an
 * encryption type and a fresh empty HashMap of parameters.
 */
package me.lormetor.xiaoquan.network.requst;

import java.util.HashMap;

import me.lormetor.xiaoquan.network.EncryptType;
import me.lormetor.xiaoquan.network.Request;

public class RequestFactory {
    public static final String newUrlPrefix = "https://api.campus.example/cc/";

    public static Request createNewRequest(String uri, EncryptType encryptType) {
        return new Request(newUrlPrefix + uri, encryptType, new HashMap<String, String>());
    }
}
