/*
 * Binds one CourseAndUnit into a fixed three-field row: the unit's getSmartStringC string, the
 * course name and the unit's place. Both constructors run init, so the row can be built in code or
 * from XML.
 */
package me.lormetor.xiaoquan.act.activity.main.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.CourseAndUnit;

/**
 * One of today's course units: its periods, the course name and the place.
 */
public class Item_Today extends FrameLayout {

    private TextView tvUnit;
    private TextView tvName;
    private TextView tvPlace;

    public Item_Today(Context context) {
        super(context);
        init();
    }

    public Item_Today(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_communication_today_item, this);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPlace = (TextView) findViewById(R.id.tvPlace);
    }

    /**
     * Overwrites all three fields on every call, so a reused row carries nothing over from the
     * unit it showed before.
     */
    public void updateUI(CourseAndUnit cau) {
        tvUnit.setText(cau.getCourseUnit().getSmartStringC());
        tvName.setText(cau.getCourse().getName());
        tvPlace.setText(cau.getCourseUnit().getPlace());
    }
}
