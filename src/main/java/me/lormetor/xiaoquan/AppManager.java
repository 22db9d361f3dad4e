/*
 * Application subclass that, at process start, publishes the application context through F and
 * starts the chat helper and the sound utility. It also holds lazily built static singletons for
 * the greenDAO master and session and for the Otto event bus. Both logout methods run
 * clearUserInfo and then swap the calling activity for the login screen; one variant passes
 * school, part, phone and password as extras. Anything that reads F.AppContext, such as
 * clearUserInfo and RelationManager, depends on onCreate having run first.
 */
package me.lormetor.xiaoquan;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chat.EMChatManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import me.lormetor.xiaoquan.act.activity.user.login.LoginActivity;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.DaoMaster;
import me.lormetor.xiaoquan.model.dbmodel.DaoSession;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Request;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.SoundUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class AppManager extends Application {
    //临时db...
    public static SQLiteDatabase db;
    //方便使用的字段
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static Bus ottoBus;

    //添加环信平台相关代码
    private static HXHelper hxSDKHelper = new HXHelper();


    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the application context rather than this object, so static code across the app
        // can reach resources and services.
        F.AppContext = getApplicationContext();
        hxSDKHelper.onInit(this);
        SoundUtil.init(getApplicationContext());
    }

    /**
     * The extras hand the previous login fields to LoginActivity; finish closes only the calling
     * activity, not the rest of the back stack.
     */
    public static void logout(Activity act, long schoolId, long partId, String phone, String password) {
        clearUserInfo();
        Intent i = new Intent(act,LoginActivity.class);
        i.putExtra("schoolId",schoolId);
        i.putExtra("partId",partId);
        i.putExtra("phone",phone);
        i.putExtra("password",password);
        act.startActivity(i);
        act.finish();
    }


    public static void logout(Activity act) {
        clearUserInfo();
        act.startActivity(new Intent(act, LoginActivity.class));
        act.finish();
    }

    /**
     * Order matters loosely: notifications, chat login, preferences, cached users, stored account
     * and in-memory lists are dropped, then the record request is posted on a worker thread while
     * the in-memory session still exists, and the in-memory account is dropped once it is sent.
     */
    public static void clearUserInfo() {
        // The request is built before any of the stores below are cleared.
        final Request record = RequestFactoryGeneral.OpenAppRecordAdd("[]", "");
        NotificationManager mNotificationManager = (NotificationManager) F.AppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        EMChatManager.getInstance().logout();
        SpUtil.clearUserSp();
        DbUser.getInstance().deleteAllUser();
        AccountManager.clear();
        RelationManager.setRelationList(null);
        CourseManager.setCourseTable(null);
        // The in-memory account still holds the session the record is sent with; it goes after.
        new Thread(new Runnable() {
            public void run() {
                Network.post(record);
                // Reloads from the storage that AccountManager.clear has already blanked, so the
                // old account leaves memory only after the post returns.
                AccountManager.updateFromSP();
            }
        }).start();
    }

    //通讯录相关
    public static DaoMaster getDaoMaster(Context context) {//获取一个在增删改查时所用的对象
        if (daoMaster == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables on a schema upgrade, so
            // stored contacts do not survive a version bump.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, F.NEW_DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {//获取一个在单表操作时所用的对象。
        if (daoSession == null) {
            // The session comes from the single master and is created once, then shared by every
            // caller.
            if (daoMaster == null) daoMaster = getDaoMaster(context);
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    //事件总线
    public static Bus getOtto() {
        // ThreadEnforcer.MAIN makes Otto throw when register, unregister or post is called off the
        // main thread.
        if (ottoBus == null) ottoBus = new Bus(ThreadEnforcer.MAIN);
        return ottoBus;
    }
}
