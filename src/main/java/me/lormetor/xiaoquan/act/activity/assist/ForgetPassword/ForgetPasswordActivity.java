/*
 * Lets a user reset a password by phone: first request an SMS captcha, then submit that captcha
 * with a new password. The activity only gathers input and drives the send button's cooldown. The
 * captcha key returned by SmsUtil goes to the Presenter, which checks the typed captcha and the
 * new password and then sends the reset request. A send must succeed before confirming, because
 * the Presenter has no captcha to compare against until setCorrectCaptcha has been called.
 */
package me.lormetor.xiaoquan.act.activity.assist.ForgetPassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import me.lormetor.xiaoquan.component.sms.SmsUtil;
import me.lormetor.xiaoquan.util.CountDown;

public class ForgetPasswordActivity extends ParentActivity implements IView {
    Presenter presenter;
    private ActionBarLayout actionbar;
    private DoEditText etPhone;
    private DoEditText etCaptcha;
    private DoEditText etNewPassword;
    private Button btSendCaptcha;
    private Button btConfirm;
    private CountDown countDown;


    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        setContentView(R.layout.act_forgetpass);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        etPhone = (DoEditText) findViewById(R.id.etPhone);
        etCaptcha = (DoEditText) findViewById(R.id.etCaptcha);
        etNewPassword = (DoEditText) findViewById(R.id.etNewPassword);
        btSendCaptcha = (Button) findViewById(R.id.btSendCaptcha);
        btConfirm = (Button) findViewById(R.id.btConfirm);

        actionbar.addBackButton(this);
        actionbar.setTittle("忘记密码");

        etPhone.setTitle("手机号");
        // When the current user already has a phone number, it is filled in and locked so the
        // reset targets that number; otherwise the field stays editable with a hint.
        if (AccountManager.getUser().getPhoneNumber().length() > 0) {
            etPhone.getInput().setText(AccountManager.getUser().getPhoneNumber());
            etPhone.getInput().setEnabled(false);
            etPhone.getInput().setFocusable(false);
        } else {
            etPhone.getInput().setHint("请输入手机号");
        }

        etCaptcha.setTitle("验证码");
        etCaptcha.setHint("请输入验证码");

        etNewPassword.setTitle("新密码");
        etNewPassword.setHint("请输入新密码");
        etNewPassword.toPasswordMode(true);


        btSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SmsUtil.sendCaptcha(etPhone.getText().toString(), new SmsUtil.CaptchaSendCallback() {
                    @Override
                    public void onSuccess(String capthchaKey) {
                        // countDown is assigned further down in onCreate; this callback only runs
                        // after a click, by which time it is set.
                        countDown.start();
                        // Stores the key the Presenter will compare the typed captcha against.
                        presenter.setCorrectCaptcha(capthchaKey);
                    }

                    @Override
                    public void onFail(final String failReason) {
                        // showToast is wrapped in runOnUiThread so it runs on the main thread,
                        // whichever thread delivers the failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(failReason);
                            }
                        });
                    }
                });
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.resetPass(etPhone.getText(), etCaptcha.getInput().getText().toString(), etNewPassword.getInput().getText().toString());
            }
        });

        // Runs for 60000 ms with 1000 ms ticks. The button shows the remaining whole seconds (for
        // example, 59000 ms left reads 59秒) and stays disabled until onFinish restores its label.
        countDown = new CountDown(60000, 1000, new CountDown.CoolDownCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                btSendCaptcha.setEnabled(false);
                btSendCaptcha.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                btSendCaptcha.setText("发送验证码");
                btSendCaptcha.setEnabled(true);
            }
        });
    }

}
