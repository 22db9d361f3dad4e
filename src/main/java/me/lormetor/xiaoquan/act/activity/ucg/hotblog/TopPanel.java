/*
 * Header row of the hot blog list: a red frame holding an inflated layout whose image fades from 1
 * to 0 as the activity reports scroll heights, the reverse of the action bar's fade-in.
 */
package me.lormetor.xiaoquan.act.activity.ucg.hotblog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.util.MathUtil;

public class TopPanel extends FrameLayout {
	private ImageView ivText;

	
	public TopPanel(Context context) {
		super(context);

		init();
	}

	public TopPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}
	
	/**
	 * Both constructors call this, so the panel looks the same whether built in code or from XML.
	 */
	private void init(){
		setBackgroundColor(Color.RED);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_hotblog_toppannel, this);
		
		ivText=(ImageView) findViewById(R.id.ivText);
	}
	
	public void onScroll(int firstHeight,int barHeight,int firstVisibleHeight) {

        float alpha = MathUtil.getMagicValue2(firstHeight, barHeight, 1, 0, firstVisibleHeight);
        ivText.setAlpha(alpha);
    }
	
}
