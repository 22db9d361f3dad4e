/*
 * Feeds a course list to a ListView, building one Item_course row per position and passing each
 * row the dianming flag, which decides whether a tap opens the roll-call screen or the group chat.
 * The list starts empty and setList replaces it as a whole.
 */
package me.lormetor.xiaoquan.act.activity.tool.course.mycourse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.model.dbmodel.Course;

public class CourseAdapter extends ParentAdapter {
	private Context context;
	private List<Course> list = new ArrayList<>();
	private boolean isDianming;

	public CourseAdapter(Context context, boolean isDianming) {
		this.context = context;
		this.isDianming=isDianming;
	}

	/**
	 * Keeps the given list by reference, so the caller must call notifyDataSetChanged afterwards
	 * for the rows to redraw.
	 */
	public void setList(List<Course> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		Item_course item_course=new Item_course(context);
		if (position<list.size()) {
			item_course.updateUI(list.get(position),isDianming);
		}
		return item_course;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
