package me.lormetor.xiaoquan.act.activity.user.editinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgcrop.ImgCropActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.UserInfoChangedEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.SchoolDept;
import me.lormetor.xiaoquan.model.SchoolMajor;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * Edits the logged-in student's profile. Text fields and the picked department, major, year, love
 * state and constellation go to the user and the server together on confirm; sex is sent as soon
 * as it is picked, head and background once cropped. Each success saves the account and returns
 * RESULT_OK so the homepage reloads.
 */
public class EditInfoUserActivity extends ParentActivity implements IView {
    private static final int CHOOSE_HEAD = 1, CHOOSE_BACKGROUND = 2, CROP_HEAD = 3, CROP_BACKGROUND = 4;

    ActionBarLayout actionbar;
    ImageView ivHead, ivBackground;
    EditText etNick, etIntro, etHometown, etHobby;
    TextView tvSex, tvDepMaj, tvEnrDate, tvLoveState, tvConstel;
    Presenter presenter;

    /** Picked values, put on the user on confirm. */
    private Long depId, majId;
    private String depName, majName, enrDate, loveState, constel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter(this);
        setContentView(R.layout.act_editinfo_user);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        etNick = (EditText) findViewById(R.id.etNick);
        etIntro = (EditText) findViewById(R.id.etIntro);
        etHometown = (EditText) findViewById(R.id.etHometown);
        etHobby = (EditText) findViewById(R.id.etHobby);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvDepMaj = (TextView) findViewById(R.id.tvDepMaj);
        tvEnrDate = (TextView) findViewById(R.id.tvEnrDate);
        tvLoveState = (TextView) findViewById(R.id.tvLoveState);
        tvConstel = (TextView) findViewById(R.id.tvConstel);

        actionbar.addBackButton(this);
        actionbar.setTittle("修改个人资料");
        actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.StringLengthExceptSpaceLine(etNick.getText().toString()) < 1) {
                    showToast("昵称不能为空");
                    return;
                }
                User user = AccountManager.getUser();
                user.setNickName(etNick.getText().toString());
                user.setIntro(etIntro.getText().toString());
                user.setHometown(etHometown.getText().toString());
                user.setHobby(etHobby.getText().toString());
                user.setDepId(depId);
                user.setDepName(depName);
                user.setMajId(majId);
                user.setMajName(majName);
                user.setEnrDate(enrDate);
                user.setLoveState(loveState);
                user.setConstel(constel);
                presenter.changeInfomation();
            }
        }, false);

        User user = AccountManager.getUser();
        etNick.setText(user.getNickName());
        etIntro.setText(user.getIntro());
        etHometown.setText(user.getHometown());
        etHobby.setText(user.getHobby());
        depId = user.getDepId();
        depName = user.getDepName();
        majId = user.getMajId();
        majName = user.getMajName();
        enrDate = user.getEnrDate();
        loveState = user.getLoveState();
        constel = user.getConstel();
        showPicked();
        showUser();

        findViewById(R.id.llHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ImgChooseActivity.createIntent(EditInfoUserActivity.this, 1, "选择你的头像", true), CHOOSE_HEAD);
            }
        });
        findViewById(R.id.llBackground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ImgChooseActivity.createIntent(EditInfoUserActivity.this, 1, "选择主页背景", true), CHOOSE_BACKGROUND);
            }
        });
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().getCanUpdateGender() != 1) {
                    showToast("性别不能再修改了");
                    return;
                }
                final String[] items = {"男", "女"};
                new AlertDialog.Builder(EditInfoUserActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountManager.getUser().setSex(items[which]);
                        presenter.changeSex();
                    }
                }).show();
            }
        });
        tvDepMaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getDepMajList();
            }
        });
        tvEnrDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                final String[] items = new String[10];
                for (int i = 0; i < items.length; i++) {
                    items[i] = (year - i) + "";
                }
                new AlertDialog.Builder(EditInfoUserActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enrDate = items[which];
                        showPicked();
                    }
                }).show();
            }
        });
        tvLoveState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = getResources().getStringArray(R.array.pick_love_state);
                new AlertDialog.Builder(EditInfoUserActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loveState = items[which];
                        showPicked();
                    }
                }).show();
            }
        });
        tvConstel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = getResources().getStringArray(R.array.pick_constel);
                new AlertDialog.Builder(EditInfoUserActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        constel = items[which];
                        showPicked();
                    }
                }).show();
            }
        });
    }

    private void showPicked() {
        tvDepMaj.setText(depName == null ? "" : depName + (majName == null ? "" : " " + majName));
        tvEnrDate.setText(enrDate);
        tvLoveState.setText(loveState);
        tvConstel.setText(constel);
    }

    private void showUser() {
        User user = AccountManager.getUser();
        ImageDisplayUtil.displayCircle(ivHead, user.getThumbHeadImage().getImageUrl());
        ImageDisplayUtil.displaySquareSmall(ivBackground, user.getBackgroundImage().getImageUrl());
        tvSex.setText(user.getSex());
    }

    @Override
    public void showDepartMajorChooseDialog(final List<SchoolDept> departMajorList) {
        String[] items = new String[departMajorList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = departMajorList.get(i).getFullName();
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SchoolDept dept = departMajorList.get(which);
                depId = dept.getDeptId();
                depName = dept.getFullName();
                majId = 0L;
                majName = null;
                showPicked();
                final List<SchoolMajor> majors = dept.getMajorList();
                if (majors.size() == 0) {
                    return;
                }
                String[] majorItems = new String[majors.size()];
                for (int i = 0; i < majorItems.length; i++) {
                    majorItems[i] = majors.get(i).getName();
                }
                new AlertDialog.Builder(EditInfoUserActivity.this).setItems(majorItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        majId = majors.get(which).getMajorId();
                        majName = majors.get(which).getName();
                        showPicked();
                    }
                }).show();
            }
        }).show();
    }

    /**
     * Called after each saved change: changeInfomation and changeSex leave the reply unsaved, so
     * the edited user is saved here.
     */
    @Override
    public void updateUI() {
        AccountManager.saveToSP();
        DbUser.getInstance().saveUser(AccountManager.getUser());
        AppManager.getOtto().post(new UserInfoChangedEvent(AccountManager.getUserId()));
        setResult(RESULT_OK);
        showUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_HEAD:
            case CHOOSE_BACKGROUND:
                List<String> list = ImgChooseActivity.getResultPicList(data);
                if (list.size() == 0) {
                    showToast("你没有选择图片");
                    return;
                }
                boolean head = requestCode == CHOOSE_HEAD;
                startActivityForResult(ImgCropActivity.createIntent(this, true, ImgChooseActivity.getResultDefinationLevel(data),
                        head ? 1 : 3, head ? 1 : 2, list.get(0)), head ? CROP_HEAD : CROP_BACKGROUND);
                break;
            case CROP_HEAD:
                if (ImgCropActivity.getResultPath(data) != null) {
                    presenter.changeHead(ImgCropActivity.getResultPath(data));
                }
                break;
            case CROP_BACKGROUND:
                if (ImgCropActivity.getResultPath(data) != null) {
                    presenter.changeBackground(ImgCropActivity.getResultPath(data));
                }
                break;
            default:
                break;
        }
    }
}
