/*
 * Shows exam grades term by term, backed by a cached copy of the last server reply. onCreate sets
 * up the list with a term header and builds the password dialog, whose confirm calls runGetGrade.
 * It renders the cache and opens the dialog first when the cache is empty. runGetGrade turns
 * server codes into the dialog's callbacks. On success it caches the reply and passes it to
 * setInfo, which rebuilds xueqiList, picks the newest term and finds maxJD before updateUI draws
 * the chosen term. The refresh button and the term dialog re-enter this flow through
 * showFillPasswordDialog and updateUI.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.jiaowu.JiaowuPasswordDialog;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryService;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;

/**
 * Grades per term: the cached result shows at once, and a fresh one is fetched through the password
 * dialog. The header row picks the term; a term shows its GPA and rank, then one row per course.
 */
public class Act_Grade extends ParentActivity {

    private Activity context;
    private ActionBarLayout actionbar;
    private ListView listview;
    private TextView tvTerm;
    List<Xueqi> xueqiList = new ArrayList<>();
    /**
     * Index into xueqiList of the term on screen. setInfo resets it, and the term dialog changes
     * it.
     */
    int chooseXueqi;
    /**
     * The highest course jd over all terms; Item_Grade scales a non-numeric score's bar by it.
     */
    double maxJD;
    JiaowuPasswordDialog jiaowuPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = Act_Grade.this;
        setContentView(R.layout.act_common_listview);

        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        listview = (ListView) findViewById(R.id.listview);

        // The dialog collects password and captcha, and this listener turns each confirm into a
        // grade request.
        jiaowuPasswordDialog = new JiaowuPasswordDialog(context, new JiaowuPasswordDialog.ConfirmListener() {
            @Override
            public void onClick(String password, String captcha, String ext, String cookie, JiaowuPasswordDialog.ConfirmResponseCallback confirmResponseCallback) {
                runGetGrade(password, captcha, ext, cookie, confirmResponseCallback);
            }
        });

        actionbar.setTittle("成绩查询");
        actionbar.addBackButton(context);
        // Refresh always goes through the password dialog, because the request needs the password.
        actionbar.addOperateButton(R.drawable.icon_actionbar_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFillPasswordDialog();
            }
        }, false);

        tvTerm = WidgetFactory.createTextView(context, "", getResources().getColor(R.color.grey1), 15);
        tvTerm.setGravity(Gravity.CENTER);
        tvTerm.setPadding(0, DensityUtil.dip2px(12), 0, DensityUtil.dip2px(12));
        tvTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseXueqiDialog();
            }
        });
        // As a header view, the term label sits above the course rows and scrolls with them.
        listview.addHeaderView(tvTerm);

        String info = getInfo();
        // As in Act_Exam, an empty cache means nothing was ever fetched, so the password is asked
        // for at once.
        if (info.length() == 0) {
            showFillPasswordDialog();
        }
        setInfo(info);
    }

    public void showFillPasswordDialog() {
        jiaowuPasswordDialog.show();
    }

    /**
     * 请求成绩
     */
    public void runGetGrade(final String password, String captcha, String ext, String cookie, final JiaowuPasswordDialog.ConfirmResponseCallback confirmResponseCallback) {
        // Called before the post so the dialog disables its button while the request runs.
        confirmResponseCallback.onLoading("正在获取成绩");
        Network.post(RequestFactoryService.GradeInfoGet(AccountManager.getFunId(), password, captcha, ext, cookie), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                showToast(tip);
            }

            @Override
            public void onError(Response response, String tip) {
                // Code 1: wrong password; code 5: a captcha is needed, with ext and cookie to send
                // back with it.
                if (response.getCode() == 1) {
                    confirmResponseCallback.onPasswordWrong();
                } else if (response.getCode() == 5) {
                    // Read as path, cookie, ext, but passed to onCaptchaWrong in the order (url,
                    // ext, cookie).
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
                // onSucc saves the password and closes the dialog. The raw data is then cached for
                // the next launch and shown.
                confirmResponseCallback.onSucc(password);
                saveInfo(response.getDataString());
                setInfo(response.getDataString());
            }
        });
    }

    /**
     * info is the whole response data, terms under "info". The newest term (highest xn, then xq)
     * is chosen.
     */
    private void setInfo(String info) {
        JSONObject jobj = JsonUtil.string2JsonObject(info);
        xueqiList = JsonUtil.string2List(jobj.getStringValue("info"), Xueqi.class);
        // Both are reset, so nothing from an earlier reply carries over. If the list is empty, the
        // loop does not run and updateUI shows the empty state.
        chooseXueqi = 0;
        maxJD = 0;
        for (int i = 0; i < xueqiList.size(); i++) {
            Xueqi xueqi = xueqiList.get(i);
            // chosen is looked up anew each pass. At i = 0 a term is compared with itself and
            // nothing changes.
            Xueqi chosen = xueqiList.get(chooseXueqi);
            int c = xueqi.getXn().compareTo(chosen.getXn());
            // && binds tighter than ||. A term wins on a higher xn, or on an equal xn with a
            // higher xq. With terms (A,1), (A,2) and (B,1), where B sorts after A, index 2 is
            // chosen. Ties keep the earlier index.
            if (c > 0 || c == 0 && xueqi.getXq().compareTo(chosen.getXq()) > 0) {
                chooseXueqi = i;
            }
            for (Grade grade : xueqi.getGradeList()) {
                try {
                    // A jd that does not parse throws and is skipped. maxJD stays 0 when no jd in
                    // any term is numeric.
                    maxJD = Math.max(maxJD, Double.parseDouble(grade.getJd()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        updateUI();
    }

    public void updateUI() {
        // The header shows the empty text, and the old course rows are removed.
        if (xueqiList.size() == 0) {
            tvTerm.setText("暂无成绩");
            listview.setAdapter(null);
        } else {
            tvTerm.setText(getXueqiName(xueqiList.get(chooseXueqi)) + " ▼");
            // A new adapter is built for each term change, with maxJD shared across all terms.
            listview.setAdapter(new XueqiAdapter(context, xueqiList.get(chooseXueqi), maxJD));
        }
    }

    private void showChooseXueqiDialog() {
        // With no terms there is nothing to choose, so the header tap does nothing.
        if (xueqiList.size() == 0) {
            return;
        }
        String[] items = new String[xueqiList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = getXueqiName(xueqiList.get(i));
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                chooseXueqi = which;
                updateUI();
            }
        }).create().show();
    }

    private String getXueqiName(Xueqi xueqi) {
        // For example, xn "X" and xq "1" give "X学年 第1学期".
        return xueqi.getXn() + "学年 第" + xueqi.getXq() + "学期";
    }

    /**
     * saveInfo and getInfo use the same key, so the next onCreate reads exactly the data cached
     * here.
     */
    private void saveInfo(String s) {
        SpUtil.saveString(SpKey.TOOL_SCORE_INFO_STRING, s);
    }

    private String getInfo() {
        return SpUtil.loadString(SpKey.TOOL_SCORE_INFO_STRING);
    }

}
