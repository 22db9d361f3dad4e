/*
 * Reports the current connection type by asking ConnectivityManager, through the app-wide
 * F.AppContext, about the mobile and Wi-Fi networks. Any exception gives NONE.
 */
package me.lormetor.xiaoquan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.lormetor.xiaoquan.F;

public class NetworkUtil {
    public static enum NetState{
        WIFI,MOBILE,NONE
    }
    /**
     * Mobile is checked first, so it wins when both mobile and Wi-Fi are connected or connecting.
     */
    public static NetState CheckNetworkState() {
        try {
            ConnectivityManager cm = (ConnectivityManager)F.AppContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // devices without a mobile radio report no mobile network info
            NetworkInfo gprsInfo = cm.getNetworkInfo(0);
            // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI.
            NetworkInfo wifiInfo = cm.getNetworkInfo(1);
            NetworkInfo.State gprs = gprsInfo != null ? gprsInfo.getState() : null;
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

            if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING)
                return NetState.MOBILE;
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
                return NetState.WIFI;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NetState.NONE;
    }
}
