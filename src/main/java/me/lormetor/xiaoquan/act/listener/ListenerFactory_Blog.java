/*
 * Opens a blog's detail screen, either directly or from a click listener, handing the Blog over
 * through the shared GSession session rather than inside the Intent.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogDetialActivity;
import me.lormetor.xiaoquan.constants.GSession;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.util.DoUtil;

public class ListenerFactory_Blog {


	
	/**
	 *   跳转博客详细
	 * @param ctx
	 * @param blog
	 * @param isOpenKeyboard
	 * @return
	 */
	public static View.OnClickListener jumpBlogOneListner(final Context ctx, final Blog blog,final boolean isOpenKeyboard) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpBlogOne(ctx, blog, isOpenKeyboard);
			}
		};
	}
	
	public static void jumpBlogOne(final Context ctx, final Blog blog,final boolean isOpenKeyboard){
		// A null blog does nothing. The blog goes into the session before the activity starts, so
		// the detail screen can read it when it opens.
		if(blog != null){
			Intent intent = new Intent(ctx,BlogDetialActivity.class);
			intent.putExtra("isOpenKeyboard", isOpenKeyboard);
			GSession.getSession().putBlog(blog);
			DoUtil.startActivityNiuB(ctx, intent);
		}
	}
}
