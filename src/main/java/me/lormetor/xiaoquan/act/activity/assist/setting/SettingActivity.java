/*
 * Builds the settings screen as cards of rows from grouped title strings. Each string acts as the
 * row title, the view tag and the key that onClick dispatches on. While building, some rows get a
 * tip: a masked phone number, the identity verification state, an async update check result, or
 * the temp directory size. Phone-binding and identity screens are started for a result, and a
 * RESULT_OK from them rebuilds the rows. Logout clears account data and returns RESULT_LOGOUT to
 * the caller.
 */
package me.lormetor.xiaoquan.act.activity.assist.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.check.SystemCheckActivity;
import me.lormetor.xiaoquan.act.activity.assist.AboutUsActivity;
import me.lormetor.xiaoquan.act.activity.assist.Thanks.SpecialThanksActivity;
import me.lormetor.xiaoquan.act.activity.assist.bindphone.BindPhoneActivity;
import me.lormetor.xiaoquan.act.activity.assist.remind.RemindSettiingActivity;
import me.lormetor.xiaoquan.act.activity.user.alterpass.AlterPassActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.RunRefreshEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CardLinearLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.component.update.UpdateManager;
import me.lormetor.xiaoquan.component.update.Version;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.model.enumtype.UserIdentityState;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.FileSizeUtil;
import me.lormetor.xiaoquan.util.FileUtil;
import me.lormetor.xiaoquan.util.ImageLoaderUtil;
import me.lormetor.xiaoquan.util.PathUtil;

