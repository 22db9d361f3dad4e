/*
 * Shows prompt dialogs for users whose student identity has not been verified yet. Each dialog has
 * a dismiss button and a button that opens SystemCheckActivity to start verification.
 */
package me.lormetor.xiaoquan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import me.lormetor.xiaoquan.act.activity.account.check.SystemCheckActivity;

public class DialogUtil {

    /**
     * Asks the user to verify their student identity to unlock more features; ctx must be able to
     * host a dialog, which normally means an Activity.
     */
    public static void popURGuest(final Context ctx) {
        new AlertDialog.Builder(ctx).setTitle("提示").setMessage("为了享受到更丰富的功能，请先验证你的学生身份.").setNegativeButton("我知道了", null).setPositiveButton("去验证身份", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ctx.startActivity(new Intent(ctx, SystemCheckActivity.class));
            }
        }).show();
    }

    /**
     * Same flow as popURGuest, but the message says the service needs the student number.
     */
    public static void popURGuestStuId(final Context ctx) {
        new AlertDialog.Builder(ctx).setTitle("提示").setMessage("该项服务需要您的学号，请先进行验证把学号告诉我们").setNegativeButton("我知道了", null).setPositiveButton("去验证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ctx.startActivity(new Intent(ctx, SystemCheckActivity.class));
            }
        }).show();
    }
}
