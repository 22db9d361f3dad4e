/*
 * Builds one DAO for each of four entity types (User, Task, TaskPic and Course) over a single
 * database, and hands them out through getters. Each DAO works from its own copy of a shared
 * config, so entity caching stays within this session.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is a clone of the template in daoConfigMap, so the identity scope set up in the
     * constructor belongs to this session alone.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig taskPicDaoConfig;
    private final DaoConfig courseDaoConfig;

    private final UserDao userDao;
    private final TaskDao taskDao;
    private final TaskPicDao taskPicDao;
    private final CourseDao courseDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
    daoConfigMap) {
        super(db);

        // daoConfigMap needs an entry for each of the four DAO classes, because a missing one
        // makes get return null before clone. type decides what kind of identity scope caches
        // entities for each DAO.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        taskPicDaoConfig = daoConfigMap.get(TaskPicDao.class).clone();
        taskPicDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have identity scopes, and they receive this
        // session so that entities they load can resolve relations through it.
        userDao = new UserDao(userDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        taskPicDao = new TaskPicDao(taskPicDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);

        // Links each entity class to its DAO, so generic session calls can find the right DAO for
        // an object.
        registerDao(User.class, userDao);
        registerDao(Task.class, taskDao);
        registerDao(TaskPic.class, taskPicDao);
        registerDao(Course.class, courseDao);
    }
    
    /**
     * Empties the entity caches of all four scopes, so later loads build fresh objects; database
     * rows are not touched.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        taskDaoConfig.getIdentityScope().clear();
        taskPicDaoConfig.getIdentityScope().clear();
        courseDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public TaskPicDao getTaskPicDao() {
        return taskPicDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

}
