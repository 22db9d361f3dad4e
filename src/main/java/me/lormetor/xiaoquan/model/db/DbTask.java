/*
 * Gives the app one shared access point to Task rows stored through greenDAO. The first
 * getInstance call takes the DaoSession from AppManager and keeps its TaskDao, and every method
 * after that delegates to it. Besides single loads, raw queries and deletes, it offers saveList,
 * which writes a batch inside a single session transaction.
 */
package me.lormetor.xiaoquan.model.db;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.model.dbmodel.DaoSession;
import me.lormetor.xiaoquan.model.dbmodel.Task;
import me.lormetor.xiaoquan.model.dbmodel.TaskDao;

public class DbTask {

	private static final String TAG = DbTask.class.getSimpleName();
	private TaskDao taskDao;
	private DaoSession mDaoSession;

	private static DbTask instance;
	private static Context appContext;

	private DbTask() {
	}

	/**
	 * The context matters only on the first call, when the DAO is bound; later calls ignore it.
	 */
	public static DbTask getInstance(Context context) {
		if (instance == null) {
			instance = new DbTask();
			if (appContext == null)
				appContext = context.getApplicationContext();
			instance.mDaoSession = AppManager.getDaoSession(context);
			instance.taskDao = instance.mDaoSession.getTaskDao();
		}
		return instance;
	}

	public static DbTask getInstance() {
		return getInstance(F.AppContext);
	}

	public Task loadOne(long id) {
		return taskDao.load(id);
	}

	public List<Task> loadAll() {
		return taskDao.loadAll();
	}

	public List<Task> query(String where, String... params) {
		return taskDao.queryRaw(where, params);
	}

	/**
	 * Inserts, or replaces by key, and returns the row id.
	 */
	public long saveOne(Task one) {
		return taskDao.insertOrReplace(one);
	}

	/**
	 * A null or empty list returns before any transaction is opened.
	 */
	public void saveList(final List<Task> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		taskDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// A row that throws is printed and skipped, so one bad Task does not stop the
				// others in the batch.
				for (int i = 0; i < list.size(); i++) {
					try {
						taskDao.insertOrReplace(list.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void deleteAll() {
		taskDao.deleteAll();
	}

	public void delete(long id) {
		taskDao.deleteByKey(id);
	}

	public void delete(Task obj) {
		taskDao.delete(obj);
	}

	public QueryBuilder<Task> getQueryBuilder() {
		return taskDao.queryBuilder();
	}
}
