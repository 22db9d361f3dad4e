/*
 * Header view for a topic: it inflates layout_topicdetial_toppanel into itself, caches its
 * children, and updateUI fills them from a Topic. onScroll fades the background and texts as the
 * list scrolls.
 */
package me.lormetor.xiaoquan.act.activity.ucg.topicdetial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.widget.FakeEditTextWithIcon;
import me.lormetor.xiaoquan.component.linkbuilder.MagicText;
import me.lormetor.xiaoquan.model.Topic;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.MathUtil;

public class TopPanel extends FrameLayout {

	private ImageView background;
	private TextView name;
	private TextView data;
	private TextView content;
	private FakeEditTextWithIcon fakeEditTextWithIcon;

	public TopPanel(Context context) {
		super(context);
		this.init();
	}

	public TopPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_topicdetial_toppanel, this);
		background = (ImageView) findViewById(R.id.topic_background);
		name = (TextView) findViewById(R.id.topic_name);
		data = (TextView) findViewById(R.id.topic_data);
		content = (TextView) findViewById(R.id.topic_content);
		fakeEditTextWithIcon = (FakeEditTextWithIcon) findViewById(R.id.topic_topicBox);
	}

	public void updateUI(Topic topic) {
		// A topic named Travel shows as #Travel#; the data line shows the blog count with a
		// suffix, for example 12条动态.
		name.setText("#"+topic.getName()+"#");
		data.setText(topic.getBlogCount()+"条动态");
		new MagicText().magicShow(content, topic.getDetailIntro(),12);
		fakeEditTextWithIcon.updateUI(topic);
		ImageDisplayUtil.displaySquareTransparent(background, topic.getBgImage().getImageUrl());
	}
	
	public void onScroll(int start, int end, int now) {
		// One alpha from MathUtil.getMagicValue2, given the scroll bounds and the values 1.0 and
		// 0, is set on four views; the fake comment box is left out and keeps its own alpha.
		float alpha = MathUtil.getMagicValue2(start, end, 1.0f, 0f, now);
		background.setAlpha(alpha);
		name.setAlpha(alpha);
		data.setAlpha(alpha);
		content.setAlpha(alpha);
	}
}
