/*
 * Maps User objects to and from the SQLite table USER through greenDAO's AbstractDao, with userId
 * as the Long key. Properties fixes each persisted field's ordinal and column name, and
 * createTable and dropTable manage the schema. bindValues, readKey and the two readEntity methods
 * convert between a User and a statement or cursor row in that same ordinal order. The thumbnail
 * image is the only non-scalar column and is stored as JSON text through JsonUtil. User fields
 * outside these sixteen columns are neither written nor restored.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import me.lormetor.xiaoquan.model.Image;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * greenDAO table name; createTable and dropTable spell the same name literally in their SQL,
     * so these must change together.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key. Each ordinal is both the cursor column relative to offset and
         * one less than the bind index in bindValues.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property PhoneNumber = new Property(1, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property FuncId = new Property(2, String.class, "funcId", false, "FUNC_ID");
        public final static Property UserType = new Property(3, Integer.class, "userType", false, "USER_TYPE");
        public final static Property IdentifyState = new Property(4, Integer.class, "identifyState", false, "IDENTIFY_STATE");
        /**
         * Declared as String because the Image is stored as its JSON text.
         */
        public final static Property ThumbHeadImage = new Property(5, String.class, "thumbHeadImage", false, "THUMB_HEAD_IMAGE");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        public final static Property NickName = new Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static Property RealName = new Property(8, String.class, "realName", false, "REAL_NAME");
        /**
         * Stored as INTEGER 1 or 0 and read back with any non-zero value meaning true.
         */
        public final static Property NameVisiable = new Property(9, Boolean.class, "nameVisiable", false, "NAME_VISIABLE");
        public final static Property RemarkName = new Property(10, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property FollowState = new Property(11, Integer.class, "followState", false, "FOLLOW_STATE");
        public final static Property SchoolId = new Property(12, Long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property PartId = new Property(13, Long.class, "partId", false, "PART_ID");
        public final static Property SchoolName = new Property(14, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property PartName = new Property(15, String.class, "partName", false, "PART_NAME");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix goes into both the table and the index statements, so
        // running this against an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals, since reads go by position; in SQLite,
        // USER_ID as INTEGER PRIMARY KEY is the alias of the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" +
                "'USER_ID' INTEGER PRIMARY KEY ," + // 0: userId
                "'PHONE_NUMBER' TEXT," + // 1: phoneNumber
                "'FUNC_ID' TEXT," + // 2: funcId
                "'USER_TYPE' INTEGER," + // 3: userType
                "'IDENTIFY_STATE' INTEGER," + // 4: identifyState
                "'THUMB_HEAD_IMAGE' TEXT," + // 5: thumbHeadImage
                "'SEX' TEXT," + // 6: sex
                "'NICK_NAME' TEXT," + // 7: nickName
                "'REAL_NAME' TEXT," + // 8: realName
                "'NAME_VISIABLE' INTEGER," + // 9: nameVisiable
                "'REMARK_NAME' TEXT," + // 10: remarkName
                "'FOLLOW_STATE' INTEGER," + // 11: followState
                "'SCHOOL_ID' INTEGER," + // 12: schoolId
                "'PART_ID' INTEGER," + // 13: partId
                "'SCHOOL_NAME' TEXT," + // 14: schoolName
                "'PART_NAME' TEXT);"); // 15: partName
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_USER_ID" +
                " ON USER" +
                " (USER_ID);");

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first means any field skipped below for being null is bound as NULL, rather
        // than keeping a value bound for an earlier entity.
        stmt.clearBindings();

        // Bind indexes are 1-based, so each field goes to its ordinal plus one; for example,
        // userId (0) binds at 1 and partName (15) at 16.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(2, phoneNumber);
        }

        // getFuncId is deprecated on User but is still read here, so FUNC_ID keeps being written.
        String funcId = entity.getFuncId();
        if (funcId != null) {
            stmt.bindString(3, funcId);
        }

        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(4, userType);
        }

        Integer identifyState = entity.getIdentifyState();
        if (identifyState != null) {
            stmt.bindLong(5, identifyState);
        }

        // getThumbHeadImage substitutes a new Image for null, so a user with no thumbnail is
        // written as whatever Object2Json produces for an empty Image.
        String thumbHeadImage = JsonUtil.Object2Json(entity.getThumbHeadImage());
        if (thumbHeadImage != null) {
            stmt.bindString(6, thumbHeadImage);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(8, nickName);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(9, realName);
        }

        Boolean nameVisiable = entity.getNameVisiable();
        if (nameVisiable != null) {
            // true becomes 1 and false becomes 0, matching the getShort != 0 test in readEntity.
            stmt.bindLong(10, nameVisiable ? 1l : 0l);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(11, remarkName);
        }

        Integer followState = entity.getFollowState();
        if (followState != null) {
            stmt.bindLong(12, followState);
        }

        Long schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindLong(13, schoolId);
        }

        Long partId = entity.getPartId();
        if (partId != null) {
            stmt.bindLong(14, partId);
        }

        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(15, schoolName);
        }

        String partName = entity.getPartName();
        if (partName != null) {
            stmt.bindString(16, partName);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The JSON is parsed before the constructor call so the Image can be passed as its sixth
        // argument; NULL text reaches Json2T as null.
        Image thumbHeadImage = JsonUtil.Json2T(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), Image.class, new Image());
        // Arguments follow the 16-parameter User constructor, whose order matches the column
        // ordinals; the new User's other fields stay at their defaults.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phoneNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // funcId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // userType
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // identifyState
                thumbHeadImage, // thumbHeadImage
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sex
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // realName
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // nameVisiable
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remarkName
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // followState
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // schoolId
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // partId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // schoolName
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // partName
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites only the sixteen persisted fields of an existing entity; headImage, the
        // counters, isSelected and the other fields keep the values they already had.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoneNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFuncId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIdentifyState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        Image thumbHeadImage = JsonUtil.Json2T(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), Image.class, new Image());
        entity.setThumbHeadImage(thumbHeadImage);
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRealName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameVisiable(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setRemarkName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFollowState(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSchoolId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setPartId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSchoolName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPartName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the SQLite row id back as userId. Because USER_ID is INTEGER PRIMARY KEY, the row
        // id is the stored key, so an entity inserted with a null id receives the id SQLite
        // assigned.
        entity.setUserId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares User instances modifiable to AbstractDao, which fits
        // updateKeyAfterInsert writing the key into them.
        return true;
    }

}
