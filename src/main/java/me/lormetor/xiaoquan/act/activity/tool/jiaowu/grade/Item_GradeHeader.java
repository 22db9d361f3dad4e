/*
 * Header row for a term's grade list, showing the term's jd and rank.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class Item_GradeHeader extends FrameLayout {
    private TextView tvGPA;
    private TextView tvRank;

    public Item_GradeHeader(Context context) {
        super(context);
        initUI();
    }

    public Item_GradeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public void initUI() {
        inflate(getContext(), R.layout.layout_grade_header, this);
        tvGPA = findViewById(R.id.tvGPA);
        tvRank = findViewById(R.id.tvRank);
    }

    /**
     * Sets both labels from the given Xueqi's getters and prefixes them with fixed Chinese
     * captions. It is called again each time the adapter reuses this view.
     */
    public void updateUI(Xueqi xueqi) {
        tvGPA.setText("本学期绩点 " + xueqi.getJd());
        tvRank.setText("排名 " + xueqi.getPm());
    }
}
