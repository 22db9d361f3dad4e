/*
 * One entry in a list of several courses. After init inflates the item layout, updateUI paints the
 * entry with the unit's stored colour and shows the name, place, teacher and time. It also makes
 * the lead text open the course's group chat.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.model.CourseAndUnit;

public class MutiCourseItem extends FrameLayout {
    private LinearLayout squareLayout;
    private TextView tvName;
    private TextView tvPlace;
    private TextView tvInfo;
    private TextView tvLead;


    public MutiCourseItem(Context context) {
        super(context);
        init();
    }

    public MutiCourseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        inflate(getContext(), R.layout.layout_coursetable_dialog_muti_item, this);
        squareLayout = (LinearLayout) findViewById(R.id.squareLayout);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPlace = (TextView) findViewById(R.id.tvPlace);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvLead = (TextView) findViewById(R.id.tvLead);
        // Setting a null listener still marks the square clickable, so taps on it are taken here
        // and not passed on to the parent.
        squareLayout.setOnClickListener(null);
    }

    public void updateUI(final CourseAndUnit cau) {
        // Reads the colour stored in the unit, which UnitView sets to grey for units outside the
        // shown week.
        squareLayout.setBackgroundColor(cau.getCourseUnit().getColor());
        tvName.setText(cau.getCourse().getName());
        tvPlace.setText(cau.getCourseUnit().getPlace());

        // Only teacher and time go into the info text, since the place has its own view. With no
        // teacher, the text starts with a newline.
        String info = "";
        if (cau.getCourse().getTeacherNameStr().length() > 0) {
            info += "教师：" + cau.getCourse().getTeacherNameStr();
        }
        if (cau.getCourseUnit().getPlace().length() > 0) {
            info += "\n时间：" + cau.getCourse().getSmartTimeString();
        }

        tvInfo.setText(info);
        tvLead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerFactory_Chat.jumpGroupChat(getContext(), cau.getCourse().getGroupkey());
            }
        });
    }
}
