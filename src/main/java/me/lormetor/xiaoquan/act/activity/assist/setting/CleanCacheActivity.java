/*
 * Lists cache-clearing actions as tappable rows in card groups. The activity builds them from a
 * list of string groups. Each string is used as the row title and also as its view tag. onClick
 * matches the tag against the constants to pick the action.
 */
package me.lormetor.xiaoquan.act.activity.assist.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CardLinearLayout;
import me.lormetor.xiaoquan.act.widget.DoCombine;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.FileUtil;
import me.lormetor.xiaoquan.util.ImageLoaderUtil;
import me.lormetor.xiaoquan.util.PathUtil;

public class CleanCacheActivity extends ParentActivity implements View.OnClickListener {

	public static final String CLEAR_CHAR = "清除聊天记录";
	public static final String CLEAR_SQUARE = "清理图片缓存";

	ActionBarLayout actionbar;
	LinearLayout layout;
	/**
	 * Outer list is one card per group, and each inner list holds the row titles shown in that
	 * card, in order.
	 */
	List<List<String>> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		layout = (LinearLayout) findViewById(R.id.layout);
		actionbar.addBackButton(this);
		actionbar.setTittle("清理缓存");
		dataList = new ArrayList<List<String>>();

		List<String> layout1 = new ArrayList<String>();
		layout1.add(CLEAR_SQUARE);

		dataList.add(layout1);

		updateUI();

	}

	public void updateUI() {
		// Views are cleared first, so calling this again rebuilds the cards rather than adding to
		// them.
		layout.removeAllViews();
		for (List<String> layouts : dataList) {
			CardLinearLayout cardlayout = new CardLinearLayout(this);
			cardlayout.setMarginTop(DensityUtil.dip2px(8));
			layout.addView(cardlayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			for (String string : layouts) {
				DoCombine item = new DoCombine(this);
				item.setTag(string);
				item.setTitle(string);
				item.showArrow(true);
				// The divider appears only on rows after the first in a card, because the child
				// count is still zero when the first row is added.
				item.showDivide(cardlayout.getContentLayout().getChildCount() > 0);
				item.setOnClickListener(this);
				cardlayout.getContentLayout().addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
	}

	public void onClick(View v) {
		String clickString = (String) v.getTag();
		// The tag holds the exact constant set in updateUI, so equals on the constant selects the
		// action.
		if (clickString.equals(CLEAR_SQUARE)) {
			// 清除缓存图片
			FileUtil.deleteDirectory(PathUtil.getAppTempPath());
			ImageLoaderUtil.getImageLoader(this).clearDiskCache();
			Toast.makeText(this, "清理广场缓存成功", Toast.LENGTH_SHORT).show();
		} else if (clickString.equals(CLEAR_CHAR)) {
			Toast.makeText(this, "清除聊天记录成功", Toast.LENGTH_SHORT).show();
		}
	}

}
