/*
 * Opens the my-topics screen from the mine tab, checks its two lists, then posts into a new topic
 * from the screen's plus button. rows flattens the screen's viewLayout children into strings, so
 * the order of topics and section bars can be asserted. The last check keeps refreshing through
 * the pull layout until the new topic is at the top.
 */
package me.lormetor.xiaoquan.write;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.ucg.addtopic.AddTopicActivity;
import me.lormetor.xiaoquan.act.activity.ucg.mytopic.MyTopicActivity;
import me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.act.widget.DoMutiLineEditText;
import me.lormetor.xiaoquan.component.auptr.PullToRefreshLayout;

import static org.junit.Assert.*;

/** My topics and hot topics, and a post into a new topic from there. */
public class TopicTest extends WriteBase {

    /** The screen's rows: a section title, or "topic|N条参与". */
    private static List<String> rows(MyTopicActivity topics) {
        List<String> rows = new ArrayList<>();
        // Each DoCombine child becomes title|tip, for example 校园生活|2条参与; any other child, such as
        // a section bar, becomes its class name.
        LinearLayout layout = topics.findViewById(R.id.viewLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            rows.add(row instanceof DoCombine ? ((TextView) row.findViewById(R.id.tvTitle)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tvTip)).getText() : row.getClass().getSimpleName());
        }
        return rows;
    }

    @Test
    public void myTopicsAndHotTopicsThenPostIntoANewOne() {
        MainActivity main = signIn();
        View mine = tab(main, "我");
        // The mine tab draws its services a second after it opens.
        waitUntil("the 话题 tile", () -> withText(mine, "话题") != null);
        tapText(mine, "话题");
        MyTopicActivity topics = next(MyTopicActivity.class);
        // More than four rows means both lists have loaded.
        waitUntil("both lists", () -> rows(topics).size() > 4);
        List<String> rows = rows(topics);
        // Row 1 is the first of my topics, row 2 the category bar between the two lists, and row 3
        // the first hot topic, so the same topic can appear in both lists.
        assertEquals("校园生活|2条参与", rows.get(1));
        assertEquals("Item_Common_Categorybar", rows.get(2));
        assertEquals("校园生活|2条参与", rows.get(3));
        assertTrue(rows.toString(), rows.contains("考研交流|1条参与"));

        // "+" writes into a topic chosen first.
        barButton(topics, R.id.actionbar, false, 0).performClick();
        BlogWriteActivity w = next(BlogWriteActivity.class);
        AddTopicActivity add = next(AddTopicActivity.class);
        // The typed topic is confirmed with the plus button and delivered back to the writer.
        type(add, R.id.topicpulsedittext, "期末复习");
        click(add, R.id.topicplusbutton);
        deliver(add, w);
        ((DoMutiLineEditText) w.findViewById(R.id.blogEditText)).getEditText().setText("高数笔记共享");
        barButton(w, R.id.act_write_actionbar, false, 0).performClick();
        // An empty task list means the post has left the send queue.
        waitUntil("post sent", () -> Presenter.getTaskList().isEmpty());

        PullToRefreshLayout pull = topics.findViewById(R.id.ptrListView);
        // autoRefresh is retried every two seconds until row 1 is the new topic with one post,
        // which also shows that the newest topic comes first.
        waitRefreshing("the new topic joined, newest first", pull::autoRefresh, () -> rows(topics).get(1).equals("期末复习|1条参与"));
    }
}
