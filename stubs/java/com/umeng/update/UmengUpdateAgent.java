/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update), which no registry serves.
 * The update service it stands for is reached through the app server stand-in: the system property
 * xiaoquan.server (a base URL) points it there, and it asks general/UnupdateVersionListGet for versions newer
 * than the installed one. Without that property there is no service: the check times out (status 3).
 * Results reach the listener on the main thread.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (updateOnlyWifi && !onWifi(context)) {
            deliver(main, context, 2, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 3;
                UpdateResponse response = null;
                try {
                    JSONArray versions = fetchNewerVersions(context);
                    if (versions != null) {
                        status = versions.isEmpty() ? 1 : 0;
                        if (status == 0) {
                            JSONObject v = versions.getJSONObject(0);
                            response = new UpdateResponse(v.getString("showName"), v.getString("info"), v.getString("downUrl"));
                        }
                    }
                } catch (Exception e) {
                    status = 3;
                }
                deliver(main, context, status, response);
            }
        }).start();
    }

    /** Offers the update; confirming downloads it through the platform's DownloadManager. */
    public static void showUpdateDialog(final Context context, final UpdateResponse info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.version)
                .setMessage(info.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(new DownloadManager.Request(Uri.parse(info.path)).setTitle(info.version));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void deliver(Handler main, final Context context, final int status, final UpdateResponse response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
                if (updateAutoPopup && status == 0) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The versions newer than the installed one, or null when the service can't be reached. */
    private static JSONArray fetchNewerVersions(Context context) throws Exception {
        String base = System.getProperty("xiaoquan.server");
        if (base == null || base.isEmpty()) {
            return null;
        }
        int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/cc/general/UnupdateVersionListGet").openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("appkey=" + URLEncoder.encode(context.getPackageName(), "UTF-8") + "&code=" + code).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
        return reply.getIntValue("code") == 0 ? reply.getJSONArray("data") : null;
    }
}
