/*
 * Renders one exam row from layout_exam_item. The row has a date header or a small marker in its
 * place, the subject with its hours, area and seat, and a countdown badge chosen from
 * getDay2Today. Both constructors call initUI, which looks the views up once. updateUI then
 * rewrites the shown fields, so a recycled row keeps nothing visible from its previous exam.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kscx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;

public class Item_Exam extends FrameLayout {
    public Item_Exam(Context context) {
        super(context);
        initUI();
    }

    public Item_Exam(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private LinearLayout daojishiLayout;
    private TextView tvTimeStamp;
    private ImageView tvNoTimeStamp;
    private TextView tvText;
    private TextView tvName;
    private TextView tvDaojishi1;
    private TextView tvDaojishi2;

    public void initUI() {
        inflate(getContext(), R.layout.layout_exam_item, this);
        tvTimeStamp = (TextView) findViewById(R.id.tvTimeStamp);
        tvNoTimeStamp = (ImageView) findViewById(R.id.tvNoTimeStamp);
        daojishiLayout = (LinearLayout) findViewById(R.id.daojishiLayout);
        tvName = (TextView) findViewById(R.id.tvName);
        tvText = (TextView) findViewById(R.id.tvText);
        tvDaojishi1 = (TextView) findViewById(R.id.tvDaojishi1);
        tvDaojishi2 = (TextView) findViewById(R.id.tvDaojishi2);
    }

    public void updateUI(Exam exam, boolean showTimeStamp) {
        // Each branch sets both visibilities, so exactly one of the date header and the marker
        // image is visible.
        if (showTimeStamp) {
            tvTimeStamp.setVisibility(VISIBLE);
            tvNoTimeStamp.setVisibility(GONE);
            tvTimeStamp.setText(exam.getYYYYMMDD() + " " + exam.getWeek());
        } else {
            tvTimeStamp.setVisibility(GONE);
            tvNoTimeStamp.setVisibility(VISIBLE);
        }

        tvName.setText(exam.getSubname());
        // Three lines: the hour range, the area, then the seat number after the 座位号 label.
        String text = exam.getHM2HM() + "\n" + exam.getArea() + "\n座位号" + exam.getSeat();
        tvText.setText(text);

        int day2today = exam.getDay2Today();
        // Each branch sets tvDaojishi1's visibility because rows are recycled and the past-exam
        // branch hides it. The -999 test must come before the final else, which would otherwise
        // label an unparsed date as past.
        if (day2today == 0) {
            tvDaojishi1.setVisibility(VISIBLE);
            tvDaojishi1.setText("就在");
            tvDaojishi2.setText("今天");
            daojishiLayout.setBackgroundResource(R.drawable.img_exam_daojishi_notyet);
        } else if (day2today == -999) {
            tvDaojishi1.setVisibility(VISIBLE);
            tvDaojishi1.setText("考试时间");
            tvDaojishi2.setText("未安排");
            daojishiLayout.setBackgroundResource(R.drawable.img_exam_daojishi_notyet);

        } else if (day2today > 0) {
            tvDaojishi1.setVisibility(VISIBLE);
            tvDaojishi1.setText("还有");
            tvDaojishi2.setText(day2today + "天");
            daojishiLayout.setBackgroundResource(R.drawable.img_exam_daojishi_notyet);
        } else {
            tvDaojishi1.setVisibility(GONE);
            tvDaojishi2.setText("必过");
            daojishiLayout.setBackgroundResource(R.drawable.img_exam_daojishi_already);
        }
    }


}
