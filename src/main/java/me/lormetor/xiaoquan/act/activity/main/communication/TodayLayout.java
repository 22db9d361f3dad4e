/*
 * Shows a header with the current week number, the month and day, and the weekday. Below it goes a
 * list of Item_Today rows for the given course units, or a tip card when there are none. Tapping
 * the header opens the course table through ListenerFactory. Each updateUI call rebuilds the date
 * text and every row from scratch.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.act.widget.Item_Common_Tip;
import me.lormetor.xiaoquan.model.CourseAndUnit;
import me.lormetor.xiaoquan.model.CourseTable;
import me.lormetor.xiaoquan.util.TimeUtil;

public class TodayLayout extends FrameLayout {


    private TextView tvDate;
    private LinearLayout courseLayout ;
    private RelativeLayout dateLayout;

    public TodayLayout(Context context) {
        super(context);
        init();
    }

    public TodayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_communication_today, this);

        tvDate = (TextView) findViewById(R.id.tvDate);
        courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
        dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);

        // The whole date header is the tap target, not only the text.
        dateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerFactory.jumpCourseTable(getContext());
            }
        });

    }

    public void updateUI(List<CourseAndUnit> cauList){
        /**更新日期*/
        CourseManager.getInstance();
        // Built as "第N周 " plus the month/day from TimeUtil.longToMd, a space, then "星期" and the
        // weekday, all from the current system time.
        String date = "第" + CourseTable.getCurrentWeekNo() + "周 "+ TimeUtil.longToMd(System.currentTimeMillis()) + " " + "星期" + TimeUtil.whichDayOfWeakNow();
        tvDate.setText(date);

        /**今天的课程*/
        courseLayout.removeAllViews();
        // The old rows were all removed above, so each call creates fresh Item_Today views; the
        // list is shown in the order passed, which Presenter sorts by start.
        if(cauList.size()>0){
            for(CourseAndUnit cau : cauList){
                Item_Today item = new Item_Today(getContext());
                item.updateUI(cau);
                courseLayout.addView(item);
            }
        }else{
            // An empty list gets a tip card instead, so the section is never blank.
            Item_Common_Tip commonTip = new Item_Common_Tip(getContext());
            commonTip.updateUI("当前没有课,\n到广场逛一逛吧~");
            // The two-int addView sets the layout width and height, so the tip fills the width and
            // wraps its height.
            courseLayout.addView(commonTip, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
