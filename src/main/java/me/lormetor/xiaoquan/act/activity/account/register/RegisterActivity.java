/*
 * Registration screen that collects nickname, password, gender, phone and SMS code and passes them
 * to the presenter. It opens the school picker as soon as it is created and again on back, and it
 * finishes itself if no school comes back. Sending a code starts a one-minute cooldown on the send
 * button and gives the returned digest to the presenter. Editing the phone number cancels that
 * cooldown and discards both the stored digest and the typed code.
 */
package me.lormetor.xiaoquan.act.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld.SelectNewOrOldActivity;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import me.lormetor.xiaoquan.component.sms.SmsUtil;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.util.CountDown;

public class RegisterActivity extends ParentActivity implements IView {
    /**
     * Request code that links school-picker results to onActivityResult.
     */
    private static final int GOTO_CHOOSE_COLLAGE = 1;
    private ActionBarLayout actionbar;
    private Presenter presenter;
    private DoEditText etNickName, etPassword, etPhone,etCaptcha;
    private Button btRegister,btSendCaptcha;
    private TextView tv_agree;
    private RadioGroup rgGender;
    private CheckBox cbAgree;
    private CountDown countDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        presenter = new Presenter(this);
        // The launch intent is read first. The school fields are overwritten when the picker
        // returns RESULT_OK.
        presenter.onChooseCollage(getIntent());

        //初始化变量
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        etNickName = (DoEditText) findViewById(R.id.etNickName);
        etPassword = (DoEditText) findViewById(R.id.etPassword);
        rgGender = (RadioGroup) findViewById(R.id.rgSex);
        etPhone = (DoEditText) findViewById(R.id.etPhone);
        etCaptcha=(DoEditText) findViewById(R.id.etCaptcha);
        btRegister = (Button) findViewById(R.id.btRegister);
        btSendCaptcha= (Button) findViewById(R.id.btSendCaptcha);
        cbAgree = (CheckBox) findViewById(R.id.cbCheck);
        tv_agree = (TextView) findViewById(R.id.tv_agree);

        //点击用户和社区协议
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebAcitivity.createIntent(RegisterActivity.this
                        , AppConfig.getInstance().getAgreementUrl()));
            }
        });

        //初始化标题栏
        actionbar.setTittle("注册");
        actionbar.showLogo(false);
        // The back icon reopens the school picker instead of closing the screen, the same as the
        // back key in onBackPressed.
        actionbar.addOperateButton(R.drawable.icon_actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(
                        new Intent(getApplicationContext(), ChooseCollageActivity.class),
                        GOTO_CHOOSE_COLLAGE);
            }
        },true);

        //初始化各输入项
        etNickName.setTitle("昵   称");
        etNickName.setHint("请输入3-7个字的昵称");
        // The input caps match the presenter's upper bounds of 7 and 12 characters.
        etNickName.setmaxLength(7);
        etPassword.setTitle("密   码");
        etPassword.setHint("请输入6-12位密码");
        etPassword.setmaxLength(12);
        etPassword.toPasswordMode(true);
        etPhone.setTitle("手机号");
        etPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setHint("请输入手机号");
        //检测到手机号变动，停止倒计时
        etPhone.getEditText().addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
            @Override
            public void onTextChange(CharSequence text) {
                // After cancel, onFinish is called directly to restore the button label and
                // re-enable the button.
                countDown.cancel();
                countDown.onFinish();
                // Clearing the digest means a new code must be sent for the new number before
                // register can pass the code check.
                presenter.correctCaptcha = "";
                etCaptcha.getEditText().setText("");
                // This runs after onFinish, so it decides the final state. A 10-digit number
                // leaves the button disabled even though onFinish enabled it; exactly 11 digits
                // enables it.
                if (etPhone.getText().length() == 11) btSendCaptcha.setEnabled(true);
                else btSendCaptcha.setEnabled(false);
            }
        }));
        etCaptcha.setTitle("验证码");
        etCaptcha.setHint("请输入验证码");
        etCaptcha.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        etCaptcha.setOnImeAction("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard action goes through the register button, so both paths run the same
                // checks.
                btRegister.performClick();
            }
        });

        //初始化倒计时
        btSendCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmsUtil.sendCaptcha(etPhone.getText().toString(), new SmsUtil.CaptchaSendCallback() {
                    @Override
                    public void onSuccess(String correctMD5Captcha) {
                        // The cooldown starts only after a successful send, so a failed send
                        // leaves the button usable.
                        countDown.start();
                        presenter.setCorrectCaptcha(correctMD5Captcha);
                    }
                    @Override
                    public void onFail(final String failReason) {
                        // The toast is posted to the UI thread, whichever thread the failure
                        // callback arrives on.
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
        // Counts down 60000 ms, ticking every 1000 ms. With 45000 ms left, the label reads "45秒".
        countDown = new CountDown(1000 * 60, 1000, new CountDown.CoolDownCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on every tick, so repeat sends are blocked until the
                // minute ends.
                btSendCaptcha.setEnabled(false);
                btSendCaptcha.setText(millisUntilFinished / 1000 + "秒");
            }
            @Override
            public void onFinish() {
                btSendCaptcha.setText("发送验证码");
                btSendCaptcha.setEnabled(true);
            }
        });

        //初始化注册监听
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.register(getGender(),
                        etPhone.getText().toString(),
                        etNickName.getText().toString(),
                        etPassword.getText().toString(),
                        etCaptcha.getText().toString(),
                        cbAgree.isChecked());
            }
        });

        //初始化后需要选择学校
        startActivityForResult(new Intent(this, ChooseCollageActivity.class), GOTO_CHOOSE_COLLAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving the picker, closes registration. This
        // also applies when the picker was reopened from the back key or back icon.
        switch (requestCode) {
            case GOTO_CHOOSE_COLLAGE:
                if (resultCode == RESULT_OK) {
                    presenter.onChooseCollage(data);
                } else finish();
                break;
        }
    }

    @Override
    public void gotoIdentity() {
        Intent intent = new Intent(this, SelectNewOrOldActivity.class);
        startActivity(intent);
        // Finishing removes registration from the back stack, so back from the next screen does
        // not return here.
        finish();
    }

    private String getGender() {
        int radioButtonId = rgGender.getCheckedRadioButtonId();
        // A value of -1 means no button is checked. The empty string makes the presenter show its
        // gender prompt.
        if (radioButtonId == -1) {
            return "";
        } else {
            // The checked button's visible label is sent as the sex value.
            RadioButton rb = (RadioButton) findViewById(radioButtonId);
            String s = rb.getText().toString();
            return s;
        }
    }
    @Override
    public void onBackPressed() {
        startActivityForResult(
                new Intent(getApplicationContext(), ChooseCollageActivity.class),
                GOTO_CHOOSE_COLLAGE);
    }
}
