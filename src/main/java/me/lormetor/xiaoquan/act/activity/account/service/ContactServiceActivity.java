/*
 * Form for reporting a school that is not supported, together with a contact phone number.
 * Submitting checks that both fields are non-empty, shows a loading indicator and posts the
 * request. A common response hides the indicator and shows the server's tip, and a successful one
 * closes the screen.
 */
package me.lormetor.xiaoquan.act.activity.account.service;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;

public class ContactServiceActivity extends ParentActivity {
    private ActionBarLayout actionbar;
    private EditText et_phone;
    private EditText et_school;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_school = (EditText) findViewById(R.id.et_school);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);

        actionbar.setTittle("提交学校和校区");
        actionbar.addBackButton(this);
        actionbar.showLogo(false);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text is accepted in either field.
                // Nothing is sent while a field is blank.
                if (et_phone.getText().length() <= 0 || et_school.getText().length() <= 0) {
                    showToast("信息填写不完整");
                } else {
                    showLoading("正在提交");
                    // The school text is passed before the phone number.
                    Network.post(RequestFactoryGeneral.NotSupportedSchoolAdd(et_school.getText().toString()
                            , et_phone.getText().toString()), new Handler(), new Callback() {
                        @Override
                        public void onError(Response response, String tip) {

                        }


                        @Override
                        public void onCommon(Response response, String tip) {
                            // Stops the indicator started on submit and shows the server's tip.
                            // The form stays open, so the user can edit it and submit again.
                            stopLoading();
                            showToast(tip);
                        }

                        @Override
                        public void onSuccess(Response response, String tip) {
                            // A successful submission simply closes the form and returns to the
                            // previous screen.
                            finish();
                        }
                    });
                }
            }
        });
    }
}
