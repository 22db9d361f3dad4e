/*
 * Collects a student id and two card photos, then runs a chain of network calls: the picker
 * results fill frontPath and backPath, the submit button checks both and uploads the front, that
 * upload's success stores frontUrl and uploads the back, and the back's success calls submit with
 * its url. frontUrl is the only state handed between callbacks, so the front upload must finish
 * before submit runs.
 */
package me.lormetor.xiaoquan.act.activity.account.manulcheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoEditText;
import me.lormetor.xiaoquan.model.Account;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryFile;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * Manual identity check: the student id and photos of the student card's two sides. Each photo is
 * uploaded (identity image type), then both urls are submitted with the school and part for
 * review; the reply account is saved as the system check does, and RESULT_OK is returned.
 * Opened without extras (from the failed-check dialog) it uses the logged-in user's school, part
 * and student id.
 */
public class ManCheckActivity extends ParentActivity {
    /**
     * Request codes that tell onActivityResult which card side the returned picture belongs to.
     */
    private static final int CHOOSE_FRONT = 1, CHOOSE_BACK = 2;

    ActionBarLayout actionbar;
    DoEditText deStudyId;
    ImageView ivFront, ivBack;

    private long schoolId;
    private long partId;
    private String frontPath, backPath;
    /**
     * Set only when the front upload succeeds and read by submit; the back url is passed to submit
     * as an argument instead.
     */
    private String frontUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mancheck);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        deStudyId = (DoEditText) findViewById(R.id.deStudyId);
        ivFront = (ImageView) findViewById(R.id.ivFront);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        actionbar.setTittle("人工验证");
        actionbar.addBackButton(this);
        actionbar.showLogo(false);

        // The default argument is evaluated even when the extra is present, so
        // AccountManager.getUser() is called in both cases.
        schoolId = getIntent().getLongExtra("schoolId", AccountManager.getUser().getSchoolId());
        partId = getIntent().getLongExtra("partId", AccountManager.getUser().getPartId());
        String funcId = getIntent().getStringExtra("funcId");
        deStudyId.setTitle("学 号");
        // A null funcId extra means the activity was opened without one, so the stored id from
        // AccountManager is shown instead.
        deStudyId.getInput().setText(funcId != null ? funcId : AccountManager.getFunId());

        ivFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One picture with autoFinish, so a single tap in the picker returns it at once,
                // tagged CHOOSE_FRONT.
                startActivityForResult(ImgChooseActivity.createIntent(ManCheckActivity.this, 1, "学生证正面", true), CHOOSE_FRONT);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ImgChooseActivity.createIntent(ManCheckActivity.this, 1, "学生证背面", true), CHOOSE_BACK);
            }
        });
        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces passes and is sent as
                // typed.
                if (deStudyId.getInput().getText().toString().equals("")) {
                    showToast("您还没有输入学号呢");
                } else if (frontPath == null || backPath == null) {
                    showToast("请选择学生证正反面照片");
                } else {
                    // The loading stays up across both uploads; it is stopped by an upload error
                    // or by submit's onCommon.
                    showLoading("正在上传照片");
                    // Starts the chain with the front; the back upload is started from this
                    // upload's success callback.
                    upload(frontPath, true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the previously chosen picture and its preview.
        if (resultCode != RESULT_OK) {
            return;
        }
        List<String> list = ImgChooseActivity.getResultPicList(data);
        if (list.size() == 0) {
            return;
        }
        if (requestCode == CHOOSE_FRONT) {
            // Only the first path is kept, matching the single picture the picker was asked for.
            frontPath = list.get(0);
            ImageDisplayUtil.displaySquareSmall(ivFront, frontPath);
        } else if (requestCode == CHOOSE_BACK) {
            backPath = list.get(0);
            ImageDisplayUtil.displaySquareSmall(ivBack, backPath);
        }
    }

    /**
     * Uploads the front, then the back, then submits; the loading stays up until the submit ends
     * or an upload fails.
     */
    private void upload(String localPath, final boolean front) {
        // Compression failures are only printed; the upload below is still sent with whatever file
        // holds.
        String file = "";
        try {
            Bitmap bmp = BmpUtil.compressImageFromFile(localPath, BmpUtil.DefinationLevel.STANDARD);
            file = BmpUtil.compressBmpToFile(bmp, BmpUtil.DefinationLevel.STANDARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onCommon does nothing here, so the loading is not stopped between the front and back
        // uploads.
        Network.uploadFile(RequestFactoryFile.uploadIndentity(file), new Handler(), new Callback() {
            @Override
            public void onCommon(Response resp, String errMsg) {
            }

            @Override
            public void onSuccess(Response resp, String errMsg) {
                // The reply data is a JSON list of strings, and its first entry is taken as the
                // uploaded picture's url.
                String url = JsonUtil.string2List(resp.getDataString(), String.class).get(0);
                if (front) {
                    frontUrl = url;
                    // Recursion with front false uploads the back; a second call never comes back
                    // to this branch.
                    upload(backPath, false);
                } else {
                    submit(url);
                }
            }

            @Override
            public void onError(Response resp, String errMsg) {
                // A failure of either upload ends the chain; a new tap on submit starts again from
                // the front.
                stopLoading();
                showToast(errMsg, "上传图片失败");
            }
        });
    }

    private void submit(String backUrl) {
        // The student id is read from the field now, after both uploads, not when the button was
        // tapped.
        Network.post(RequestFactoryUser.IdentityGetByPhoto(schoolId, partId, deStudyId.getInput().getText().toString(), frontUrl, backUrl),
                new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response resp, String errMsg) {
                        // The loading shown since the submit tap is stopped here, not in onSuccess
                        // or onError.
                        stopLoading();
                    }

                    @Override
                    public void onSuccess(Response resp, String errMsg) {
                        showToast(errMsg, "已提交，请等待审核");
                        // The reply is parsed into an Account, a new empty Account being the
                        // fallback, saved, then reloaded so AccountManager holds it.
                        AccountManager.saveToSP(JsonUtil.Json2T(resp.getDataString(), Account.class, new Account()));
                        AccountManager.updateFromSP();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Response resp, String errMsg) {
                        // On failure the screen stays open with both photos chosen, so the user
                        // can submit again.
                        showToast(errMsg);
                    }
                });
    }
}
