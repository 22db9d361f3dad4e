/*
 * Builds the library login screen. onCreate adds the layout to the base screen, shows the student
 * id and fills in the saved library password. The login button checks that the password is not
 * blank and then starts a new LoginAsyncTask. The task posts the student id and password through
 * NetWorkUtils.remoteServer off the main thread, then reads "msg" from the JSON reply. On
 * "SUCCESS" it saves the password and opens JieYueRecord. Otherwise it shows a connection or
 * wrong-password toast.
 */
package me.lormetor.xiaoquan.act.activity.tool.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.Act_Common_Linear;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * 图书馆登录：用学号和图书馆密码请求借阅记录，成功后保存密码并进入借阅记录
 */
public class Library_Main extends Act_Common_Linear {

    private EditText etPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBarM().setTittle("图书馆");
        getActionBarM().addBackButton(this);

        View view = getLayoutInflater().inflate(R.layout.library_main, null);
        mParent.addView(view);
        TextView tvFuncId = (TextView) view.findViewById(R.id.tvLibFuncId);
        etPassword = (EditText) view.findViewById(R.id.etLibPassword);
        Button btLogin = (Button) view.findViewById(R.id.btLibLogin);

        tvFuncId.setText("学号：" + AccountManager.getFunId());
        // The password is stored only after a successful login, so a rejected one is never saved.
        etPassword.setText(SpUtil.loadString(SpKey.USER_LIB_PASSWORD));
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString();
                if (StringUtil.isBlank(password)) {
                    Toast.makeText(Library_Main.this, "请输入图书馆密码", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task is made on each click, because an AsyncTask instance can be
                    // executed only once.
                    new LoginAsyncTask().execute(password);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * The service has no login of its own; a successful loans request proves the password.
     */
    class LoginAsyncTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        /**
         * Kept from doInBackground so onPostExecute can save the password that was actually
         * accepted.
         */
        String password;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Library_Main.this);
            progressDialog.setMessage("正在登录...");
            // Not cancelable, so the screen cannot be used until the reply arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            password = params[0];
            // The student id and password are sent as the xh and pw form fields. remoteServer
            // returns null on a non-200 reply or any exception.
            return NetWorkUtils.remoteServer("https://library-service.example/lib.service.php",
                    "service=3&jyorgh=1&xh=" + AccountManager.getFunId() + "&pw=" + password);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // null means no usable reply came back, which is told apart from a wrong password.
            if (s == null) {
                Toast.makeText(Library_Main.this, "连接图书馆失败", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean succ = false;
            try {
                // A reply that is not JSON, or that has no "msg", throws and leaves succ false. It
                // is then reported as a wrong password.
                succ = "SUCCESS".equals(new JSONObject(s).getString("msg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (succ) {
                SpUtil.saveString(SpKey.USER_LIB_PASSWORD, password);
                startActivity(new Intent(Library_Main.this, JieYueRecord.class));
            } else {
                Toast.makeText(Library_Main.this, "图书馆密码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
