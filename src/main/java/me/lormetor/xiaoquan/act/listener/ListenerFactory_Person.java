/*
 * Builds click listeners that open a person's home page; gotoHomePage can also be called directly.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import me.lormetor.xiaoquan.act.activity.user.homepage.PersonPageActivity;

/**
 * 人相关的监听工厂
 */
public class ListenerFactory_Person {

	
	public static View.OnClickListener gotoHomePageListener(final Context ctx, final long personId) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoHomePage(ctx, personId);
			}
		};
	}
	
	public static void gotoHomePage(Context ctx, long personId){
		Intent intent = new Intent(ctx, PersonPageActivity.class);
		intent.addFlags(276824064);
		// The id is stored under the extra key "personId", so whoever reads this intent must use
		// that same key.
		intent.putExtra("personId", personId);
		ctx.startActivity(intent);
	}
}
