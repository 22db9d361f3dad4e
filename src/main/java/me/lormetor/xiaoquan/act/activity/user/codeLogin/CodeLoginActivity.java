/*
 * Login by SMS code. The user enters an 11-digit phone number, requests a code, and submits it to
 * the presenter, which checks it and logs in. The send button is enabled only for exactly 11
 * characters, and a 60-second countdown locks it after a code is sent. Editing the phone number
 * voids any sent code: it cancels the countdown and clears both the stored code and the code
 * field.
 */
package me.lormetor.xiaoquan.act.activity.user.codeLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import me.lormetor.xiaoquan.component.sms.SmsUtil;
import me.lormetor.xiaoquan.util.CountDown;

public class CodeLoginActivity extends ParentActivity implements IView {

    private ActionBarLayout actionbar;
    private DoEditText etPhone;
    private Button btSendCaptcha;
    private DoEditText etCaptcha;
    private Button btLogin;
    private CountDown countDown;
    private Presenter presenter;

    /**
     * Login type, passed unchanged to the presenter on each login tap.
     */
    private int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        presenter = new Presenter(this);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);


        etPhone = (DoEditText) findViewById(R.id.etPhone);

        btSendCaptcha = (Button) findViewById(R.id.btSendCaptcha);
        etCaptcha = (DoEditText) findViewById(R.id.etCaptcha);
        btLogin = (Button) findViewById(R.id.btLogin);
        actionbar.setTittle("验证码登录");
        actionbar.addBackButton(this);
        etPhone.setTitle("手机号");
        etPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setHint("请输入手机号");

        //手机号输入框
        etPhone.getEditText().addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
            @Override
            public void onTextChange(CharSequence s) {
                //手机号编辑框内容发生改变时，使上次的验证码作废
                countDown.cancel();
                // Cancelling does not run onFinish, so it is called by hand to restore the button
                // text and enable the button. The length check below then sets the final enabled
                // state.
                countDown.onFinish();
                presenter.correctCaptcha = "";
                etCaptcha.getEditText().setText("");
                //手机号填写完成时，使发送验证码按钮可用
                if (etPhone.getText().length() == 11) {
                    btSendCaptcha.setEnabled(true);
                } else {
                    btSendCaptcha.setEnabled(false);
                }
            }
        }));

        //验证码输入框
        etCaptcha.setTitle("验证码");
        etCaptcha.setHint("请输入验证码");
        etCaptcha.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        etCaptcha.setOnImeAction("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard action on the code field simply runs the login button's click
                // handler.
                btLogin.performClick();
            }
        });
        //发送验证码按钮
        btSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsUtil.sendCaptcha(etPhone.getText().toString(), new SmsUtil.CaptchaSendCallback() {
                    @Override
                    public void onSuccess(String captcha) {
                        // On success the countdown starts and the returned code is handed to the
                        // presenter for the check at login.
                        countDown.start();
                        presenter.setCorrectCaptcha(captcha);

                    }

                    @Override
                    public void onFail(final String failReason) {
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

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the code and phone number as strings along with type. The presenter
                // decides whether to log in.
                presenter.onclick(etCaptcha.getText(), type, etPhone.getText());
            }
        });

        //计时器
        countDown = new CountDown(60 * 1000, 1000, new CountDown.CoolDownCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on each tick, so the button stays locked for the whole 60 seconds (60 *
                // 1000 ms, ticking every 1000 ms).
                btSendCaptcha.setEnabled(false);
                // Integer division gives whole seconds. For example, 42700 ms left shows as 42
                // followed by the seconds suffix.
                btSendCaptcha.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                btSendCaptcha.setText("发送验证码");
                btSendCaptcha.setEnabled(true);
            }
        });
    }

    @Override
    public void gotoMain() {
        // MainActivity is started without this screen calling finish here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
