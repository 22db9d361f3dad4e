/*
 * Builds one cell of the course grid for a single unit. The cell is coloured from the course, or
 * grey when the unit is not held in the shown week. Overlapping units get a fold image, and cells
 * not on today are dimmed by an overlay. The chosen colour is also written back into the unit.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.CourseUnit;
import me.lormetor.xiaoquan.model.dbmodel.Course;

public class UnitView extends RelativeLayout {
    private ImageView ivZhedie;
    private ImageView ivbgtop;
    private ImageView ivbgbottom;
    private ImageView ivLayer;
    private TextView tvPlace;
    private TextView tvNmae;
    private int backColor;

    public UnitView(Context context, Course course, CourseUnit unit, boolean isChonghe, boolean isThisWeek, boolean isToday) {
        super(context);
        inflate(getContext(), R.layout.layout_coursetable_unit, this);
        ivZhedie = (ImageView) findViewById(R.id.ivZhedie);
        ivbgtop = (ImageView) findViewById(R.id.ivbgtop);
        ivbgbottom = (ImageView) findViewById(R.id.ivbgbottom);
        ivLayer = (ImageView) findViewById(R.id.ivLayer);
        tvPlace = (TextView) findViewById(R.id.tvPlace);
        tvNmae = (TextView) findViewById(R.id.tvNmae);

        // Grey replaces the course colour for units outside the week. setColor changes the
        // CourseUnit object passed in, so the colour stays with that unit after this view is
        // built.
        backColor = course.getColor();
        if (!isThisWeek) {
            backColor = getResources().getColor(R.color.grey3);
        }
        unit.setColor(backColor);

        ivbgtop.setBackgroundColor(backColor);
        ivbgbottom.setBackgroundColor(backColor);

        // Overlapping units show the fold drawable; otherwise the corner is simply filled with the
        // background colour.
        if (isChonghe) {
            ivZhedie.setImageResource(R.drawable.tiny_coursetable_zhedie);
        } else {
            ivZhedie.setBackgroundColor(backColor);
        }

        // The overlay layer is hidden only for today's cells, leaving every other day covered.
        if (isToday) {
            ivLayer.setVisibility(View.INVISIBLE);
        } else {
            ivLayer.setVisibility(View.VISIBLE);
        }
        tvPlace.setText("@" + unit.getPlace());
        tvNmae.setText(course.getSimpleName());
    }

    public int getBackColor() {
        return backColor;
    }

    /**
     * Changes the field only; the drawn backgrounds keep the colour set in the constructor.
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }
}
