/*
 * Full-screen preview of chosen picture paths that lets the user untick pictures and returns the
 * kept paths as its result. onCreate reads the path list and starting index from the intent and
 * hands them to a GalleryPager. changePage runs for each page shown and updates the "n/total"
 * title and the right-hand checkbox. Unticked paths gather in mRemovePathList. onBackPressed
 * strips them from the pager's list and sends the rest back under "bundle"/"pathList", which
 * getResultPicList reads for the caller.
 */
package me.lormetor.xiaoquan.act.activity.commom.choosephoto;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.component.gallerypager.GalleryPager;

public class ChoosedPicActivity extends ParentActivity {

	GalleryPager galleryPager;
	ActionBarLayout actionbar;
	private ArrayList<String> mPathList = new ArrayList<String>();
	private int order;
	/**
	 * Paths the user has unticked, in tap order; a path appears at most once because the toggle
	 * removes it if present and adds it only if absent.
	 */
	private ArrayList<String> mRemovePathList = new ArrayList<String>();

	public void initData() {
		try {
			// The list arrives inside a bundle extra; if the bundle is missing, this call throws
			// and finish is called.
			mPathList = getIntent().getBundleExtra("bundle").getStringArrayList(
					"pathList");
			order = getIntent().getIntExtra("order", 0);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		mRemovePathList = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.act_choosedpic);
		setStatusbarColor(Color.BLACK);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		galleryPager = (GalleryPager) findViewById(R.id.galleryPager);
		actionbar.setBackgroundResId(R.color.grey1);
		actionbar.addOperateButton(R.drawable.icon_actionbar_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}, true);
		// The right button is created without a listener because changePage attaches a fresh one
		// for each page.
		actionbar.addOperateButton(
				R.drawable.icon_standard_checkbox_blue_selected, null, false);
		galleryPager.zoomImageFromThumb(order, mPathList, mPathList,
				new GalleryPager.GalleryPagerListener() {

					@Override
					public void onExit() {
					}

					@Override
					public void onPageChanged(int position) {
						changePage(position);
					}

				});
		// The title and checkbox are set up for the starting page here.
		changePage(order);
	}

	@Override
	public void onBackPressed() {
		// 回传去掉mRemovePathList后的图片列表
		Intent it = new Intent();
		Bundle b = new Bundle();
		// getUrlList returns the pager's own list, so the removal changes that list in place
		// before it is put in the bundle.
		getUrlList().removeAll(mRemovePathList);
		b.putStringArrayList("pathList", getUrlList());
		it.putExtra("bundle", b);
		setResult(RESULT_OK, it);
		finish();
		super.onBackPressed();
	}

	public void changePage(final int position) {
		// Example: position 0 with 3 pictures gives the title "    1/3".
		String tittle = "    " + (position + 1) + "/" + getUrlList().size();
		actionbar.setTittle(tittle);
		final ImageButton bt = (ImageButton) actionbar
				.getRightOperateButtonList().get(0);
		// The icon shows the normal (unticked) state when the current path is marked for removal
		// and the selected state otherwise.
		if (mRemovePathList.contains(getUrlList().get(position))) {
			bt.setImageResource(R.drawable.icon_standard_checkbox_blue_normal);
		} else {
			bt.setImageResource(R.drawable.icon_standard_checkbox_blue_selected);
		}
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRemovePathList.contains(getUrlList().get(position))) {
					mRemovePathList.remove(getUrlList().get(position));
					bt.setImageResource(R.drawable.icon_standard_checkbox_blue_selected);
				} else {
					mRemovePathList.add(getUrlList().get(position));
					bt.setImageResource(R.drawable.icon_standard_checkbox_blue_normal);
				}
			}
		});
	}

	private ArrayList<String> getUrlList() {
		return (ArrayList<String>) galleryPager.mUrlList;
	}

	/**
	 * Reads back the list that onBackPressed stored under "bundle"/"pathList" in the result
	 * intent.
	 */
	public static List<String> getResultPicList(Intent data) {
		List<String> list;
		Bundle b = data.getBundleExtra("bundle");
		list = b.getStringArrayList("pathList");
		return list;
	}
}
