/*
 * Shows three switches for message alerts: receiving notifications, sound and vibration. Each
 * switch starts from the flag stored through AccountManager and writes that flag straight back
 * whenever it changes. No save step is needed on leaving the screen, because every change is
 * stored at once.
 */
package me.lormetor.xiaoquan.act.activity.assist.remind;

import android.os.Bundle;
import android.widget.CompoundButton;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.act.widget.DoSwitch;

public class RemindSettiingActivity extends ParentActivity {

	private ActionBarLayout actionbar;
	private DoCombine itemRemind, itemSound, itemVibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_remindsetting);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		itemRemind = (DoCombine) findViewById(R.id.itemRemind);
		itemSound = (DoCombine) findViewById(R.id.itemSound);
		itemVibrate = (DoCombine) findViewById(R.id.itemVibrate);
		actionbar.addBackButton(this);
		actionbar.setTittle("消息提醒");
		itemRemind.setTitle("接收消息通知");
		itemRemind.setCompoundType(DoCombine.CompoundType.SWITCH);
		// The stored value is applied before any listener is attached, so setting the starting
		// state cannot write back through the listeners below.
		itemRemind.setChecked(AccountManager.loadEnableRemind());
		// Two callbacks are registered on the same item, the switch's own listener and the
		// compound-button listener. Both store the same flag, so the saved value follows the
		// switch whichever path reports the change.
		itemRemind.getSwSwitch().setListener(new DoSwitch.CheckedChangeListener() {
			@Override
			public void onCheckOn() {
				AccountManager.saveEnableRemind(true);
			}

			@Override
			public void onCheckOff() {
				AccountManager.saveEnableRemind(false);
			}
		});
		itemRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AccountManager.saveEnableRemind(isChecked);
			}
		});
		itemSound.setTitle("声音");
		itemSound.setCompoundType(DoCombine.CompoundType.SWITCH);
		// The same load-then-listen order as the notification switch, here for the sound flag.
		itemSound.setChecked(AccountManager.loadEnableRemindSound());
		itemSound.getSwSwitch().setListener(new DoSwitch.CheckedChangeListener() {
			@Override
			public void onCheckOn() {
				AccountManager.saveEnableRemindSound(true);
			}

			@Override
			public void onCheckOff() {
				AccountManager.saveEnableRemindSound(false);
			}
		});
		itemSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AccountManager.saveEnableRemindSound(isChecked);
			}
		});
		itemVibrate.setTitle("震动");
		itemVibrate.setCompoundType(DoCombine.CompoundType.SWITCH);
		// The same pattern again, for the vibration flag.
		itemVibrate.setChecked(AccountManager.loadEnableRemindVibrate());
		itemVibrate.getSwSwitch().setListener(new DoSwitch.CheckedChangeListener() {
			@Override
			public void onCheckOn() {
				AccountManager.saveEnableRemindVibrate(true);
			}

			@Override
			public void onCheckOff() {
				AccountManager.saveEnableRemindVibrate(false);
			}
		});
		itemVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AccountManager.saveEnableRemindVibrate(isChecked);
			}
		});
	}
}
