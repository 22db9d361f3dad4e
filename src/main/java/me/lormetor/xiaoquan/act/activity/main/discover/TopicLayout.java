/*
 * A card listing topics as full-width TopicLayoutItem rows, one per Topic, rebuilt from scratch on
 * each updateUI; the first row hides its divider.
 */
package me.lormetor.xiaoquan.act.activity.main.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import me.lormetor.xiaoquan.act.widget.CardLayout;
import me.lormetor.xiaoquan.model.Topic;

public class TopicLayout extends CardLayout<LinearLayout> {

    public TopicLayout(Context context) {
        super(context);
    }

    public TopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout giveContentLayout() {
        return new LinearLayout(getContext());
    }

    public void updateUI(List<Topic> topicList) {
        // Clears the old rows so a repeated call does not add a second copy.
        getContentLayout().removeAllViews();
        for (Topic ti : topicList) {
            TopicLayoutItem item = new TopicLayoutItem(getContext());
            item.update(ti);
            // Checked before addView, so only the very first row has its divider hidden.
            if (getContentLayout().getChildCount() == 0) {
                item.hideDivide();
            }
            // CardLayout makes the content LinearLayout vertical, and
            // every row is added full width.
            getContentLayout().addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

}
