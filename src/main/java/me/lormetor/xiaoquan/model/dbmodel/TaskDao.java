package me.lormetor.xiaoquan.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASK".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals are the column
     * positions in createTable and the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TranId = new Property(1, Long.class, "tranId", false, "TRAN_ID");
        public final static Property Ext = new Property(2, String.class, "ext", false, "EXT");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Topic = new Property(4, String.class, "topic", false, "TOPIC");
        /**
         * Stored as INTEGER 0 or 1. readEntity reads any value other than 0 as true.
         */
        public final static Property Send2Follower = new Property(5, Boolean.class, "send2Follower", false, "SEND2_FOLLOWER");
    }

    private DaoSession daoSession;

    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, SQLite's rowid: a Task saved with a null id gets a new one,
        // which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "'TASK' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TRAN_ID' INTEGER," + // 1: tranId
                "'EXT' TEXT," + // 2: ext
                "'CONTENT' TEXT," + // 3: content
                "'TOPIC' TEXT," + // 4: topic
                "'SEND2_FOLLOWER' INTEGER);"); // 5: send2Follower
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        // Statements are reused, so old bindings are cleared first. With a null id, slot 1 stays
        // NULL and SQLite assigns a new rowid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The other getters never return null (DoObject.tokay).
        stmt.bindLong(2, entity.getTranId());
        stmt.bindString(3, entity.getExt());
        stmt.bindString(4, entity.getContent());
        stmt.bindString(5, entity.getTopic());
        stmt.bindLong(6, entity.getSend2Follower() ? 1L : 0L);
    }

    /** Gives the entity the session, which its to-many list, update, delete and refresh need. */
    @Override
    protected void attachEntity(Task entity) {
        super.attachEntity(entity);
        // daoSession is null when this DAO was built with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Task readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor. With offset 3, _id is read
        // from column 3 and SEND2_FOLLOWER from column 8.
        return new Task( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tranId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ext
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // topic
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // send2Follower
        );
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTranId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSend2Follower(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        // The rowid SQLite assigned becomes the Task's id, so later updates and the taskPicList
        // query find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Task entity) {
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
