/*
 * Shows picture thumbnails from a list of paths, plus one add-picture cell while the list holds
 * fewer than maxCount entries. getCount and getItem decide which positions are thumbnails and
 * which is the add cell, and getView builds a new square cell for each position, sized by style.
 * Tapping a thumbnail starts ChoosedPicActivity with request code 2 and the tapped position;
 * tapping the add cell starts ImgChooseActivity with request code 1. The hosting Activity gets
 * both results.
 */
package me.lormetor.xiaoquan.component.imgbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.choosephoto.ChoosedPicActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

public class ImgBoxAdapter extends BaseAdapter {
	private List<String> pathList;
	protected int mScrnWidth;
	Context mContext;
	/** 图片框的样式
	 * 1为按屏幕宽度（减去边距）五等分的正方形图片框，添加按钮使用 selector_button_writeblog_addphoto
	 * 2为固定 74dp 的正方形图片框，添加按钮使用 icon_formfill_addpic
	 */
	int style = 2;
	int maxCount;
	/**
	 * The context must be an Activity, because clicks cast it to start activities for a result.
	 * pathList must be an ArrayList, because it is cast to go into a Bundle. The list is kept by
	 * reference, not copied.
	 */
	public ImgBoxAdapter(Context context, List<String> pathList,int style,int maxCount) {
		super();
		this.pathList = pathList;
		this.mContext = context;
		mScrnWidth = DensityUtil.getWidth();
		this.style = style;
		this.maxCount = maxCount;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(mContext);
		ImageView ivImage = new ImageView(mContext);
		// A null item marks the add cell, which getItem returns for the position just past the
		// last path.
		if (getItem(position)!=null) {
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 Intent it = new Intent(mContext,ChoosedPicActivity.class);
						 Bundle b = new Bundle();
						 b.putStringArrayList("pathList", (ArrayList<String>) pathList);
						 it.putExtra("bundle", b);
		                 it.putExtra("order", position);
		                 ((Activity) mContext).startActivityForResult(it, 2);
					}
				});
				ImageDisplayUtil.displaySquareSmall(ivImage, pathList.get(position));
				ivImage.setTag(position);
			}else{
				// 最后一格为添加图片按钮
				ivImage.setTag(position);
				if (style==1) {
					ivImage.setImageResource(R.drawable.selector_button_writeblog_addphoto);
				}else if(style == 2){
					ivImage.setImageResource(R.mipmap.icon_formfill_addpic);
				}
				
				
				ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The pick screen is created with maxCount as its limit.
						Intent it = ImgChooseActivity.createIntent(mContext, maxCount, "", false);
						Bundle b = new Bundle();
						b.putStringArrayList("pathList", (ArrayList<String>) pathList);
						it.putExtra("bundle", b);
						((Activity) mContext).startActivityForResult(it, 1);
					}
				});
			}
			ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (style==1) {
			// Style 1 divides the screen width, less 52dp, by five: on a 1080px screen at density
			// 3 that is (1080 - 96 - 60) / 5 = 184px per side.
			ll.addView(ivImage,
					(mScrnWidth - dp2px(32) - dp2px(20)) / 5,
					(mScrnWidth - dp2px(32) - dp2px(20)) / 5);
		}else if(style ==2){
			ll.addView(ivImage,dp2px(74), dp2px(74));
		}
			return ll;
	}
	public int dp2px(int dp) {
		return DensityUtil.dip2px(dp);
	}

	/**
	 * With maxCount 9 and three paths this returns 4, position 3 being the add cell; with nine
	 * paths it returns 9 and no add cell is shown.
	 */
	@Override
	public int getCount() {
		// 未达到最大数量时多出一格用于添加图片
		return pathList.size() == maxCount ? pathList.size() : pathList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < pathList.size() ? pathList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
