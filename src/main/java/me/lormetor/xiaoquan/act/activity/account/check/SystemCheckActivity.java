/*
 * Screen where a signed-in user proves their student identity against a school system. It starts
 * from the current user's school and part, loads that school's systems through the presenter and
 * preselects the first, and lets the user change school (through a chooser that returns a result)
 * or system (through a dialog over the presenter's list). The check button sends student number,
 * password and, once the presenter has flagged a captcha, the captcha text; a manual check screen
 * is the other route. On a pass it returns RESULT_OK and, when opened with Intype 1, also opens
 * the main screen.
 */
package me.lormetor.xiaoquan.act.activity.account.check;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.choosecollage.ChooseCollageActivity;
import me.lormetor.xiaoquan.act.activity.account.manulcheck.ManCheckActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.RunRefreshEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import me.lormetor.xiaoquan.model.SchoolSystem;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class SystemCheckActivity extends ParentActivity implements IView {
    /**
     * Request codes for startActivityForResult; onActivityResult acts on SELECT_SCHOOL and
     * MANCHECK_CODE.
     */
    public static final int SELECT_SCHOOL = 1;
    public static final int MANCHECK_CODE = 2;
    public static final int SYSTEMCHECK_CODE = 3;

    ActionBarLayout actionbar;
    DoCombine dcSchool, dcSystem;
    DoEditText deStudyId, deSystemPassword, deCaptcha;
    Button btSystemCheck;
    TextView tvManCheck;
    RelativeLayout rlManCheck, rlCapthcha;

    Presenter presenter;

    /**
     * School and part start from the current user and are replaced when the school chooser
     * returns; both go into every check request and to the manual check screen.
     */
    Long schoolId;
    long partId;
    /**
     * Stays 0 until updateSystemList preselects a system or the user picks one from the dialog.
     */
    Long systemId = 0L;
    String schoolName;
    /**
     * Hint texts of the chosen system, shown in the student-number and password fields.
     */
    String tipA = "";
    String tipB = "";
    ImageView ivCaptcha;
    /**
     * 1 when opened from the identity-choice screen, where nothing waits for a result: a passed
     * check (system or manual) opens the main screen.
     */
    int intype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        setContentView(R.layout.system_check);
        // A missing extra gives 0, the mode where the pass is only handed back to the caller.
        intype = getIntent().getIntExtra("Intype", 0);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        dcSchool = (DoCombine) findViewById(R.id.dcSchool);
        dcSystem = (DoCombine) findViewById(R.id.dcSystem);
        deStudyId = (DoEditText) findViewById(R.id.deStudyId);
        btSystemCheck = (Button) findViewById(R.id.btSystemCheck);
        tvManCheck = (TextView) findViewById(R.id.tvManCheck);
        rlManCheck = (RelativeLayout) findViewById(R.id.rlManCheck);
        deSystemPassword = (DoEditText) findViewById(R.id.deSystemPassword);
        deCaptcha = (DoEditText) findViewById(R.id.deCaptcha);
        ivCaptcha = (ImageView) findViewById(R.id.ivCaptcha);
        rlCapthcha = (RelativeLayout) findViewById(R.id.rlCapthcha);
        actionbar.setTittle("系统验证");
        actionbar.addBackButton(this);
        actionbar.showLogo(false);
        // Skip opens the main screen without any check and finishes this one.
        actionbar.addTextButton("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }, false);
        dcSchool.setTitle(AccountManager.getUser().getSchoolName() + "("
                + AccountManager.getUser().getPartName() + ")");
        schoolId = AccountManager.getUser().getSchoolId();
        partId = AccountManager.getUser().getPartId();

        dcSchool.showSpiner(true);
        dcSchool.showRadio(false);
        dcSystem.setTitle("点击选择");
        dcSystem.showSpiner(true);
        dcSystem.showRadio(false);
        // Loads systems for the user's own school; the reply arrives later through
        // updateSystemList.
        presenter.getSystemList(schoolId);
        dcSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ChooseCollageActivity.class);
                // The chosen school comes back in onActivityResult as schoolName, schoolId and
                // partId extras.
                intent.putExtra("type", 2);
                startActivityForResult(intent, SELECT_SCHOOL);
            }
        });
        dcSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are copied from the presenter's list when tapped, so the dialog index
                // which points at the same list entry; an empty list gives a dialog with no items.
                final String[] item = new String[presenter.systemDos.size()];

                for (int i = 0; i < presenter.systemDos.size(); i++) {
                    item[i] = presenter.systemDos.get(i).getSystemName();
                }

                new AlertDialog.Builder(SystemCheckActivity.this)
                        .setItems(item, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dcSystem.setTitle(item[which]);
                                // Picking a system replaces its id and both hints, e.g. tapping
                                // the second entry (which = 1) takes the id, tipA and tipB of
                                // systemDos.get(1).
                                systemId = presenter.systemDos.get(which).getSystemId();
                                tipA = presenter.systemDos.get(which).getTipA();
                                tipB = presenter.systemDos.get(which).getTipB();
                                deStudyId.getInput().setHint(tipA);
                                deSystemPassword.getInput().setHint(tipB);
                            }
                        }).show();
            }
        });
        deStudyId.setTitle("学 号");
        deSystemPassword.setTitle("密  码");
        deSystemPassword.toPasswordMode(true);
        deCaptcha.setTitle("验证码");
        deCaptcha.getInput().setHint("请输入验证码");

        btSystemCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in order: student number, then password, then the presenter's captcha
                // flag; the captcha text is sent only after a code-5 error has set isNeedCaptcha.
                if (deStudyId.getInput().getText().toString().equals("")) {
                    showToast("您还没有输入学号呢");
                } else if (deSystemPassword.getText().toString().equals("")) {
                    showToast("您还没有输入密码呢");
                } else if (!presenter.isNeedCaptcha) {
                    presenter.IdentityGetBySystem(schoolId, partId, systemId, deStudyId.getInput()
                            .getText().toString(), deSystemPassword.getInput().getText().toString(),
                            "");
                } else {
                    presenter.IdentityGetBySystem(schoolId, partId, systemId, deStudyId.getInput()
                            .getText().toString().toString(), deSystemPassword.getInput().getText()
                            .toString(), deCaptcha.getInput().getText().toString());
                }

            }
        });
        rlManCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(), ManCheckActivity.class);
                // Passes the student number as typed, possibly empty, with the current school and
                // part.
                it.putExtra("funcId", deStudyId.getInput().getText().toString());
                it.putExtra("schoolId", schoolId);
                it.putExtra("partId", partId);
                startActivityForResult(it, MANCHECK_CODE);
            }
        });
    }

    @Override
    public void updateSystemList(List<SchoolSystem> systemDos) {
        // Preselects the first system so a check can be sent without opening the picker; an empty
        // list only changes the title.
        if (systemDos.size()>0) {
            dcSystem.setTitle(systemDos.get(0).getSystemName());
            systemId = systemDos.get(0).getSystemId();
            tipA = systemDos.get(0).getTipA();
            tipB = systemDos.get(0).getTipB();
            deStudyId.getInput().setHint(tipA);
            deSystemPassword.getInput().setHint(tipB);
        } else {
            dcSystem.setTitle("暂无可验证的系统");
        }
    }

    @Override
    public void succ() {
        // RESULT_OK is set before finishing so a caller waiting on this screen sees the pass.
        Intent it = new Intent();
        setResult(RESULT_OK, it);
        if (intype == 1) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        finish();
    }

    @Override
    public void showCaptcha(String captchaUrl) {
        // Shows the captcha row and loads the image from the path the presenter stored.
        rlCapthcha.setVisibility(View.VISIBLE);
        ImageDisplayUtil.displaySquareSmall(ivCaptcha, captchaUrl);
    }

    @Override
    public void failed() {
        // Retry only closes the dialog; manual check finishes this screen and opens the manual
        // check screen with no extras.
        new AlertDialog.Builder(this)
                .setTitle("验证失败")
                .setNegativeButton("重试", null)
                .setPositiveButton("人工验证", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(new Intent(getApplicationContext(), ManCheckActivity.class));
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_SCHOOL:
                    dcSchool.setTitle(data.getStringExtra("schoolName"));
                    // The new school's id drives the reload, which preselects that school's first
                    // system; a missing extra falls back to 0.
                    presenter.getSystemList(data.getLongExtra("schoolId", 0));
                    schoolId = data.getLongExtra("schoolId", 0);
                    partId = data.getLongExtra("partId", 0);
                    break;
                case MANCHECK_CODE:
                    // After a passed manual check, intype 1 opens the main screen and posts a
                    // RunRefreshEvent on the app's Otto bus; otherwise the pass is handed back as
                    // RESULT_OK. In both cases this screen then finishes.
                    if (intype == 1) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        AppManager.getOtto().post(new RunRefreshEvent());
                    } else {
                        Intent it = new Intent();
                        setResult(RESULT_OK, it);
                    }
                    finish();

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
