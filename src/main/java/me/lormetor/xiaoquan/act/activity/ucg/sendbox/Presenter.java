/*
 * Holds one static task list shared by every instance and filled from DbTask.loadAll.
 * reloadTaskList clears and refills that same list object in place. getTaskList loads it on first
 * use, so callers always get a non-null list, which is empty when the database returns null.
 */
package me.lormetor.xiaoquan.act.activity.ucg.sendbox;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.db.DbTask;
import me.lormetor.xiaoquan.model.dbmodel.Task;

public class Presenter extends NewBasePresenter<IView> implements IPresenter{
	
	private static List<Task> taskList;
	public Presenter(IView view) {
		super(view);
	}

	//重新加载
	public static boolean redo = false;
	
	public static void reloadTaskList(){
		if(taskList==null){
			taskList = new ArrayList<Task>();
		}else{
			taskList.clear();
		}
		List<Task> temp = DbTask.getInstance().loadAll();
		if(temp !=null){
			taskList.addAll(temp);
		}
	}
	
	public static List<Task> getTaskList(){
		if(taskList == null){
			reloadTaskList();
		}
		if(taskList == null){
			taskList = new ArrayList<Task>();
		}
		return taskList;
	}
}
