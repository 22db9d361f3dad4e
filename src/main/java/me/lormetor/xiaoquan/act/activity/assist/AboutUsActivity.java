/*
 * Builds the About screen as a vertical list of tappable rows, one per entry in dataList, and
 * routes taps on those rows. onCreate fills dataList in display order and then calls updateUI,
 * which creates a DoCombine row per entry and tags it with its title string. onClick reads that
 * tag back and compares it with the same constants, so a row's title also serves as its action
 * key. The version row runs an update check twice: when it is built, to show a badge, and when it
 * is tapped, to show a dialog or a toast.
 */
package me.lormetor.xiaoquan.act.activity.assist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.guide.GuideActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.component.update.UpdateDialog;
import me.lormetor.xiaoquan.component.update.UpdateManager;
import me.lormetor.xiaoquan.component.update.Version;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;
import me.lormetor.xiaoquan.model.AppConfig;

public class AboutUsActivity extends ParentActivity implements View.OnClickListener {
    /**
     * Row titles in display order; updateUI walks this list, so the order of the add calls in
     * onCreate is the order on screen.
     */
    List<String> dataList = new ArrayList<>();
    ActionBarLayout actionbar;
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        layout = (LinearLayout) findViewById(R.id.layout);
        actionbar.addBackButton(this);
        actionbar.setTittle(ABOUT_US);
        dataList.add(VERSION_CODE);
        dataList.add(COMMUNITY_RULES);
        dataList.add(UISER_GUIDE);
        dataList.add(ABOUT_US);
        // Must run after dataList is filled; with an empty list the layout would stay blank.
        updateUI();
    }

    /**
     * These strings are both the visible row titles and the tags onClick matches against, so
     * changing one changes both.
     */
    public static final String COMMUNITY_RULES = "社区规则";
    public static final String ABOUT_US = "关于我们";
    public static final String VERSION_CODE = "版本号";
    public static final String UISER_GUIDE = "新手引导";

    public void updateUI() {
        // Clearing first lets updateUI be called again without duplicating rows.
        layout.removeAllViews();
        String tip;
        boolean showArrow;
        boolean showDivide;
        for (String text : dataList) {
            // Defaults are reset for every row, so a flag turned off for the version row does not
            // carry over to later rows.
            showArrow = true;
            showDivide = true;
            final DoCombine item = new DoCombine(this);
            tip = "";
            if (text.equals(VERSION_CODE)) {
                tip = F.getVersionName();
                showDivide = false;
                // The check runs asynchronously, and the callback captures this row's item, so the
                // "new" badge lands on the version row even after the loop has moved on.
                UpdateManager.checkIsLatest(new Handler(), new UpdateManager.CheckVersionCallback() {
                    @Override
                    public void onError(String tip) {
                    }

                    @Override
                    public void needtoUpdate(boolean b, List<Version> versionList) {
                        item.setUnread("new");
                    }

                    @Override
                    public void dontNeedToUpdate(String tip) {
                    }
                });
            } else if (text.equals(COMMUNITY_RULES)) {

            } else if (text.equals(ABOUT_US)) {

            }
            item.setTitle(text);
            item.setTip(tip);
            item.showArrow(showArrow);
            item.showDivide(showDivide);
            // The tag is the title string; onClick casts it back to String and dispatches on it.
            item.setTag(text);
            item.setOnClickListener(this);
            layout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is always one of the four titles set in updateUI.
        String tag = (String) v.getTag();
        if (tag.equals(VERSION_CODE)) {
            UpdateManager.checkIsLatest(new Handler(), new UpdateManager.CheckVersionCallback() {
                @Override
                public void onError(String tip) {
                    showToast(tip);
                }

                @Override
                public void needtoUpdate(boolean b, List<Version> versionList) {
                    UpdateDialog updateDialog = new UpdateDialog(AboutUsActivity.this);
                    // Shows the first entry of versionList, passing false as the dialog's second
                    // argument.
                    updateDialog.updateUI(versionList.get(0), false).show();
                }

                @Override
                public void dontNeedToUpdate(String tip) {
                    showToast(tip);
                }
            });
        } else if (tag.equals(COMMUNITY_RULES)) {
            // Community rules and About us both open in the in-app web view, with their URLs read
            // from AppConfig.
            startActivity(WebAcitivity.createIntent(this, AppConfig.getInstance().getAgreementUrl()));
        } else if (tag.equals(ABOUT_US)) {
            startActivity(WebAcitivity.createIntent(this, AppConfig.getInstance().getAboutUsUrl()));
        } else if (tag.equals(UISER_GUIDE)) {
            startActivity(new Intent(this, GuideActivity.class));
        }
    }
}
