/*
 * Builds a padded overlay whose center holds a vertical list inside a ScrollView. init creates the
 * scroll view and list once. Each updateUI call empties the list and adds one MutiCourseItem per
 * CourseAndUnit, in the given order, with a 12dp gap below each.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

import me.lormetor.xiaoquan.model.CourseAndUnit;
import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * Overlay over the course table listing every course in a crowded cell, one MutiCourseItem each.
 * A tap on the dimmed area is left to the screen's click listener, which hides the overlay.
 */
public class MutiCourseLayout extends FrameLayout {
    private LinearLayout listLayout;

    public MutiCourseLayout(Context context) {
        super(context);
        init();
    }

    public MutiCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        ScrollView scrollView = new ScrollView(getContext());
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dip2px(24);
        // Padding on the frame itself keeps the list 24dp from every edge of the overlay.
        setPadding(padding, padding, padding, padding);
        scrollView.addView(listLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT with CENTER gravity centers a short list vertically. A long list is bounded
        // by the frame and scrolls.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void updateUI(List<CourseAndUnit> courseList) {
        // Clearing first keeps repeated calls from stacking old items. An empty list leaves the
        // overlay blank.
        listLayout.removeAllViews();
        for (CourseAndUnit cau : courseList) {
            MutiCourseItem item = new MutiCourseItem(getContext());
            item.updateUI(cau);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The margin is on every item, the last one included.
            lp.bottomMargin = DensityUtil.dip2px(12);
            listLayout.addView(item, lp);
        }
    }
}
