/*
 * Feeds exam rows to a ListView from a private copy of the activity's list, refreshed only in
 * notifyDataSetChanged. When that copy is empty it reports one row and draws a centred placeholder
 * image instead of exam items.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kscx;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.util.DensityUtil;

public class ExamAdapter extends ParentAdapter {
    Context context;

    List<Exam> examList;
    /**
     * Snapshot read by getCount, getItem and getView, so edits to examList between notifies do not
     * reach the view.
     */
    List<Exam> examListFuture = new ArrayList<Exam>();

    public ExamAdapter(Context context, List<Exam> examList) {
        super();
        this.context = context;
        this.examList = examList;
    }

    @Override
    public int getCount() {
        //list为0的情况下，显示一个“空纸”页
        return examListFuture.size() == 0 ? 1 : examListFuture.size();
    }

    @Override
    public void notifyDataSetChanged() {
        examListFuture.clear();
        for (Exam en : examList) {
            examListFuture.add(en);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public Exam getItem(int position) {
        return examListFuture.size() == 0 ? null : examListFuture.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (getItem(position) == null) {
            ImageView imageview = new ImageView(context);
            imageview.setImageResource(R.drawable.img_exam_finish);
            LinearLayout frameLayout = new LinearLayout(context);
            frameLayout.setGravity(Gravity.CENTER);
            frameLayout.setPadding(0, DensityUtil.getWidth() / 3, 0, 0);
            frameLayout.addView(imageview, (int) (DensityUtil.getWidth() * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView = frameLayout;
        } else {
            // The placeholder row is a LinearLayout, so a recycled view is reused only when it is
            // already an Item_Exam.
            if (convertView == null || !(convertView instanceof Item_Exam)) {
                convertView = new Item_Exam(context);
            }

            //是否显示日期标识
            boolean showDivide = true;
            // The date header is hidden when this exam's day offset equals the previous row's, so
            // consecutive exams on the same day share one header. Two adjacent unparsed dates
            // (-999) also share one.
            if (position > 0) {
                int today = getItem(position).getDay2Today();
                int today_b = getItem(position - 1).getDay2Today();
                if (today == today_b) {
                    showDivide = false;
                }
            }
            ((Item_Exam) convertView).updateUI(getItem(position), showDivide);
        }
        return convertView;
    }
}
