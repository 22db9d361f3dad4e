/*
 * A tappable bar that opens ZanActivity and shows the stored count of new likes on a red dot,
 * hiding the dot when the count is 0.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.ucg.msgbox.zan.ZanActivity;
import me.lormetor.xiaoquan.util.UnreadUtil;

/**
 * 顶部 给我的赞条
 * 
 * 
 */
public class TopZanBar extends FrameLayout{
	private TextView redDot;
	public TopZanBar(Context context) {
		super(context);
		init();
	}

	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_msgbox_topzan, this);
		redDot = (TextView) findViewById(R.id.msgbox_zan_redot);
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getContext(), ZanActivity.class);
				getContext().startActivity(intent);	
				// The count is cleared as the list opens and the badge is redrawn at once, so the
				// dot disappears without waiting for another updateUI call.
				UnreadUtil.saveMsgBoxZanUnreadCount(0);
				updateUI();
			}
		});
	}
	

	public void updateUI() {
		int number=UnreadUtil.loadMsgBoxZanUnreadCount();
		if(number==0){
			redDot.setVisibility(View.GONE);
		}else{
			redDot.setVisibility(View.VISIBLE);
			redDot.setText(""+number);
		}
		
	}

	
	
	
}
