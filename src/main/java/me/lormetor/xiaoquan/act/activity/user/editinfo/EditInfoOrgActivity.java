/*
 * Lets the signed-in account edit its nickname and intro. The fields are prefilled from the
 * account's user, and the confirm button checks the nickname length and posts an update. A
 * successful reply is stored locally, then the screen closes with RESULT_OK.
 */
package me.lormetor.xiaoquan.act.activity.user.editinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class EditInfoOrgActivity extends ParentActivity {
    ActionBarLayout actionbar;
    EditText etNick;
    EditText etIntro;
    User personData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set, and used again only at the end of onCreate to prefill the
        // two fields.
        personData = AccountManager.getInstance().getUser();
        setContentView(R.layout.act_editinfo_org);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        etNick = (EditText) findViewById(R.id.etNick);
        etIntro = (EditText) findViewById(R.id.etIntro);

        actionbar.addBackButton(this);
        actionbar.setTittle("修改组织资料");
        actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nick = etNick.getText().toString();
                // The nickname is measured with StringLengthExceptSpaceLine, not length(). A
                // result of 2 shows the toast and returns before any loading indicator or request.
                if (StringUtil.StringLengthExceptSpaceLine(nick) < 3) {
                    DoUtil.showToast(EditInfoOrgActivity.this, "昵称太短");
                    return;
                }
                showLoading("正在修改信息");
                // The arguments follow the same order as changeInfomation in the editinfo
                // Presenter: nickname, intro, getLoveState, 1, getDepId, getMajId, getHometown,
                // getHobby, getEnrDate, getConstel. So here every field except nickname and intro
                // is sent empty or zero.
                Network.post(RequestFactoryUser.UserUpdate(
                        etNick.getText().toString(), etIntro.getText().toString(), "", 1, 0l, 0L, "", "", "", ""),
                        new Handler(), new me.lormetor.xiaoquan.network.Callback() {

                            @Override
                            public void onCommon(Response resp, String errMsg) {
                                stopLoading();
                                showToast(errMsg);
                            }

                            @Override
                            public void onSuccess(Response resp, String errMsg) {
                                // The reply's data is parsed into User twice. One copy is saved
                                // through DbUser and the other is copied into the in-memory
                                // account user. saveToSP then persists the account before
                                // RESULT_OK lets the caller react.
                                DbUser.getInstance().saveUser(JsonUtil.Json2T(resp.getDataString(), User.class, new User()));
                                AccountManager.getInstance().getUser().setUser(JsonUtil.Json2T(resp.getDataString(), User.class, new User()));
                                AccountManager.saveToSP();
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(Response resp, String errMsg) {
                            }
                        });
            }
        }, false);
        etNick.setText(personData.getNickName());
        etIntro.setText(personData.getIntro());
    }

}
