/*
 * Maps TaskPic rows to the TASK_PIC table for greenDAO. The Properties ordinals, the createTable
 * columns, the 1-based bindValues positions and the readEntity cursor offsets must all match, so a
 * change to one needs the others. _queryTask_TaskPicList loads the pictures of one Task, joined by
 * TASK_ID. Unlike TaskDao, it keeps no session and attaches none to its entities.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "TASK_PIC".
 */
public class TaskPicDao extends AbstractDao<TaskPic, Long> {

    public static final String TABLENAME = "TASK_PIC";

    /**
     * Properties of entity TaskPic.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals are the column
     * positions in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Defination = new Property(2, Integer.class, "defination", false, "DEFINATION");
        /**
         * long.class matches the NOT NULL column, which is why readEntity reads it with no null
         * check.
         */
        public final static Property TaskId = new Property(3, long.class, "taskId", false, "TASK_ID");
    }

    /**
     * Built on first use and reused after that; each call takes a per-thread copy of it.
     */
    private Query<TaskPic> task_TaskPicListQuery;

    public TaskPicDao(DaoConfig config) {
        super(config);
    }

    public TaskPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TASK_ID holds the owning Task's _id, but there is no FOREIGN KEY clause, so deleting a
        // task leaves its pictures in place.
        db.execSQL("CREATE TABLE " + constraint + "'TASK_PIC' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PATH' TEXT," + // 1: path
                "'DEFINATION' INTEGER," + // 2: defination
                "'TASK_ID' INTEGER NOT NULL );"); // 3: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_PIC'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskPic entity) {
        // The statement is reused across inserts. Clearing it leaves position 1 as NULL when the
        // id is null, so SQLite assigns a new rowid instead of reusing the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The other getters never return null (DoObject.tokay).
        stmt.bindString(2, entity.getPath());
        // Defination is stored as an INTEGER through bindLong.
        stmt.bindLong(3, entity.getDefination());
        stmt.bindLong(4, entity.getTaskId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a cursor hold this entity's columns after another table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskPic readEntity(Cursor cursor, int offset) {
        // Only taskId is read without a null check, because its column is NOT NULL.
        return new TaskPic( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // defination
                cursor.getLong(offset + 3) // taskId
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskPic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDefination(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTaskId(cursor.getLong(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TaskPic entity, long rowId) {
        // The rowid SQLite assigned is copied into the entity, so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TaskPic entity) {
        // A null id gives a null key, which marks an entity that was never saved.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "taskPicList" to-many relationship of Task, in the order the
     * pictures were saved; a Task not yet saved (null id) has none.
     */
    public List<TaskPic> _queryTask_TaskPicList(Long taskId) {
        // An unsaved task gets a fresh empty list on each call.
        if (taskId == null) {
            return new ArrayList<TaskPic>();
        }
        // The lock stops two threads from building the shared query at the same time.
        synchronized (this) {
            if (task_TaskPicListQuery == null) {
                QueryBuilder<TaskPic> queryBuilder = queryBuilder();
                // The value of this condition is parameter 0, set on each call below, so one built
                // query serves every task.
                queryBuilder.where(Properties.TaskId.eq(null));
                queryBuilder.orderAsc(Properties.Id);
                task_TaskPicListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot disturb
        // a query running on another thread.
        Query<TaskPic> query = task_TaskPicListQuery.forCurrentThread();
        query.setParameter(0, taskId);
        return query.list();
    }
}
