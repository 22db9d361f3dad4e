/*
 * A card whose content is a LinearLayout holding one LongLineToolIcon per service in a group.
 * updateUI clears the content and refills it, so calling it again replaces the icons rather than
 * adding more.
 */
package me.lormetor.xiaoquan.act.activity.main.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import me.lormetor.xiaoquan.act.widget.CardLayout;
import me.lormetor.xiaoquan.act.widget.toolicon.LongLineToolIcon;
import me.lormetor.xiaoquan.model.Service;

public class ToolLayout extends CardLayout<LinearLayout> {

	public ToolLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolLayout(Context context) {
		super(context);
	}

	/**
	 * Creates the container the base card asks for; updateUI fills it through getContentLayout.
	 */
	@Override
	protected LinearLayout giveContentLayout() {
		return new LinearLayout(getContext());
	}

	public void updateUI(List<Service> serviceList){
		getContentLayout().removeAllViews();
		for(Service service : serviceList){
			LongLineToolIcon icon = new LongLineToolIcon(getContext(), service);
			// Only the first icon hides its divider, so n services show n-1 dividers; with two
			// services, only the second shows one.
			if(getContentLayout().getChildCount() == 0){
				icon.hideDivide();
			}
			getContentLayout().addView(icon, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}
	
	

}
