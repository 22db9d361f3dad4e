/*
 * Gathers small app helpers: screen navigation with custom transition animations, version lookups,
 * tip display, a pop-in scale animation, a sleep wrapper and a device-derived ID. The showToast
 * overloads share one decision: tip type 2 becomes a dialog, type 1 becomes a toast. The text
 * overload first parses its string as a JSON Tip and shows the raw text only when the type is
 * neither.
 */
package me.lormetor.xiaoquan.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Random;
import java.util.UUID;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.Tip;

public class DoUtil {
    private static final String TAG = DoUtil.class.getSimpleName();

    /**
     * Casts ctx to Activity, so passing an application context throws ClassCastException; the
     * transition must be overridden right after starting the activity to take effect.
     */
    public static void startActivityNiuB(Context ctx, Intent intent) {
        ((Activity) ctx).startActivity(intent);
        ((Activity) ctx).overridePendingTransition(R.anim.act_in, R.anim.nothing);
    }

    /**
     * Finishes the activity and pairs the exit with the act_out animation, the mirror of
     * startActivityNiuB.
     */
    public static void finish(Context ctx) {
        ((Activity) ctx).finish();
        ((Activity) ctx).overridePendingTransition(R.anim.nothing, R.anim.act_out);
    }

    public static void startActivityNiuB(Context ctx, Intent intent, int requestCode) {
        ((Activity) ctx).startActivityForResult(intent, requestCode);
        ((Activity) ctx).overridePendingTransition(R.anim.act_in, R.anim.nothing);
    }

    /**
     * Reads versionCode from the package manager through the app-wide F.AppContext; returns 0 if
     * the lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = F.AppContext.getPackageManager().getPackageInfo(F.AppContext.getPackageName(), 0);
            versionCode = pi.versionCode;    //版本号
        } catch (Exception e) {
            e.printStackTrace();
        }return versionCode;
    }

    /**
     * Taken from the versionName string resource, not from the package manager.
     */
    public static String getVersionName(Context context) {
        return context.getResources().getString(R.string.versionName);
    }

    public static String getRandomHintForWrite(Context ctx) {
        String[] hints = ctx.getResources().getStringArray(R.array.BlogWriteHintList);
        // An empty BlogWriteHintList array would make nextInt(0) throw IllegalArgumentException.
        return hints[(new Random()).nextInt(hints.length)];
    }

    /**
     * A null context, a null text or an empty text shows nothing.
     */
    public static void showToast(Context ctx, String text) {
        if(ctx == null){

        }else if(text == null){

        }else if(text.length() <= 0){

        }else{
            // The text is parsed as a JSON Tip, with a fresh Tip passed as the fallback, so a
            // plain message depends on that fallback's type to reach the raw-text branch below.
            Tip tip = JsonUtil.Json2T(text,Tip.class,new Tip());
            if(tip.getTipType() == 2){
                if(tip.getText().length() > 0){
                    new AlertDialog.Builder(ctx)
                            .setMessage(tip.getText())
                            .setPositiveButton("好的", null)
                            .create()
                            .show();
                }
            }else if(tip.getTipType() == 1){
                if(tip.getText().length() > 0){
                    Toast.makeText(ctx,tip.getText(),Toast.LENGTH_SHORT).show();
                }
            }else{
                Log.e(TAG,"text == "+text);
                Toast.makeText(ctx,text,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * toast must not be null, since its length is read; an empty toast falls back to def.
     */
    public static void showToast(Context ctx, String toast, String def) {
        if(toast.length() > 0){
            DoUtil.showToast(ctx,toast);
        }else{
            DoUtil.showToast(ctx,def);
        }
    }

    /**
     * Same type 2 and type 1 handling as the string overload, but any other type, a null tip or an
     * empty text shows nothing.
     */
    public static void showToast(Context ctx, Tip tip) {
        if (tip != null) {
            if (tip.getTipType() == 2) {
                if (tip.getText().length() > 0) {
                    new AlertDialog.Builder(ctx)
                            .setMessage(tip.getText())
                            .setPositiveButton("好的", null)
                            .create()
                            .show();
                }
            } else if (tip.getTipType() == 1) {
                if (tip.getText().length() > 0) {
                    Toast.makeText(ctx, tip.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static void addAnimation(View view) {
        // Fourteen keyframes grow the view from half size, overshoot to 1.3, then settle back at
        // 1.0.
        float[] vaules = new float[] {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f };
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", vaules),
                ObjectAnimator.ofFloat(view, "scaleY", vaules)
        );
        // Both axes share the same 150 ms AnimatorSet, so the view scales evenly.
        set.setDuration(150).start();
    }

    public static void sleep(int mills) {
        try {
            // Interruption is caught and printed, not rethrown, and catching it clears the
            // thread's interrupt flag.
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a UUID from build properties only, so the same device and build give the same ID
     * again.
     */
    public static String getUniquePsuedoID() {
        // "35" plus thirteen digits, each the last digit of a Build field's length; for example, a
        // BOARD of "msm8974" has length 7 and adds the digit 7.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial;
        String s;
        try {
            // SERIAL is read by reflection, and its hash becomes the low 64 bits while the digit
            // string's hash becomes the high 64 bits.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            s = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString(); //UUID
        } catch (Exception e) {
            // If reading SERIAL fails, the fixed string "serial" supplies the low half, so devices
            // then differ only by the digit string.
            serial = "serial"; // some value
            s= new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        }
        return s;
    }

}
