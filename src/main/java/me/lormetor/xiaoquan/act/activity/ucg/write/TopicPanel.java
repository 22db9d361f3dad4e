/*
 * Grid panel listing topics fetched from the server for attaching to a post. The constructor
 * inflates the layout, attaches the adapter and starts a TopicBoardGet request. A successful
 * response replaces topicList and refreshes the grid; failures are ignored. Showing the panel
 * requests again only while the list is still empty. Tapping a cell passes that topic's name to
 * the callback given through setCallBack.
 */
package me.lormetor.xiaoquan.act.activity.ucg.write;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class TopicPanel extends FrameLayout {
	private GridView gvTopic;
	private List<Topic> topicList = new ArrayList<Topic>();
	private TopicAdapter topicAdapter;
	private WriteChatBox.WriteChatboxCallBack callback;

	public TopicPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.cpnt_blogwrite_topicgroup, this);
		gvTopic = (GridView) findViewById(R.id.gvTopic);
		topicAdapter = new TopicAdapter();
		gvTopic.setAdapter(topicAdapter);
		runGetTopicList();
	}

	public void setCallBack(WriteChatBox.WriteChatboxCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Fetches only when becoming VISIBLE with an empty list, so a failed or empty first load
		// is retried on the next show.
		if (visibility == View.VISIBLE && topicList.size() == 0) {
			runGetTopicList();
		}
	}

	private void runGetTopicList() {
		Network.post(RequestFactoryUgc.TopicBoardGet(), new Handler(),
				new Callback() {
					@Override
					public void onCommon(Response response, String tip) {
					}
					@Override
					public void onSuccess(Response response, String tip) {
						// Clearing before addAll keeps repeated fetches from duplicating topics.
						topicList.clear();
						List<Topic> list = JsonUtil.string2List(
								response.getDataString(), Topic.class);
						topicList.addAll(list);
						topicAdapter.notifyDataSetChanged();
					}
					@Override
					public void onError(Response response, String tip) {
					}
				});
	}

	class TopicAdapter extends ParentAdapter {

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Topic getItem(int position) {
			return topicList.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated for every cell; convertView is not reused.
			View view = View.inflate(getContext(),
					R.layout.cpnt_blogwrite_topicpanel_item, null);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			ImageDisplayUtil.displayCircle(ivIcon, getItem(position)
					.getIconImage().getImageUrl());
			tvName.setText(getItem(position).getName());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The callback may not be set yet, so taps are ignored until setCallBack has
					// been called.
					if (callback != null)
						callback.onTopicClick(getItem(position).getName());
				}
			});
			return view;
		}
	}
}
