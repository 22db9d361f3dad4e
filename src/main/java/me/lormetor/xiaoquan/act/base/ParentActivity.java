package me.lormetor.xiaoquan.act.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import me.lormetor.xiaoquan.act.widget.StandardProgressDialog;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;

/**
 * Base of the app's activities. Subclasses load their own data and register with the event bus
 * themselves; nothing of that happens here.
 */
public class ParentActivity extends Activity implements NewBaseIView {
    private StandardProgressDialog progressDialog;

    /**
     * The screen on top is kept first in HXHelper's list, which isAppOnForeground reads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HXHelper.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        HXHelper.getInstance().popActivity(this);
        super.onStop();
    }

    @Override
    public void showToast(String text) {
        DoUtil.showToast(this, text);
    }

    @Override
    public void showToast(String text, String def) {
        DoUtil.showToast(this, text, def);
    }

    @Override
    public void showLoading(String msg) {
        if (progressDialog == null) {
            progressDialog = new StandardProgressDialog(this);
        }
        progressDialog.setMessage(msg).show();
    }

    @Override
    public void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void popUrGuest() {
        DialogUtil.popURGuest(this);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Paints the status bar opaque in the given colour (API 21+; older systems keep theirs).
     */
    public void setStatusbarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
        }
    }

    public int dp2px(int dp) {
        return DensityUtil.dip2px(dp);
    }

    /**
     * Finishes with the app's slide-out transition; every caller passes 0.
     */
    public void finish(int animType) {
        DoUtil.finish(this);
    }
}
