/*
 * A screen for changing the login password. It shows the old and new password fields in password
 * mode and passes both strings to the presenter when confirm is pressed. The presenter does the
 * validation and the network calls, then closes the screen through IView.finish, which the
 * Activity's own finish satisfies. A forgot-password link replaces this screen with the reset
 * flow.
 */
package me.lormetor.xiaoquan.act.activity.user.alterpass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.ForgetPassword.ForgetPasswordActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoEditText;

public class AlterPassActivity extends ParentActivity implements IView {
    /**
     * Created before setContentView, with this activity as its view.
     */
    Presenter presenter;

    private DoEditText etOldPassword;
    private DoEditText etNewPassword;
    private TextView tvForgetPassword;
    private Button btConfirm;



    private ActionBarLayout actionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        setContentView(R.layout.act_alterpass);

        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        etOldPassword = (DoEditText) findViewById(R.id.etOldPassword);
        etNewPassword = (DoEditText) findViewById(R.id.etNewPassword);
        tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        btConfirm = (Button) findViewById(R.id.btConfirm);

        etOldPassword.setTitle("原密码");
        etOldPassword.setHint("请输入原密码");
        etOldPassword.toPasswordMode(true);
        etNewPassword.setTitle("新密码");
        etNewPassword.setHint("请输入新密码");
        etNewPassword.toPasswordMode(true);

        actionbar.addBackButton(this);
        actionbar.setTittle("修改登录密码");

        //忘记密码界面跳转
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),ForgetPasswordActivity.class));
                // Finishing takes this screen off the back stack, so leaving the reset flow does
                // not return here.
                finish();
            }
        });



    }


    @OnClick(R.id.btConfirm)
    public void onComfirmClick(View view){
        // Both fields are read as plain strings. Empty input still reaches the presenter, which
        // rejects it.
        presenter.onConfirmClick(etOldPassword.getText().toString(),etNewPassword.getText().toString());
    }







    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
