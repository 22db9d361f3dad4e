/*
 * Stand-in for the Easemob chat SDK 2.x class EMGroupManager. Groups live in the in-process
 * server (see EMChatManager), so there is nothing to load.
 */
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
