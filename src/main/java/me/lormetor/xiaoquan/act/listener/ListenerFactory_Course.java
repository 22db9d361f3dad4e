/*
 * Builds click listeners that open the course detail screen; jump does the navigation itself, so
 * callers can also open a course without a listener.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import me.lormetor.xiaoquan.act.activity.tool.course.CourseDetialActivity;

/**
 * 监听工厂
 */
public class ListenerFactory_Course {

	/**
	 * The listener captures ctx and courseId, so every click opens the same course.
	 */
	public static View.OnClickListener jumpListener(final Context ctx, final long courseId) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(ctx, courseId);
			}
		};
	}
	public static void jump(Context ctx, long courseId){
		Log.v("yuyuyu2","courseId=="+courseId);
		Intent it = CourseDetialActivity.createIntent(ctx, courseId);
		ctx.startActivity(it);
	}
	
	
}