public class SettingActivity extends ParentActivity implements View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct.
	 */
	public static final int INTO_IDENTIFY = 8;
	public static final int INTO_PHONE = 9;

	public static final String CHANGE_PASSWORD = "修改登录密码";// 修改登录密码
	public static final String ABOUT_US = "关于校圈";// 关于校圈
	public static final String SPECIAL_THANKS = "特别感谢";// 特别感谢
	public static final String SUGGESTION_BACK = "意见反馈";// 意见和建议
	public static final String LOGOUT_APP = "退出登录";// 退出登录
	public static final String IDENTIFY = "验证身份";// 认证
	public static final String CHANGE_PHONE = "更换手机号";// 更换手机号
	public static final String CLEAN_CACHE = "清理缓存";// 清理缓存

	public static final String MSG_REMIND = "新消息通知";
	ActionBarLayout actionbar;
	LinearLayout layout;
	List<List<String>> dataList;
	/**
	 * Result code handed to the activity that opened this screen when the user confirms logout.
	 */
	public static final int RESULT_LOGOUT = 100;// 注销成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		layout = (LinearLayout) findViewById(R.id.layout);
		actionbar.addBackButton(this);
		actionbar.setTittle("设置");
		dataList = new ArrayList<List<String>>();

		List<String> layout1 = new ArrayList<String>();
		layout1.add(CHANGE_PASSWORD);
		layout1.add(CHANGE_PHONE);
		// The identity row is added only for users not in PASSED_FORMAL. The list is built once
		// here, so later rebuilds keep this set of rows and only recompute their tips.
		if (AccountManager.getUser().getIdentifyState() != UserIdentityState.PASSED_FORMAL) {// 显示认证
			layout1.add(IDENTIFY);
		}
		dataList.add(layout1);

		// 第二个layout
		List<String> layout2 = new ArrayList<String>();
		layout2.add(MSG_REMIND);
		layout2.add(CLEAN_CACHE);
		layout2.add(ABOUT_US);
		dataList.add(layout2);

		List<String> layout3 = new ArrayList<String>();
		layout3.add(SPECIAL_THANKS);
		layout3.add(SUGGESTION_BACK);
		dataList.add(layout3);
		// 第四组
		List<String> layout4 = new ArrayList<String>();
		layout4.add(LOGOUT_APP);
		dataList.add(layout4);
		updateUI();

	}

	/**
	 * Removes all views and recreates every card and row from dataList, reading the current user
	 * each time so tips reflect the latest account state.
	 */
	public void updateUI() {
		layout.removeAllViews();
		for (List<String> layouts : dataList) {
			CardLinearLayout cardlayout = new CardLinearLayout(this);
			cardlayout.setMarginTop(DensityUtil.dip2px(8));
			layout.addView(cardlayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			for (String string : layouts) {
				final DoCombine item = new DoCombine(this);
				if (string.equals(CHANGE_PHONE)) {
					try {
						String phoneNumber = AccountManager.getUser().getPhoneNumber();
						// Masks the middle digits, for example "12345678901" becomes
						// "123****8901". A null or shorter number throws inside the try, and the
						// row is then shown without a tip.
						String tip = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
						item.setTip(tip);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (string.equals(IDENTIFY)) {
					try {
						String tipString = "";
						// Three unfinished states have their own messages, and every other state,
						// including PASSED_FORMAL, shows as verified.
						if (AccountManager.getUser().getIdentifyState() == UserIdentityState.UNSUBMIT_UNFORMAL) {// 还未提交验证
							tipString = "还未提交验证";
						} else if (AccountManager.getUser().getIdentifyState() == UserIdentityState.TOPASS_FAKEFROMAL) {// 第一步提交了
							tipString = "已提交验证，等待审核";
						} else if (AccountManager.getUser().getIdentifyState() == UserIdentityState.UNPASSED_UNFORMAL) {// 未通过验证
							tipString = "未通过验证，请重新提交";
						} else {
							tipString = "已验证通过";
						}
						item.setTip(tipString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (string.equals(ABOUT_US)) {
					// The version check reports through a callback, which is why item is final.
					// Only needtoUpdate sets a tip, so an error or an up-to-date result leaves the
					// About row without one.
					UpdateManager.checkIsLatest(new Handler(), new UpdateManager.CheckVersionCallback() {

						@Override
						public void onError(String tip) {
						}

						@Override
						public void needtoUpdate(boolean isIgnored, List<Version> versionList) {
							item.setTip("发现新的版本");
						}

						@Override
						public void dontNeedToUpdate(String tip) {
						}
					});
				} else if (string.equals(LOGOUT_APP)) {
					item.showArrow(false);
				} else if (string.equals(CLEAN_CACHE)) {
					// The temp directory size is read only while rows are built, so the shown
					// figure changes only when updateUI runs again.
					double FileSize = FileSizeUtil.getFileOrFilesSize(PathUtil.getAppTempPath(), 3);
					// 设置缓存文件大小
					item.setTip(FileSize + "M");
				}
				item.setTag(string);// 设置数据
				item.setTitle(string);
				item.showArrow(!string.equals(LOGOUT_APP));
				// As in the other card screens, only rows after the first in a card get a divider.
				item.showDivide(cardlayout.getContentLayout().getChildCount() > 0);
				item.setOnClickListener(this);
				cardlayout.getContentLayout().addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every row's tag is one of the constants above, set in updateUI, so the tag names the row
		// that was tapped.
		String clickString = (String) v.getTag();
		if (clickString.equals(CHANGE_PASSWORD)) {// 修改密码
			startActivity(new Intent(this, AlterPassActivity.class));
		} else if (clickString.equals(SPECIAL_THANKS)) {// 特别感谢
			startActivity(new Intent(this, SpecialThanksActivity.class));
		} else if (clickString.equals(CHANGE_PHONE)) {
			// Started for a result so that a successful rebind triggers updateUI and the masked
			// number is redrawn.
			startActivityForResult(new Intent(this,BindPhoneActivity.class), INTO_PHONE);
		} else if (clickString.equals(ABOUT_US)) {
			startActivity(new Intent(this, AboutUsActivity.class));
		} else if (clickString.equals(SUGGESTION_BACK)) {
			ListenerFactory_Chat.jumpSuggestion(this, AppConfig.getInstance().getXiaoquanUserId());
		} else if (clickString.equals(MSG_REMIND)) {
			// 有新消息的时候提醒
			startActivity(new Intent(this, RemindSettiingActivity.class));
		} else if (clickString.equals(CLEAN_CACHE)) {
			// 清除缓存图片
			FileUtil.deleteDirectory(PathUtil.getAppTempPath());
			// Clears the temp directory and the image disk cache, the same steps as the cache
			// screen, then confirms with a toast.
			ImageLoaderUtil.getImageLoader(this).clearDiskCache();
			Toast.makeText(this, "清理缓存成功", Toast.LENGTH_SHORT).show();
		} else if (clickString.equals(LOGOUT_APP)) {// 退出登录
			// Logout asks for confirmation first. The negative button has no listener, so it only
			// closes the dialog.
			new AlertDialog.Builder(this).setTitle("注销").setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 清除本地的User 数据
							AccountManager.clear();
							// After clearing, the account state is reloaded from stored
							// preferences so in-memory user data matches what was cleared.
							AccountManager.updateFromSP();
							// The result is set before finish so the caller receives
							// RESULT_LOGOUT.
							setResult(RESULT_LOGOUT);
							finish();
							overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
						}
					}).create().show();

		} else if (clickString.equals(IDENTIFY)) {// 验证
			// 在之前判断一下
			if (AccountManager.getUser().getIdentifyState() != UserIdentityState.PASSED_FORMAL) {
				// The state is checked again here even though the row is only added for unverified
				// users.
				startActivityForResult(new Intent(this, SystemCheckActivity.class), INTO_IDENTIFY);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns are ignored, and the screen keeps its current rows.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTO_IDENTIFY:
				updateUI();
				// 通知重新刷新
				AppManager.getOtto().post(new RunRefreshEvent());
				break;
			case INTO_PHONE:
				// A phone change only needs the rows rebuilt; no event is posted.
				updateUI();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
