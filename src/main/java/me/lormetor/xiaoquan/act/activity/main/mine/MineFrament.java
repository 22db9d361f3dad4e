/*
 * Shows the signed-in user's account screen: a profile card, then one tool card per group of
 * services, then a spacer, all inside a pull-to-refresh layout. A Presenter loads the data and
 * calls back through IView, and updateUI rebuilds the whole list from the presenter's current
 * groups and AccountManager's user. Between onActivityCreated and onDestroy the fragment is
 * registered on the Otto bus, so unread-count, user-info and refresh events reach it in that
 * window. The settings screen is opened for a result, and result code 100 logs the account out.
 */
package me.lormetor.xiaoquan.act.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.assist.setting.SettingActivity;
import me.lormetor.xiaoquan.act.base.NewBaseFragment;
import me.lormetor.xiaoquan.act.event.RunRefreshEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.event.UserInfoChangedEvent;
import me.lormetor.xiaoquan.act.item.Item_none;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.IconWithRedot;
import me.lormetor.xiaoquan.component.auptr.PtrDefaultHandler;
import me.lormetor.xiaoquan.component.auptr.PtrFrameLayout;
import me.lormetor.xiaoquan.component.auptr.PullToRefreshLayout;
import me.lormetor.xiaoquan.component.dataupload.ActionDataFactory;
import me.lormetor.xiaoquan.component.dataupload.DataUploadUtil;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.UnreadUtil;

public class MineFrament extends NewBaseFragment implements IView {
	
	/**
	 * Request code given to startActivityForResult in gotoSetting and matched again in
	 * onActivityResult.
	 */
	public static final int GOTO_ACT_SETTING =1;





	private ActionBarLayout actionbar;

	private PullToRefreshLayout ptrLayout;

	private LinearLayout viewLayout;
		
	private Presenter presenter;

	private IconWithRedot settingIcon;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.fgm_mine, container,false);
		actionbar =(ActionBarLayout)v.findViewById(R.id.actionbar);
		ptrLayout = (PullToRefreshLayout) v.findViewById(R.id.ptrListView);
		viewLayout = (LinearLayout)v.findViewById(R.id.viewLayout);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with the unregister in onDestroy; the @Subscribe methods below can be called any
		// time in between.
		AppManager.getOtto().register(this);

		presenter = new Presenter(this);
		// settingIcon has to exist before onResume, because onResume calls
		// updateSettingUnreadCount, which uses it; onActivityCreated runs first in the fragment
		// lifecycle.
		settingIcon = new IconWithRedot(getActivity(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSetting();
			}
		});
		settingIcon.setIconResId(R.drawable.icon_actionbar_setting);
		actionbar.addOperateButton(settingIcon, false);
		actionbar.setTittle("我");
		// A pull first rebuilds from the data already held and ends the indicator at once, then
		// starts a forced reload whose callbacks rebuild again.
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				updateUI();
				ptrLayout.refreshComplete();
				presenter.runRefresh(true);
			}

		});
		// The first load is forced, so the presenter shows its cached pass first and then fetches
		// both the tool list and the user info.
		presenter.runRefresh(true);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result code 100 from the settings screen means the user logged out
		if (requestCode == GOTO_ACT_SETTING && resultCode == 100) {
				AppManager.logout(getActivity());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Called with null; the method ignores its argument, so this just refreshes the badge each
		// time the screen resumes.
		updateSettingUnreadCount(null);
	}



	@Override
	public void onDestroy() {
		AppManager.getOtto().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onFragmentInvisable() {
		super.onFragmentInvisable();
		// Uploads a module-stay-time record built from the inherited fgmStayTime each time the
		// fragment becomes invisible.
		DataUploadUtil.uploadData(ActionDataFactory.createModuleStayTime(4, fgmStayTime));
	}

	@Subscribe
	public void updateSettingUnreadCount(UnreadCountUpdateEvent event){
		// The count is read fresh from UnreadUtil on every event, so the event carries no payload
		// that matters here.
		int count = UnreadUtil.loadSettingUnreadCount();
		settingIcon.updateUnreadCount(count, true);
	}
	
	@Subscribe
	public void onUserInfoChangedEvent(UserInfoChangedEvent event) {
		// Only changes to the signed-in account rebuild the screen; events about other users are
		// ignored.
		if (AccountManager.getUserId().equals(event.getUserId())) {
			updateUI();
		}

	}
	
	@Subscribe
	public void onRefreshEvent(RunRefreshEvent event) {
		// Every RunRefreshEvent forces a network reload.
		presenter.runRefresh(true);
	}

	@Override
	public void gotoSetting() {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivityForResult(intent, GOTO_ACT_SETTING);
	}

	@Override
	public void doRefreshing() {
		ptrLayout.autoRefresh();
	}

	@Override
	public void onPullDownRefreshComplete() {
		ptrLayout.refreshComplete();
	}

	@Override
	public void updateUI() {
		// Rebuilds every child from scratch, so calling this repeatedly never duplicates cards. A
		// reply that comes after the screen is gone has nothing to show on.
		if (getActivity() == null) {
			return;
		}
		// Clearing first means repeated calls replace the cards rather than add to them. With
		// three service groups the layout ends with five children: the profile card, three tool
		// cards and the spacer.
		viewLayout.removeAllViews();
		ProfileCardLayout profileCard = new ProfileCardLayout(getActivity());
		// Reads the user from AccountManager, so a fetched user must be set there before this
		// runs.
		profileCard.updateUI(AccountManager.getUser());
		viewLayout.addView(profileCard);
		for(int i=0;i<presenter.allServiceList.size();i++){
			ToolLayout toolLayout=new ToolLayout(getActivity());
			toolLayout.updateUI(presenter.allServiceList.get(i));
			// Each tool card sits 8dp below the card above it.
			toolLayout.setMarginTop(DensityUtil.dip2px(8));
			viewLayout.addView(toolLayout);
		}
		// bottom spacer
		Item_none item_none = new Item_none(getActivity());
		viewLayout.addView(item_none);
		// The 24dp height is set after the spacer has been added to the layout.
		item_none.setHeight(DensityUtil.dip2px(24));
	}

}
