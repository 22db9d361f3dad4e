/*
 * Holds a single shared TaskPicDao, taken from AppManager's DaoSession the first time getInstance
 * runs, and forwards loads, raw queries, saves and deletes of TaskPic rows to it. Callers never
 * touch the session directly. Batch saves go through saveList, which wraps every insert in one
 * transaction on the DAO's session.
 */
package me.lormetor.xiaoquan.model.db;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.model.dbmodel.DaoSession;
import me.lormetor.xiaoquan.model.dbmodel.TaskPic;
import me.lormetor.xiaoquan.model.dbmodel.TaskPicDao;

public class DbTaskPic {

	private static final String TAG = DbTaskPic.class.getSimpleName();
	private TaskPicDao taskPicDao;
	private DaoSession mDaoSession;

	private static DbTaskPic instance;
	private static Context appContext;

	private DbTaskPic() {
	}

	/**
	 * Builds the instance once, on first use; a context passed on later calls is not used.
	 */
	public static DbTaskPic getInstance(Context context) {
		if (instance == null) {
			instance = new DbTaskPic();
			if (appContext == null)
				appContext = context.getApplicationContext();
			instance.mDaoSession = AppManager.getDaoSession(context);
			instance.taskPicDao = instance.mDaoSession.getTaskPicDao();
		}
		return instance;
	}

	public static DbTaskPic getInstance() {
		return getInstance(F.AppContext);
	}

	public TaskPic loadOne(long id) {
		return taskPicDao.load(id);
	}

	public List<TaskPic> loadAll() {
		return taskPicDao.loadAll();
	}

	/**
	 * The where text and params are handed unchanged to the DAO's raw query; params fill its
	 * placeholders in order.
	 */
	public List<TaskPic> query(String where, String... params) {
		return taskPicDao.queryRaw(where, params);
	}

	public long saveOne(TaskPic one) {
		return taskPicDao.insertOrReplace(one);
	}

	/**
	 * Null or empty input does nothing. Each insert catches its own exception, so a failing
	 * TaskPic is printed and the loop carries on with the next one.
	 */
	public void saveList(final List<TaskPic> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		taskPicDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					try {
						taskPicDao.insertOrReplace(list.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void deleteAll() {
		taskPicDao.deleteAll();
	}

	public void delete(long id) {
		taskPicDao.deleteByKey(id);
	}

	public void delete(TaskPic obj) {
		taskPicDao.delete(obj);
	}

	/**
	 * Returns a new builder on each call, for queries the other methods here do not cover.
	 */
	public QueryBuilder<TaskPic> getQueryBuilder() {
		return taskPicDao.queryBuilder();
	}
}
