/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener (com.umeng.update), which no registry serves.
 * Status: 0 update available, 1 no update, 2 not on wifi, 3 time-out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
