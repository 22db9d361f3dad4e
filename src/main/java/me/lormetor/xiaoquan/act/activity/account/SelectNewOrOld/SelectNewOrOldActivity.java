/*
 * Identity-choice screen: the user taps one of two panels, which swaps the panel highlights and
 * then leaves for either the main screen or the system check screen. Each tap finishes this
 * activity, so back does not return here.
 */
package me.lormetor.xiaoquan.act.activity.account.SelectNewOrOld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.account.check.SystemCheckActivity;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;

public class SelectNewOrOldActivity extends ParentActivity implements IView {

	ActionBarLayout actionbar;
	Button btConfirm;
	int type;
	LinearLayout llNew, llOld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_new_or_old);

		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		llNew = (LinearLayout) findViewById(R.id.llNew);
		llOld = (LinearLayout) findViewById(R.id.llOld);


		actionbar.showLogo(false);
		actionbar.setTittle("选择身份");
		llNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tapped panel gets the selected background and the other the unselected one,
				// just before the screen moves on.
				llNew.setBackgroundResource((R.drawable.xuanzeyonghuleixing));
				llOld.setBackgroundResource((R.drawable.xuanzeyonghuleixingdaixuan));

				Intent it = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(it);
				// Finishing removes this screen from the back stack, so the choice is made once
				// per visit.
				finish();
			}
		});
		llOld.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				llNew.setBackgroundResource((R.drawable.xuanzeyonghuleixingdaixuan));
				llOld.setBackgroundResource((R.drawable.xuanzeyonghuleixing));

				Intent it = new Intent(getApplicationContext(), SystemCheckActivity.class);
				// Intype 1 tells the check screen that no caller waits for its result, so a passed
				// check there opens the main screen itself.
				it.putExtra("Intype", 1);
				startActivity(it);
				finish();
			}
		});
	}
}
