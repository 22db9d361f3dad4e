/*
 * Stand-in for the Easemob chat SDK 2.x interface EMCallBack: the result of a login or a send.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String msg);

    void onProgress(int progress, String status);
}
