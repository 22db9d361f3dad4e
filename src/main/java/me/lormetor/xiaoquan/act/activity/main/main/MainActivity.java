/*
 * Builds the tab bar in initTabs from AccountManager's tab list: each tab type createFragment
 * knows gets a fragment, either found again by tag or newly added, plus a tab button. The three
 * lists tabList, fragmentList and tabViewList grow together, so one index names a tab's data,
 * fragment and button. onTabClick hides the current fragment and shows the chosen one, telling
 * each when it becomes hidden or visible, and onResume and onPause send the same calls to the
 * current fragment. Otto events refresh the square and mine badges or force a logout dialog. A
 * change-school result logs out into the login screen for the new school.
 */
package me.lormetor.xiaoquan.act.activity.main.main;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.communication.CommunicationFragment;
import me.lormetor.xiaoquan.act.activity.main.discover.DiscoverFragment;
import me.lormetor.xiaoquan.act.activity.main.mine.MineFrament;
import me.lormetor.xiaoquan.act.activity.main.square.SquareFragment;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.base.NewBaseFragment;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.event.UserPasswordErrorEvent;
import me.lormetor.xiaoquan.act.event.YouAreInBlackEvent;
import me.lormetor.xiaoquan.constants.UmengEvent;
import me.lormetor.xiaoquan.model.Tab;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.service.OnMainCreateService;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.UnreadUtil;

/**
 * The main screen: one fragment per tab of the account's tab list above a bottom bar of tab
 * buttons, with the post button in the middle of the bar. All fragments are added at once and
 * only shown or hidden afterwards, so each keeps its state and its unread counts while hidden.
 */
public class MainActivity extends ParentActivity {

    /**
     * Tab types as they come from Tab.getType(); createFragment and the analytics switch in
     * onTabClick both match on these values.
     */
    public static final int TAB_SQUARE = 1;
    public static final int TAB_COMMUNICATION = 2;
    public static final int TAB_DISCOVER = 3;
    public static final int TAB_MINE = 4;

    /**
     * The request ListenerFactory's "do://operate/changeschool" opens ChooseCollageActivity with.
     */
    public static final int GOTO_CHANGE_SCHOOL = 100;

    private LinearLayout mainLayout;
    private LinearLayout tabLayout;

    /**
     * Parallel lists: entry i of each belongs to the same tab. Tabs with an unknown type are
     * skipped, so an index here can differ from the tab's position in AccountManager's list.
     */
    private List<Tab> tabList = new ArrayList<Tab>();
    private List<NewBaseFragment> fragmentList = new ArrayList<NewBaseFragment>();
    private List<View> tabViewList = new ArrayList<View>();
    /**
     * An index into the parallel lists, not a tab type; 0 means the first tab that got a fragment.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);

        AppManager.getOtto().register(this);
        // IM login, app-open record, unread counts, silent re-login and the follow list.
        startService(new Intent(this, OnMainCreateService.class));

        initTabs();
        updateTabUnread(TAB_SQUARE, UnreadUtil.loadDynamicMsgUnreadCount());
        updateTabUnread(TAB_MINE, UnreadUtil.loadSettingUnreadCount());
    }

    private void initTabs() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Tab tab : AccountManager.getInstance().getTabList()) {
            // One tag per type, e.g. "tab2" for the communication tab, so findFragmentByTag can
            // recover it.
            String tag = "tab" + tab.getType();
            // A recreated activity gets its fragments back from the FragmentManager.
            NewBaseFragment fragment = (NewBaseFragment) fm.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = createFragment(tab.getType());
                // An unknown type gets no fragment, no button and no index.
                if (fragment == null) {
                    continue;
                }
                ft.add(R.id.fragmentLayout, fragment, tag);
            }
            // Only the fragment at currentIndex, the first one added, is shown; recovered
            // fragments are explicitly shown or hidden here too.
            if (fragmentList.size() == currentIndex) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }

            // Taken before this tab is added to the lists, so it equals the tab's index in them.
            final int index = fragmentList.size();
            View tabView = LayoutInflater.from(this).inflate(R.layout.layout_main_tab, tabLayout, false);
            ((TextView) tabView.findViewById(R.id.tvName)).setText(tab.getName());
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            tabLayout.addView(tabView);

            tabList.add(tab);
            fragmentList.add(fragment);
            tabViewList.add(tabView);
        }
        // One commit adds and shows or hides all fragments together.
        ft.commit();

        View postView = LayoutInflater.from(this).inflate(R.layout.layout_main_post, tabLayout, false);
        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPostMenu();
            }
        });
        // Inserted at the middle child: with 4 tab buttons it goes to index 2, between the second
        // and third; with 3 buttons, to index 1.
        tabLayout.addView(postView, tabLayout.getChildCount() / 2);

        // Draws icons and colors for the initial currentIndex.
        updateTabViews();
    }

    private NewBaseFragment createFragment(int type) {
        switch (type) {
            case TAB_SQUARE:
                return new SquareFragment();
            case TAB_COMMUNICATION:
                return new CommunicationFragment();
            case TAB_DISCOVER:
                return new DiscoverFragment();
            case TAB_MINE:
                return new MineFrament();
            default:
                return null;
        }
    }

    private void onTabClick(int index) {
        // The analytics event is sent even when the tapped tab is already current.
        switch (tabList.get(index).getType()) {
            case TAB_SQUARE:
                MobclickAgent.onEvent(this, UmengEvent.main_square);
                break;
            case TAB_COMMUNICATION:
                MobclickAgent.onEvent(this, UmengEvent.main_communication);
                break;
            case TAB_DISCOVER:
                MobclickAgent.onEvent(this, UmengEvent.main_discover);
                break;
            case TAB_MINE:
                MobclickAgent.onEvent(this, UmengEvent.main_mine);
                break;
        }
        // Re-tapping the current tab stops after the analytics event.
        if (index == currentIndex) {
            return;
        }
        NewBaseFragment old = fragmentList.get(currentIndex);
        NewBaseFragment now = fragmentList.get(index);
        // The old tab is told first, then the fragments are swapped, then the new tab is told, and
        // the bar is redrawn last.
        old.onFragmentInvisable();
        getFragmentManager().beginTransaction().hide(old).show(now).commit();
        currentIndex = index;
        now.onFragmentVisable();
        updateTabViews();
    }

    /**
     * The current tab shows its selected icon and a blue name, the others the unselected ones.
     */
    private void updateTabViews() {
        for (int i = 0; i < tabViewList.size(); i++) {
            View tabView = tabViewList.get(i);
            Tab tab = tabList.get(i);
            boolean selected = i == currentIndex;
            ImageDisplayUtil.displaySquareTransparent((ImageView) tabView.findViewById(R.id.ivIcon),
                    selected ? tab.getIconSelectedUrl() : tab.getIconUnselectedUrl());
            ((TextView) tabView.findViewById(R.id.tvName)).setTextColor(
                    getResources().getColor(selected ? R.color.blue3 : R.color.grey3));
        }
    }

