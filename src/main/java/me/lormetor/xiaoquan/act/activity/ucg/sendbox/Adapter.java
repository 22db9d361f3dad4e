/*
 * Feeds a list of send tasks to a list view. When the list is null or empty, getCount reports one
 * row and getItem returns null, so getView draws a single placeholder saying there are no send
 * tasks. Otherwise each row is a new SendTaskItem. Tapping a row opens a delete confirmation.
 * Confirming marks the task, deletes it from DbTask by id and posts BlogPostLaterUpdateEvent on
 * the Otto bus so subscribers can reload.
 */
package me.lormetor.xiaoquan.act.activity.ucg.sendbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.adapter.ParentAdapter;
import me.lormetor.xiaoquan.act.event.BlogPostLaterUpdateEvent;
import me.lormetor.xiaoquan.act.item.Item_Matong;
import me.lormetor.xiaoquan.model.db.DbTask;
import me.lormetor.xiaoquan.model.dbmodel.Task;

public class 	Adapter extends ParentAdapter {
	
	private Context context;
	private List<Task> taskList;
	
	public Adapter(Context context,List<Task> taskList){
		this.context = context;
		this.taskList = taskList;
	}
	
	public void setData(List<Task> taskList){
		this.taskList = taskList;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(getItem(position) == null){
			Item_Matong matong = new Item_Matong(context);
			matong.updateUI("暂时没有发送任务",null,null);
			return matong;
		}else{
			SendTaskItem taskItem = new SendTaskItem(context);
			taskItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(context).setMessage("你要删除这条发送任务吗？").setPositiveButton("删除", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The -3 state is set first so that any row still drawn from this task
							// object is hidden by SendTaskItem.updateUI, which hides states at or
							// below -3.
							getItem(position).state = -3;
							DbTask.getInstance().delete(getItem(position).getId());
							AppManager.getOtto().post(new BlogPostLaterUpdateEvent());
						}
					}).setNegativeButton("取消", null).create().show();
				}
			});
			taskItem.updateUI(getItem(position));
			return taskItem;
		}
	}

	@Override
	public int getCount() {
		return ((this.taskList == null || this.taskList.size() == 0)?1:this.taskList.size());
	}

	@Override
	public Task getItem(int position) {
		return ((this.taskList == null || this.taskList.size() == 0)?null:this.taskList.get(position));
	}
	
}
