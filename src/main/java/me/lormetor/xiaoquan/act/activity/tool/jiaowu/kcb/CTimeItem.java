/*
 * Shows one period in the time column: its number, its "start~end" text and a divider line.
 * updateUI parses the start and end strings as "hour:minute". When type is above 0 it adds 12 to
 * both hours, so afternoon and evening times must be written in 12-hour form; "2:30" becomes
 * minute 870 of the day. The row turns yellow only when the current time is strictly between start
 * and end, and only at the moment updateUI runs; it is not refreshed later. Strings without a
 * colon-separated number pair throw.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.CTime;

/**
 * 课表上左侧的课程时间view
 */
public class CTimeItem extends RelativeLayout {
	private TextView tvNo;
	private TextView tvTime;
	private ImageView ivDivide;
	public CTimeItem(Context context) {
		super(context);
		init();
	}
	public CTimeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	void init() {
		inflate(getContext(), R.layout.layout_course_time_item, this);
		tvNo = (TextView)findViewById(R.id.tvNo);
		tvTime = (TextView) findViewById(R.id.tvTime);
		ivDivide= (ImageView) findViewById(R.id.ivDivide);
	}
	void updateUI(CTime cTime, int no, boolean showDivide) {
		tvNo.setText(""+no);
		tvTime.setText(cTime.getStartTime() + "~" + cTime.getEndTime());
		int startHour = Integer.parseInt(cTime.getStartTime().split(":")[0]);
		int startMinute = Integer.parseInt(cTime.getStartTime().split(":")[1]);
		int endHour = Integer.parseInt(cTime.getEndTime().split(":")[0]);
		int endMinute = Integer.parseInt(cTime.getEndTime().split(":")[1]);
		Calendar nowc = Calendar.getInstance();
		int nowHour = nowc.get(Calendar.HOUR_OF_DAY);
		int nowMinute = nowc.get(Calendar.MINUTE);
		if(cTime.getType()>0){
			startHour+=12;
			endHour+=12;
		}
		boolean insideTime = false;
		if (nowHour * 60 + nowMinute > startHour * 60 + startMinute && nowHour * 60 + nowMinute < endHour * 60 + endMinute) {
			insideTime = true;
		}
		if (insideTime) {
			tvTime.setTextColor(getResources().getColor(R.color.yellow2));
			tvNo.setBackgroundResource(R.drawable.shape_circle_yellow2);
		}
		if(!showDivide){
			ivDivide.setVisibility(View.INVISIBLE);
		}
	}
	
}
