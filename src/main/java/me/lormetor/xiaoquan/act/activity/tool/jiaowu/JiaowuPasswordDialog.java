/*
 * Builds the password dialog and relays the confirm to the hosting screen. The constructor wires
 * the button to confirm(). confirm() checks the password, and the captcha only while the captcha
 * row is visible, then passes them with the stored ext and cookie and the dialog's own callback to
 * the ConfirmListener. The callback's methods drive the loading state, the error tips and the
 * captcha round, and on success they save the password and dismiss. ext, cookie and the captcha
 * row's visibility are the state one round carries into the next, and show() resets all three.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * Asks for the academic system password, and for a captcha once the server has asked for one
 * (code 5). The screen does the request in its ConfirmListener and reports the outcome through
 * the ConfirmResponseCallback; the ext and cookie of a captcha round go back with the next confirm.
 */
public class JiaowuPasswordDialog extends Dialog {
    private TextView tvFuncId;
    private EditText etPassword;
    private LinearLayout llCaptcha;
    private EditText etCaptcha;
    private ImageView ivCaptcha;
    private TextView tvTip;
    private ProgressBar pbLoading;
    private TextView tvLoading;
    private Button btConfirm;
    ConfirmListener confirmListener;
    /**
     * Both are null until onCaptchaWrong stores the server's values, and show() clears them. A
     * first confirm therefore always sends null for both.
     */
    String ext;
    String cookie;

    /**
     * Implementers must end each request with one of the callback's result methods. onLoading
     * disables the button, and only those methods or a new show() enable it again.
     */
    public interface ConfirmListener {
        void onClick(String password, String captcha, String ext, String cookie, ConfirmResponseCallback confirmResponseCallback);
    }

    public interface ConfirmResponseCallback {
        void onLoading(String msg);

        void onPasswordWrong();

        void onCaptchaWrong(String captchaUrl, String ext, String cookie);

        void onNormalWrong();

        void onSucc(String password);
    }

    public JiaowuPasswordDialog(Context context, ConfirmListener confirmListener) {
        super(context, R.style.Common_Dialog);
        this.confirmListener = confirmListener;
        setContentView(R.layout.dialog_jiaowu_password);
        tvFuncId = (TextView) findViewById(R.id.tvJiaowuFuncId);
        etPassword = (EditText) findViewById(R.id.etJiaowuPassword);
        llCaptcha = (LinearLayout) findViewById(R.id.llJiaowuCaptcha);
        etCaptcha = (EditText) findViewById(R.id.etJiaowuCaptcha);
        ivCaptcha = (ImageView) findViewById(R.id.ivJiaowuCaptcha);
        tvTip = (TextView) findViewById(R.id.tvJiaowuTip);
        pbLoading = (ProgressBar) findViewById(R.id.pbJiaowu);
        tvLoading = (TextView) findViewById(R.id.tvJiaowuLoading);
        btConfirm = (Button) findViewById(R.id.btJiaowuConfirm);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Each opening starts a fresh round: the saved password is filled in and no captcha is asked.
     */
    @Override
    public void show() {
        tvFuncId.setText("学号：" + AccountManager.getFunId());
        // This is the value that saveLocalJiaowuPassWord stores after a successful fetch.
        etPassword.setText(SpUtil.loadString(SpKey.TOOL_STU_PASSWORD_STRING));
        etCaptcha.setText("");
        llCaptcha.setVisibility(View.GONE);
        ext = null;
        cookie = null;
        tvTip.setVisibility(View.GONE);
        // Reopening must never keep a button left disabled by an earlier onLoading.
        stopLoading();
        super.show();
    }

    private void confirm() {
        String password = etPassword.getText().toString();
        if (StringUtil.isBlank(password)) {
            showTip("请输入密码");
            return;
        }
        // captcha stays null while the captcha row is hidden, so the listener gets null on a round
        // that asked for no captcha.
        String captcha = null;
        if (llCaptcha.getVisibility() == View.VISIBLE) {
            captcha = etCaptcha.getText().toString();
            if (StringUtil.isBlank(captcha)) {
                showTip("请输入验证码");
                return;
            }
        }
        tvTip.setVisibility(View.GONE);
        // Passes this dialog's own callback, so every outcome comes back to the handlers below.
        confirmListener.onClick(password, captcha, ext, cookie, callback);
    }

    private void showTip(String tip) {
        tvTip.setText(tip);
        tvTip.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        pbLoading.setVisibility(View.GONE);
        tvLoading.setText("");
        btConfirm.setEnabled(true);
    }

    private final ConfirmResponseCallback callback = new ConfirmResponseCallback() {
        @Override
        public void onLoading(String msg) {
            pbLoading.setVisibility(View.VISIBLE);
            tvLoading.setText(msg);
            // Disabling confirm keeps a second request from starting while one is pending.
            btConfirm.setEnabled(false);
        }

        @Override
        public void onPasswordWrong() {
            stopLoading();
            showTip("密码错误，请重新输入");
        }

        @Override
        public void onCaptchaWrong(String captchaUrl, String ext, String cookie) {
            stopLoading();
            // Qualified because the parameters shadow the fields. These values go back with the
            // next confirm.
            JiaowuPasswordDialog.this.ext = ext;
            JiaowuPasswordDialog.this.cookie = cookie;
            // A new captcha image is loaded, so the old answer is cleared.
            etCaptcha.setText("");
            llCaptcha.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displaySquareSmall(ivCaptcha, captchaUrl);
            showTip("请输入验证码");
        }

        @Override
        public void onNormalWrong() {
            stopLoading();
            showTip("获取失败，请稍后再试");
        }

        @Override
        public void onSucc(String password) {
            stopLoading();
            // The password is stored only on success, so a wrong one never replaces the saved one.
            saveLocalJiaowuPassWord(password);
            dismiss();
        }
    };

    /**
     * Static, so it can be called without a dialog instance.
     */
    public static void saveLocalJiaowuPassWord(String password) {
        SpUtil.saveString(SpKey.TOOL_STU_PASSWORD_STRING, password);
    }
}
