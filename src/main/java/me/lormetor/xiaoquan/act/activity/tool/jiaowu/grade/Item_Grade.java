package me.lormetor.xiaoquan.act.activity.tool.jiaowu.grade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.MathUtil;

/**
 * Row view for one course, showing the name, the final score and a progress bar that fills to a 0
 * to 100 value. The bar either animates from a Timer or is set at once. Tapping the row opens a
 * dialog with the course details.
 */
public class Item_Grade extends FrameLayout {
    private TextView tvName;
    private TextView tvGrade;
    private ImageView ivDivide;
    private ProgressBar progressBar;
    /**
     * Value the progress bar fills to; the animation task also reads it.
     */
    int fenshu;
    Timer timer;
    TimerTask timerTask;
    /**
     * Milliseconds of animation elapsed. It is never reset, so it only counts one run.
     */
    double time;

    public Item_Grade(Context context) {
        super(context);
        initUI();
    }

    public Item_Grade(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public void initUI() {
        inflate(getContext(), R.layout.layout_grade_item, this);
        tvName = findViewById(R.id.tvName);
        tvGrade = findViewById(R.id.tvGrade);
        ivDivide = findViewById(R.id.ivDivide);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it sends progress here instead of touching
     * the view itself. The bar is shown on the first message because updateUI hides it during the
     * start delay.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            progressBar.setProgress(msg.getData().getInt("progress"));
            if (progressBar.getVisibility() != View.VISIBLE)
                progressBar.setVisibility(VISIBLE);
        }
    };

    /**
     * Resets the text colour and hides the bar before filling in, because a reused row may still
     * hold the state of an earlier grade.
     */
    public void updateUI(final Grade grade, boolean showDivide, double maxJD, int postion, boolean runAnim) {
        tvGrade.setTextColor(getResources().getColor(R.color.grey1));
        tvName.setText(grade.getSubname());
        tvGrade.setText(grade.getPoint());
        progressBar.setVisibility(INVISIBLE);
        if (showDivide) ivDivide.setVisibility(VISIBLE);
        else ivDivide.setVisibility(INVISIBLE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "课程编号：" + grade.getKcbh() + "\n";
                // The usual and final-exam score lines are added only when their text is
                // non-empty; the number, final score, jd and xf lines are always present.
                if (grade.getPsPoint().length() > 0) msg += "平时分数：" + grade.getPsPoint() + "\n";
                if (grade.getQmPoint().length() > 0) msg += "期末分数：" + grade.getQmPoint() + "\n";
                msg += "最终分数：" + grade.getPoint() + "\n";
                msg += "绩点：" + grade.getJd() + "\n";
                msg += "学分：" + grade.getXf();

                new AlertDialog.Builder(getContext())
                        .setTitle(grade.getSubname()).setMessage(msg).create().show();
            }
        });

        // The fill value comes from the score if it parses as an integer. Otherwise it scales jd
        // against maxJD: jd "3.5" with maxJD 5 gives 70. If that also fails, it uses 100. Only an
        // integer score below 60 turns the text red.
        try {
            fenshu = Integer.parseInt(grade.getPoint());
            if (fenshu < 60)
                tvGrade.setTextColor(getResources().getColor(R.color.red1));
        } catch (Exception e) {
            try {
                e.printStackTrace();
                double jd = Double.valueOf(grade.getJd());
                fenshu = (int) (jd / maxJD * 100);

            } catch (Exception e1) {
                e1.printStackTrace();
                fenshu = 100;
            }
        }

        //延迟执行的动画
        if (timer == null && runAnim) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // Ticks every 10 ms and stops after 1500 ms, so one run is about 150 frames.
                    if (time >= 1500) {
                        timer.cancel();
                    } else {
                        double progress = MathUtil.getMagicValue(0,
                                fenshu, 0.4, time, 1500);

                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("progress", (int) progress);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    time += 10;
                }
            };

            // Rows start one after another, 100 ms apart from 400 ms, capped at 1000. Position 3
            // waits 700 ms; position 7 would wait 1100 and is cut to 1000.
            int deley = postion * 100 + 400;
            if (deley > 1000) deley = 1000;
            timer.schedule(timerTask, deley, 10);
        } else {
            if (timer != null) {
                timer.cancel();
            }
            progressBar.setProgress(fenshu);
            progressBar.setVisibility(VISIBLE);
        }
    }
}
