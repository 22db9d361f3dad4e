/*
 * Paints the grid behind the course blocks. It draws six vertical lines between the seven day
 * columns and one horizontal line at the top of each period, with afternoon (type 1) and evening
 * (type 2) rows pushed down by one or two divider heights. For example, a type 1 row at index 4
 * with 100 px rows and a 24 px divider gets its line at y = 424, the same offset the activity uses
 * for block top margins.
 */
package me.lormetor.xiaoquan.act.activity.tool.jiaowu.kcb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.model.CTime;
import me.lormetor.xiaoquan.util.DensityUtil;

public class BackGridView extends View {
	List<CTime> timeList;
	int cellWidth;
	int cellHeight;

	int divideHeight;

	public BackGridView(Context context, List<CTime> timeList, int cellWidth, int cellHeight, int divideHeight) {
		super(context);
		this.timeList = timeList;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.divideHeight = divideHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.bgcolor));
		p.setStrokeWidth(3);
		for (int i = 1; i <= 6; i++) {
			canvas.drawLine(cellWidth * i, 0, cellWidth * i, DensityUtil.getHeight(), p);
		}
		for (int i = 0; i < timeList.size(); i++) {
			int y=i*cellHeight;
			if(timeList.get(i).getType()==1){
				y+=divideHeight;
			}else if(timeList.get(i).getType()==2){
				y+=divideHeight*2;
			}
			canvas.drawLine(0, y, DensityUtil.getWidth(), y, p);
		}
	}
}
