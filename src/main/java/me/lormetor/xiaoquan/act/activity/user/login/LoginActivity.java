/*
 * Shows the phone-and-password login screen and passes the login work to Presenter, implementing
 * IView so the presenter can prefill fields and navigate. onCreate finds the views first and then
 * creates the presenter, whose constructor at once calls fillEditText. Two text watchers keep the
 * login button enabled only while both fields are non-empty. The login button and the keyboard
 * action key both submit the same login type through presenter.onLoginClick.
 */
package me.lormetor.xiaoquan.act.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.register.RegisterActivity;
import me.lormetor.xiaoquan.act.activity.assist.ForgetPassword.ForgetPasswordActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.user.codeLogin.CodeLoginActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.act.widget.DoEditText;

public class LoginActivity extends ParentActivity implements IView {


    /**
     * Login type sent with every submit; nothing in this class changes it.
     */
    private static int TYPE =1;
    private LinearLayout contentLayout;
    private DoEditText etPhone;
    private DoEditText etPassword;
    private TextView tvRegister,tvForgetPassword,tvCaptchaLogin;
    private Button btLogin;

    Presenter presenter;

    /**
     * The extras set here are read back by Presenter's constructor, which treats a schoolId below
     * zero as a login without school and part.
     */
    public static Intent createIntent(Context context, long schoolId, long partId, String phone, String password) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("partId", partId);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        btLogin = (Button)findViewById(R.id.btn_login);
        tvRegister = (TextView)findViewById(R.id.tvRegister);
        tvCaptchaLogin = (TextView) findViewById(R.id.tvCaptchaLogin);

        tvForgetPassword = (TextView)findViewById(R.id.tvForgetPassword);
        etPhone = (DoEditText) findViewById(R.id.doedittext);
        etPassword = (DoEditText) findViewById(R.id.doedittext_pwd);

        // Must come after the findViewById calls, because the Presenter constructor calls
        // fillEditText, which writes to etPhone, etPassword and btLogin.
        presenter = new Presenter(this, getIntent());
        setStatusbarColor(0xff000000);

        etPhone.setTitle("手机号");
        etPhone.setHint("请输入手机号");
        // The phone input type brings up a dial-style numeric keyboard.
        etPhone.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.showDivider(false);

        etPassword.setTitle("密    码");
        etPassword.setHint("请输入登录密码");
        etPassword.toPasswordMode(true);
        etPassword.showDivider(false);

        btLogin.setOnClickListener(onLoginListener);
        tvRegister.setOnClickListener(onRegisterListener);
        tvForgetPassword.setOnClickListener(onForgetPasswordListener);
        tvCaptchaLogin.setOnClickListener(onCaptchaLoginListener);
        etPhone.getEditText().addTextChangedListener(phoneTextWatcher);
        etPassword.getEditText().addTextChangedListener(passwordTextWatcher);

        // Labels the keyboard action key and makes pressing it submit exactly like the login
        // button.
        etPassword.setOnImeAction("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLoginClick(TYPE, etPhone.getText(), etPassword.getText());
            }
        });




        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching empty space hides the keyboard; returning false leaves the touch event
                // for other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });


    }


    private View.OnClickListener onLoginListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onLoginClick(TYPE, etPhone.getText(), etPassword.getText());
        }
    };
    private View.OnClickListener onForgetPasswordListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens ForgetPasswordActivity with no extras.
            Intent intent = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener onRegisterListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoRegister();
        }


    };
    private View.OnClickListener onCaptchaLoginListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoCaptchLogin();
        }
    };
    /**
     * Each watcher checks its own new text together with the other field's current text, so the
     * button reflects both fields whichever one changed; for example, if the phone is filled and
     * the password is cleared, the button is disabled.
     */
    TextWatcher passwordTextWatcher =SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
        @Override
        public void onTextChange(CharSequence s) {
          if((s.length()>0)&&(etPhone.getEditText().getText().length()>0)){
              btLogin.setEnabled(true);
          }else{
              btLogin.setEnabled(false);
          }
        }
    }) ;
 TextWatcher phoneTextWatcher =SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
     @Override
     public void onTextChange(CharSequence s) {
         if((s.length()>0)&&(etPassword.getEditText().getText().length()>0)){
             btLogin.setEnabled(true);
         }else{
             btLogin.setEnabled(false);
         }
     }
 }) ;

    /**
     * finish() takes the login screen off the back stack, so pressing Back in main does not return
     * here.
     */
    @Override
    public void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void gotoRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Passes type 1 to RegisterActivity.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void gotoCaptchLogin() {
        Intent intent = new Intent(this, CodeLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Called by Presenter right after it is constructed; the check that follows sets the button
     * from the final contents of both fields.
     */
    @Override
    public void fillEditText(String name, String password) {
        etPhone.getEditText().setText(name);
        etPassword.getEditText().setText(password);

        if((etPhone.getEditText().length()>0)&&(etPassword.getText().length()>0)){
            btLogin.setEnabled(true);
        }else{
            btLogin.setEnabled(false);
        }
    }
}
