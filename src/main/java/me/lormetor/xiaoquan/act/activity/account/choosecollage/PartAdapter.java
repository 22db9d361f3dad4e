/*
 * Adapts the presenter's filtered part list to the list view and adds one trailing contact row.
 * Rows that share a first letter with the row before them hide their letter header.
 */
package me.lormetor.xiaoquan.act.activity.account.choosecollage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.model.SchoolPart;

public class PartAdapter extends BaseAdapter {
	private Context						context;
	/**
	 * Holds whatever list setSchoolPartList received, not a copy, so changes made to that list
	 * appear on the next notifyDataSetChanged.
	 */
	List<SchoolPart>					schoolPartList	= new ArrayList<SchoolPart>();
	public PartAdapter(Context context) {
		this.context = context;
	}

	public void setSchoolPartList(List<SchoolPart> schoolPartList) {
		this.schoolPartList = schoolPartList;
	}

	@Override
	public int getCount() {
		// One more than the list size for the contact row, so an empty list still shows one row.
		return this.schoolPartList.size() + 1;
	}

	@Override
	public SchoolPart getItem(int position) {
		// Null marks the contact row; getView relies on this to choose the row type.
		return position < schoolPartList.size() ? schoolPartList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (getItem(position) == null) {
			// A new view is built for every row and convertView is never reused.
			Item_ContactUs item = new Item_ContactUs(context);
			layout = item;
		} else {
			Item_SchoolPart item = new Item_SchoolPart(context);
			// Shows the header only for the first row of each letter run: with letters B,B,C, rows
			// 0 and 2 show it and row 1 hides it.
			if (position != 0 && schoolPartList.get(position).getFirstLetter().equals(schoolPartList.get(position - 1).getFirstLetter())) {
				item.updateUI(schoolPartList.get(position),false);
			} else {
				item.updateUI(schoolPartList.get(position),true);
			}
			layout = item;
		}
		return layout;
	}

}
