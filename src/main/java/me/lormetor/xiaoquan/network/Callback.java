package me.lormetor.xiaoquan.network;

/**
 * Reply listener: onCommon runs for every reply first, then exactly one of onSuccess and onError,
 * chosen by Response.isSucc(). tip is Response.getTip(), never null.
 */
public interface Callback {
    void onSuccess(Response response, String tip);

    void onError(Response response, String tip);

    void onCommon(Response response, String tip);
}
