package me.lormetor.xiaoquan.model.db;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.model.dbmodel.DaoSession;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.model.dbmodel.UserDao;

/**
 * Singleton access layer for User rows, wrapping the generated UserDao from the shared
 * DaoSession.
 */
public class DbUser {

	private UserDao userDao;
	private DaoSession mDaoSession;

	private static DbUser instance;

	private DbUser() {
	}

	/**
	 * The first call fixes the DAO; later calls ignore their context and return the same instance.
	 */
	public static DbUser getInstance(Context context) {
		if (instance == null) {
			instance = new DbUser();
			// The DAO comes from the session AppManager gives out, so every user read and write
			// goes through that one DaoSession.
			instance.mDaoSession = AppManager.getDaoSession(context);
			instance.userDao = instance.mDaoSession.getUserDao();
		}
		return instance;
	}

	public static DbUser getInstance() {
		return getInstance(F.AppContext);
	}

	/**
	 * Never null: an unknown user comes back as a new unsaved User with only the id, whose empty
	 * nickname tells callers to fetch it.
	 */
	public User loadUser(long userId) {
		User user = userDao.load(userId);
		return user != null ? user : new User(userId);
	}

	public void saveUser(User user) {
		// insertOrReplace keys on the user's id. A row with the same id is overwritten in whole.
		userDao.insertOrReplace(user);
	}

	/**
	 * Null or empty input is a no-op. All rows are saved in one transaction; a row that throws is
	 * only logged.
	 */
	public void saveUserLists(final List<User> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		userDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// The catch sits inside the loop, so one failing row does not end the transaction
				// for the rows after it.
				for (int i = 0; i < list.size(); i++) {
					try {
						userDao.insertOrReplace(list.get(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void deleteAllUser() {
		userDao.deleteAll();
	}

	public QueryBuilder<User> getQueryBuilder() {
		return userDao.queryBuilder();
	}
}
