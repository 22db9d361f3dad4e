/*
 * Shows the exam arrangement list. The list comes either from a cached JSON string or from a
 * server request. The request runs when nothing is cached or the refresh button is pressed, using
 * the password, captcha, ext and cookie entered in JiaowuPasswordDialog. The activity and
 * ExamAdapter share examList: both load paths clear it, refill it from the reply's "info" field
 * and then call updateUI so the adapter copies it. A successful reply is stored whole under
 * SpKey.TOOL_EXAM_INFO_STRING, which is what the next onCreate reads back.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kscx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryService;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

public class Act_Exam extends ParentActivity {

    private Activity context;
    private ActionBarLayout actionbar;
    private ListView listview;
    private ExamAdapter adapter;
    /**
     * Filled in place and never replaced, because the adapter keeps this same reference; changes
     * show only after updateUI.
     */
    List<Exam> examList = new ArrayList<>();
    JiaowuPasswordDialog jiaowuPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = Act_Exam.this;
        setContentView(R.layout.act_common_listview);

        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        listview = (ListView) findViewById(R.id.listview);

        // The dialog's confirm hands its inputs and a result callback to runGetGrade, which
        // reports the outcome back through that callback.
        jiaowuPasswordDialog = new JiaowuPasswordDialog(context, new JiaowuPasswordDialog.ConfirmListener() {
            @Override
            public void onClick(String password, String captcha, String ext, String cookie, JiaowuPasswordDialog.ConfirmResponseCallback confirmResponseCallback) {
                runGetGrade(password, captcha, ext, cookie, confirmResponseCallback);
            }
        });

        actionbar.setTittle("考场安排");
        actionbar.addBackButton(context);
        // Refresh only reopens the dialog; a new request is made after the dialog is confirmed.
        actionbar.addOperateButton(R.drawable.icon_actionbar_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFillPasswordDialog();
            }
        }, false);

        adapter = new ExamAdapter(context, examList);
        listview.setAdapter(adapter);

        String info = getInfo();
        // An empty cache means no successful fetch has been stored yet, so the user is asked for
        // credentials at once. Otherwise the cached reply is parsed the same way as a fresh one.
        if (info.length() == 0) {
            showFillPasswordDialog();
        } else {
            JSONObject jobj = JsonUtil.string2JsonObject(info);
            examList.clear();
            examList.addAll(JsonUtil.string2List(jobj.getStringValue("info"), Exam.class));
            updateUI();
        }
    }

    public void showFillPasswordDialog() {
        jiaowuPasswordDialog.show();
    }

    /**
     * 请求考场安排
     */
    public void runGetGrade(final String password, String captcha, String ext, String cookie, final JiaowuPasswordDialog.ConfirmResponseCallback confirmResponseCallback) {
        confirmResponseCallback.onLoading("正在获取成绩");
        Network.post(RequestFactoryService.ExamInfoGet(AccountManager.getInstance().getFuncId(), password, captcha, ext, cookie), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                showToast(tip);
            }

            @Override
            public void onError(Response response, String tip) {
                // Code 1 means a wrong password. Code 5 carries a new captcha path, cookie and ext
                // for the dialog to show and send with the next attempt. Any other code is
                // reported as a general failure.
                if (response.getCode() == 1) {
                    confirmResponseCallback.onPasswordWrong();
                } else if (response.getCode() == 5) {
                    String mcapthcaUrl = response.getDataJobj().getStringValue("path");
                    String mcookie = response.getDataJobj().getStringValue("cookie");
                    String mExt = response.getDataJobj().getStringValue("ext");
                    confirmResponseCallback.onCaptchaWrong(mcapthcaUrl, mExt, mcookie);
                } else {
                    confirmResponseCallback.onNormalWrong();
                }
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The raw data string is cached before parsing, so a later launch can rebuild the
                // list without a network call.
                confirmResponseCallback.onSucc(password);

                saveInfo(response.getDataString());

                examList.clear();
                examList.addAll(JsonUtil.string2List(response.getDataJobj().getStringValue("info"), Exam.class));
                updateUI();
            }
        });
    }

    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    private void saveInfo(String s) {
        SpUtil.saveString(SpKey.TOOL_EXAM_INFO_STRING, s);
    }

    private String getInfo() {
        return SpUtil.loadString(SpKey.TOOL_EXAM_INFO_STRING);
    }

}
