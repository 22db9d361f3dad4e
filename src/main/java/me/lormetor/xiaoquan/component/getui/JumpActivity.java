package me.lormetor.xiaoquan.component.getui;

import android.content.Intent;
import android.os.Bundle;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.model.DoUrl;
import me.lormetor.xiaoquan.util.JsonUtil;

public class JumpActivity extends ParentActivity {
	String dourl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jump);
		// 取出doUrl
		Intent intent = getIntent();
		dourl = intent.getStringExtra("dourl");
		// The tapped notification is gone (auto-cancel), so the next push counts from one again.
		GTNotifier.getInstance().resetCount();
		DoUrl doUrl = JsonUtil.Json2T(dourl, DoUrl.class, new DoUrl());
		// 跳转
		ListenerFactory.smartMthod(this, doUrl);
		finish();
	}
}