    /**
     * Shows count on the tab button of this type; 0 hides the badge.
     */
    public void updateTabUnread(int tabType, int count) {
        // Every tab of that type is updated; a type missing from the list changes nothing.
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).getType() == tabType) {
                TextView tvUnread = (TextView) tabViewList.get(i).findViewById(R.id.tvUnread);
                tvUnread.setText("" + count);
                tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The bottom bar; the square hides it while its comment box is open.
     */
    public LinearLayout getMainLayout() {
        return mainLayout;
    }

    /**
     * The post button: a blog from text, the gallery, the camera or a topic (BlogWriteActivity's
     * start types), for verified users only.
     */
    private void showPostMenu() {
        MobclickAgent.onEvent(this, UmengEvent.main_superpost);
        // Unverified users get the guest prompt instead of the menu.
        if (!AccountManager.getUser().getIsCheck()) {
            DialogUtil.popURGuest(this);
            return;
        }
        // Parallel arrays indexed by the dialog's which: 0 text, 1 gallery, 2 camera, 3 topic, in
        // the same order as the item labels.
        final String[] events = {UmengEvent.superpost_text, UmengEvent.superpost_gallery,
                UmengEvent.superpost_camera, UmengEvent.superpost_topic};
        final int[] startTypes = {BlogWriteActivity.START_TYPE_TEXT, BlogWriteActivity.START_TYPE_GALLERY,
                BlogWriteActivity.START_TYPE_CAMERA, BlogWriteActivity.START_TYPE_TOPIC};
        new AlertDialog.Builder(this).setTitle("发布")
                .setItems(new String[]{"文字", "相册", "拍照", "话题"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(MainActivity.this, events[which]);
                        Intent it = new Intent(MainActivity.this, BlogWriteActivity.class);
                        it.putExtra("blogType", 1);
                        it.putExtra("startType", startTypes[which]);
                        DoUtil.startActivityNiuB(MainActivity.this, it);
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reports the current tab visible again, so the communication tab reloads its
        // lists on each return to this screen.
        fragmentList.get(currentIndex).onFragmentVisable();
    }

    @Override
    protected void onPause() {
        // Pairs with onResume: the current tab is told it is hidden whenever the activity pauses.
        fragmentList.get(currentIndex).onFragmentInvisable();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only on RESULT_OK; -1 is used when an id extra is missing.
        if (requestCode == GOTO_CHANGE_SCHOOL && resultCode == RESULT_OK) {
            // Another school or campus: log out and open the login screen filled in for it.
            AppManager.logout(this, data.getLongExtra("schoolId", -1), data.getLongExtra("partId", -1),
                    AccountManager.getUser().getPhoneNumber(), AccountManager.loadPassword());
        }
    }

    @Subscribe
    public void onUnreadCountUpdateEvent(UnreadCountUpdateEvent event) {
        // Re-reads the stored counts for these two tabs; the communication badge is set by
        // CommunicationFragment.
        updateTabUnread(TAB_SQUARE, UnreadUtil.loadDynamicMsgUnreadCount());
        updateTabUnread(TAB_MINE, UnreadUtil.loadSettingUnreadCount());
    }

    /**
     * The silent re-login found the stored password wrong (OnMainCreateService has cleared it).
     */
    @Subscribe
    public void onUserPasswordErrorEvent(UserPasswordErrorEvent event) {
        showLogoutDialog("你的登录密码已经修改, 请重新登录");
    }

    @Subscribe
    public void onYouAreInBlackEvent(YouAreInBlackEvent event) {
        String tip = event.getTip();
        // A null or empty tip falls back to the default text.
        showLogoutDialog(tip == null || tip.length() == 0 ? "你的账号已被限制登录" : tip);
    }

    /**
     * The only way on is to log out; the login screen opens with this school and phone.
     */
    private void showLogoutDialog(String msg) {
        // Not cancelable, so the only way to close the dialog is its logout button.
        new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = AccountManager.getUser();
                        // An empty password is passed, so the login screen has no password filled
                        // in.
                        AppManager.logout(MainActivity.this, user.getSchoolId(), user.getPartId(),
                                user.getPhoneNumber(), "");
                    }
                }).show();
    }
}
