/*
 * Wraps the greenDAO CourseDao behind one shared instance, so callers can load, query, save and
 * delete Course rows without handling the session themselves. The first getInstance call fetches
 * the DaoSession from AppManager and keeps its CourseDao, and every later call returns that same
 * object. loadOneByGroupkey adds a lookup by group key that never returns null, and saveList
 * writes a batch inside one session transaction.
 */
package me.lormetor.xiaoquan.model.db;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.model.dbmodel.Course;
import me.lormetor.xiaoquan.model.dbmodel.CourseDao;
import me.lormetor.xiaoquan.model.dbmodel.DaoSession;

public class DbCourse {

	private static final String TAG = DbCourse.class.getSimpleName();
	private CourseDao courseDao;
	private DaoSession mDaoSession;

	private static DbCourse instance;
	private static Context appContext;

	private DbCourse() {
	}

	/**
	 * Only the first call uses the context. Later calls return the cached instance whatever
	 * context they pass.
	 */
	public static DbCourse getInstance(Context context) {
		if (instance == null) {
			instance = new DbCourse();
			if (appContext == null)
				appContext = context.getApplicationContext();
			instance.mDaoSession = AppManager.getDaoSession(context);
			instance.courseDao = instance.mDaoSession.getCourseDao();
		}
		return instance;
	}

	public static DbCourse getInstance() {
		return getInstance(F.AppContext);
	}

	public Course loadOne(long id) {
		return courseDao.load(id);
	}

	/**
	 * Returns the first Course whose Groupkey equals key. If none matches, a new unsaved Course
	 * carrying that key is returned. If the query throws, a new Course without the key is
	 * returned. Either way callers get a non-null object, and they must save it themselves to keep
	 * it.
	 */
	public Course loadOneByGroupkey(long key) {
		Log.v("courseDao","courseDao=="+"key=="+key);
		if(courseDao==null){
			Log.v("courseDao","courseDao==null");
		}else {
			Log.v("courseDao","courseDao!=null");
		}
		Course course;
		try {
			List<Course> courselist =null;
			courselist=courseDao.queryBuilder().where(CourseDao.Properties.Groupkey.eq(key))
					.list();
			if (courselist == null || courselist.size() == 0) {
				course = new Course();
				course.setGroupkey(key);
			} else {
				course = courselist.get(0);
			}
		} catch (Exception e) {
			course = new Course();
		}
		return course;
	}

	public List<Course> loadAll() {
		return courseDao.loadAll();
	}

	/**
	 * The where text and params go unchanged to the DAO's raw query, with params filling its
	 * placeholders in order.
	 */
	public List<Course> query(String where, String... params) {
		return courseDao.queryRaw(where, params);
	}

	/**
	 * Inserts the row, or replaces the one with the same key, and returns the row id.
	 */
	public long saveOne(Course one) {
		return courseDao.insertOrReplace(one);
	}

	public void saveList(final List<Course> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// All writes run in one transaction. Each row's failure is caught and printed, so the
		// remaining rows are still written.
		courseDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					try {
						courseDao.insertOrReplace(list.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void deleteAll() {
		courseDao.deleteAll();
	}

	public void delete(long id) {
		courseDao.deleteByKey(id);
	}

	public void delete(Course obj) {
		courseDao.delete(obj);
	}

	public QueryBuilder<Course> getQueryBuilder() {
		return courseDao.queryBuilder();
	}
}
