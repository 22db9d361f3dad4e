package me.lormetor.xiaoquan.component.imgbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import me.lormetor.xiaoquan.util.DensityUtil;

/**
 * The picture cells of an ImgBoxAdapter in rows, as tall as its content (it sits inside a scroll
 * view): 74dp cells 5dp apart within 16dp side margins, as many per row as the width takes.
 */
public class ImgBoxLayout extends LinearLayout {
	private int columns = 1;

	public ImgBoxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setPadding(DensityUtil.dip2px(16), 0, DensityUtil.dip2px(16), 0);
	}

	/**
	 * widthPx is the width the box gets; the paths arrive with each adapter.
	 */
	public void init(int widthPx, List<String> pathList) {
		// Each cell takes 74dp plus a 5dp gap, and the last cell has no gap, so 5dp is added back.
		// At 360dp: (360 - 32 + 5) / 79 = 4, and 4*74 + 3*5 = 311 fits in 328. There is at least
		// one column, however narrow the box.
		columns = Math.max(1, (widthPx - DensityUtil.dip2px(32) + DensityUtil.dip2px(5)) / DensityUtil.dip2px(79));
	}

	/**
	 * Rebuilds the cells from the adapter.
	 */
	public void update(ImgBoxAdapter adapter) {
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new row starts every columns cells; only the first row has no top margin.
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.topMargin = i == 0 ? 0 : DensityUtil.dip2px(5);
				addView(row, lp);
			}
			LayoutParams cellLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			cellLp.leftMargin = i % columns == 0 ? 0 : DensityUtil.dip2px(5);
			// With a null convertView, the adapter builds every cell anew on each update.
			row.addView(adapter.getView(i, null, row), cellLp);
		}
	}
}
