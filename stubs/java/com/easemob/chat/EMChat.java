/*
 * Stand-in for the Easemob chat SDK 2.x class EMChat. The in-process chat needs no
 * initialisation; init and setAppInited may be called or not.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setAppInited() {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser != null;
    }
}
