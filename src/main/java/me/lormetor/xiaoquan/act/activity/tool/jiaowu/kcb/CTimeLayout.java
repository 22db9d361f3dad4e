package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.CTime;

/**
 * Builds the left-hand time column from a period list. It sorts each period into the morning (type
 * 0), afternoon (type 1) or night (any other type) section in list order. Each row gets height
 * cellHeight so it lines up with the grid rows. Numbering restarts at 1 in each section, and the
 * first row of a section hides its divider.
 */
public class CTimeLayout extends RelativeLayout {
	private LinearLayout timeLayout;
	private LinearLayout morningLayout;
	private LinearLayout afternoonLayout;
	private LinearLayout nightLayout;
	public CTimeLayout(Context context) {
		super(context);
		init();
	}
	public CTimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	void init() {
		inflate(getContext(), R.layout.layout_course_time, this);
		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
		morningLayout = (LinearLayout) findViewById(R.id.morningLayout);
		afternoonLayout = (LinearLayout) findViewById(R.id.afternoonLayout);
		nightLayout = (LinearLayout) findViewById(R.id.nightLayout);
	}
	private void assignViews() {
	}
	/**
	 * Old rows are removed first, so repeated calls from the activity replace the column instead
	 * of appending to it. An empty list leaves all three sections empty.
	 */
	void updateUI(List<CTime> timeList, int cellHeight) {
		morningLayout.removeAllViews();
		afternoonLayout.removeAllViews();
		nightLayout.removeAllViews();
		for (CTime time : timeList) {
			CTimeItem citemItem = new CTimeItem(getContext());
			boolean showDivide=true;
			if (time.getType() == 0) {
				// The current child count is read before adding, so it gives both the "first in
				// section" test and the 1-based number shown on the row.
				if(morningLayout.getChildCount()==0){
					showDivide=false;
				}
				citemItem.updateUI(time,morningLayout.getChildCount() + 1,showDivide);
				morningLayout.addView(citemItem,LayoutParams.MATCH_PARENT, cellHeight);
			} else if(time.getType() == 1){
				if(afternoonLayout.getChildCount()==0){
					showDivide=false;
				}
				citemItem.updateUI(time,afternoonLayout.getChildCount() + 1,showDivide);
				afternoonLayout.addView(citemItem,LayoutParams.MATCH_PARENT, cellHeight);
			}else{
				if(nightLayout.getChildCount()==0){
					showDivide=false;
				}
				citemItem.updateUI(time,nightLayout.getChildCount() + 1,showDivide);
				nightLayout.addView(citemItem,LayoutParams.MATCH_PARENT, cellHeight);
			}
		}
	}
	
}
