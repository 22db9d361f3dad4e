/*
 * Builds click listeners that open the topic detail screen for a given Topic; jumpTopicOne does
 * the navigation and can be called directly.
 */
package me.lormetor.xiaoquan.act.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import me.lormetor.xiaoquan.act.activity.ucg.topicdetial.TopicDetailActivity;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.util.DoUtil;

/**
 * 话题相关的监听工厂
 */
public class ListenerFactory_Topic {


	public static View.OnClickListener jumpTopicOneLitener(final Context ctx, final Topic topic) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpTopicOne(ctx,topic);
			}
		};
	}
	public static void jumpTopicOne(Context ctx,Topic topic){
		// A null topic does nothing, so a listener built with a null topic is a silent no-op.
		if(topic != null){
			Log.v("qazwsx","jumpTopicOne");
			Intent it = TopicDetailActivity.createIntent(ctx, topic);
			// Starting goes through DoUtil.startActivityNiuB instead of ctx.startActivity.
			DoUtil.startActivityNiuB(ctx, it);
		}
	}
}
