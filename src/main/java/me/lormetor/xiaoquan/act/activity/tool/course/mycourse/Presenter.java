/*
 * Course-list presenter. It reads courses from the CourseManager singleton and, on request,
 * fetches the course table from the server. It then stores the table in CourseManager, shared
 * preferences and the course database, and tells the view to redraw.
 */
package me.lormetor.xiaoquan.act.activity.tool.course.mycourse;

import android.os.Handler;

import java.util.List;

import me.lormetor.xiaoquan.CourseManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.model.CourseTable;
import me.lormetor.xiaoquan.model.db.DbCourse;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryCourse;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {

	public List<Course> getCourseList() {
		return CourseManager.getInstance().getCourseList();
	}

	public Presenter(IView iView) {
		super(iView);
	}

	public void runGetCourseList(){

		// onCommon is where the pull-down indicator is ended and the server's tip is shown.
		Network.post(RequestFactoryCourse.CourseTableGet(), new Handler(), new Callback() {
			@Override
			public void onCommon(Response response, String tip) {
				getView().onPullDownRefreshComplete();
				getView().showToast(tip);
			}

			@Override
			public void onError(Response response, String tip) {

			}

			@Override
			public void onSuccess(Response response, String tip) {
				// The table is set first, so save2SP and the database save both use the new list.
				// updateUI comes last, so it reads the stored list.
				CourseManager.setCourseTable(JsonUtil.Json2T(response.getDataString(), CourseTable.class, new CourseTable()));
				CourseManager.save2SP();
				DbCourse.getInstance().saveList(CourseManager.getInstance().getCourseList());
				getView().updateUI();
			}
		});
	}
}
