/*
 * Global holder for the application context and fixed settings such as the database name and the
 * server URL. It also has helpers that read the app name and the package version through that
 * context. AppContext stays null until AppManager.onCreate assigns it, so none of these helpers
 * may run earlier.
 */
package me.lormetor.xiaoquan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

//此类中包含全局需要使用到的资源文件等...
public class F {
    public static int TerminalId = 1;
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String NEW_DB_NAME = "new_do_database";
    public static Context AppContext;

    public static final String NEW_SERVER_URL = "http://api.example/cc/";

    public static String getAppName() {
        return AppContext.getResources().getString(R.string.appName);
    }

    public static String getVersionName() {
        PackageInfo pi = null;
        try {
            pi = AppContext.getPackageManager().getPackageInfo(AppContext.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            PackageInfo pi = AppContext.getPackageManager().getPackageInfo(AppContext.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
