/*
 * Runs a two-stage screen for changing the account's phone number. First the user proves they own
 * the current number, by login password or by SMS code. Then they type a new number and confirm it
 * with an SMS code, after which the activity closes with RESULT_OK. Input goes to Presenter, which
 * calls back through IView: showChangePhone moves to the second stage and succ ends it.
 * currentType holds the stage and indentifyType the chosen check; together they decide what the
 * confirm button calls, and each stage or method switch resets the shared CountDown.
 */
package me.lormetor.xiaoquan.act.activity.assist.bindphone;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import me.lormetor.xiaoquan.component.sms.SmsUtil;
import me.lormetor.xiaoquan.util.CountDown;

public class BindPhoneActivity extends ParentActivity implements IView {

    Presenter presenter;
    ActionBarLayout actionbar;
    Button btConfirm, btSendCaptcha;
    DoEditText etOldPhone, etPassword, etCaptcha;
    /**
     * Cooldown for the send-code button, shared by the click handler, the phone-field listener and
     * the stage switches; it is assigned further down in onCreate.
     */
    private CountDown countDown;
    RelativeLayout rlCaptcha;
    TextView tvSelectDuanxin, tvSelectPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        setContentView(R.layout.act_bindphone);
        rlCaptcha = (RelativeLayout) findViewById(R.id.rlCaptcha);
        etOldPhone = (DoEditText) findViewById(R.id.etOldPhone);
        etPassword = (DoEditText) findViewById(R.id.etPassword);
        btConfirm = (Button) findViewById(R.id.btConfirm);
        etCaptcha = (DoEditText) findViewById(R.id.etCaptcha);
        btSendCaptcha = (Button) findViewById(R.id.btSendCaptcha);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        tvSelectDuanxin = (TextView) findViewById(R.id.tvSelectDuanxin);
        tvSelectPassword = (TextView) findViewById(R.id.tvSelectPassword);

        actionbar.showLogo(false);
        actionbar.setTittle("更换手机号");
        actionbar.addBackButton(this);

        etOldPhone.setTitle("原手机号");
        // Stage one shows the number on record and disables editing, so only that number can be
        // verified.
        etOldPhone.getInput().setText(AccountManager.getUser().getPhoneNumber());
        etOldPhone.getInput().setEnabled(false);

        etPassword.setTitle("登录密码");
        etPassword.setHint("请输入登录密码");
        etPassword.toPasswordMode(true);


        tvSelectDuanxin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectDuanxin();
            }
        });
        tvSelectPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectPassword();
            }
        });

        // Any edit of the phone field voids the pending code: it stops the cooldown, restores the
        // button, clears the presenter's expected code and empties the typed one. The send button
        // is then enabled only at exactly 11 characters, so 10 or 12 leave it disabled.
        etOldPhone.getEditText().addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {

            @Override
            public void onTextChange(CharSequence s) {
                countDown.cancel();
                countDown.onFinish();
                presenter.setCorrectCaptcha("");
                etCaptcha.getEditText().setText("");
                if (etOldPhone.getText().length() == 11) {
                    btSendCaptcha.setEnabled(true);
                } else {
                    btSendCaptcha.setEnabled(false);
                }
            }
        }));

        etCaptcha.setTitle("验  证  码");
        etCaptcha.setHint("请输入验证码");
        etCaptcha.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The keyboard action button just clicks confirm, so submitting from the keyboard goes
        // through the same stage dispatch.
        etCaptcha.setOnImeAction("注册", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btConfirm.performClick();
            }
        });

        btSendCaptcha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code goes to whatever number is in the field. On success the cooldown starts
                // and the returned value becomes the expected code the presenter compares against.
                // A failure reason is shown through runOnUiThread.
                SmsUtil.sendCaptcha(etOldPhone.getText().toString(), new SmsUtil.CaptchaSendCallback() {

                    @Override
                    public void onSuccess(String captcha) {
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
        // A 60-second cooldown that ticks every second; integer division shows whole seconds, so
        // 42,500 ms left reads 42秒. onFinish is also called directly elsewhere to reset the button
        // without waiting for the timer.
        countDown = new CountDown(60000L, 1000, new CountDown.CoolDownCallback() {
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
        btConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stage 1 with the password method sends a login request; stage 1 with the SMS
                // method checks the code locally; stage 2 submits the new number.
                if (currentType == 1 && indentifyType == 1) {
                    presenter.onLoginClick(1, etOldPhone.getText().toString(), etPassword.getText().toString());
                } else if (currentType == 1 && indentifyType == 2) {
                    presenter.onLoginClickByPhone(etCaptcha.getText(), 2, etOldPhone.getText().toString());
                } else if (currentType == 2) {
                    presenter.updatePhone(etCaptcha.getText(), etOldPhone.getText().toString());
                }
            }
        });
        updateUI();
    }

    /**
     * currentType is 1 while verifying the old number and 2 once showChangePhone runs.
     * indentifyType is 1 for password and 2 for SMS, and is only read in stage 1.
     */
    int currentType = 1;
    int indentifyType = 1;

    /**
     * Switches stage-one verification to SMS: it hides the password field, shows the code row, and
     * swaps which toggle is visible.
     */
    public void SelectDuanxin() {
        etPassword.setVisibility(View.GONE);
        rlCaptcha.setVisibility(View.VISIBLE);
        btSendCaptcha.setEnabled(true);
        countDown.onFinish();
        indentifyType = 2;
        tvSelectDuanxin.setVisibility(View.GONE);
        tvSelectPassword.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of SelectDuanxin: it brings back the password field and hides the code row.
     */
    public void SelectPassword() {
        etPassword.setVisibility(View.VISIBLE);
        rlCaptcha.setVisibility(View.GONE);
        countDown.onFinish();
        indentifyType = 1;
        tvSelectDuanxin.setVisibility(View.VISIBLE);
        tvSelectPassword.setVisibility(View.GONE);
    }

    @Override
    public void updateUI() {

    }

    /**
     * Reuses the old-phone field for the new number: retitled, made editable, emptied and focused.
     * The code row is shown and both method toggles are hidden, so there is no way back to
     * password mode. Setting currentType to 2 routes confirm to updatePhone.
     */
    @Override
    public void showChangePhone() {
        etOldPhone.setTitle("新手机号");
        etOldPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        etOldPhone.getInput().setEnabled(true);
        etOldPhone.setFocusable(true);
        etOldPhone.setFocusableInTouchMode(true);
        etOldPhone.requestFocus();
        etOldPhone.requestFocusFromTouch();
        etOldPhone.getInput().setText("");
        etOldPhone.getInput().setHint("请输入新的手机号");

        countDown.onFinish();
        etPassword.setVisibility(View.GONE);
        rlCaptcha.setVisibility(View.VISIBLE);
        tvSelectDuanxin.setVisibility(View.GONE);
        tvSelectPassword.setVisibility(View.GONE);

        currentType = 2;
    }

    @Override
    public void succ() {
        // RESULT_OK tells the caller the number was changed.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
