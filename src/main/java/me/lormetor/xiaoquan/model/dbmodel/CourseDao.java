/*
 * Maps Course entities to and from the SQLite table COURSE for greenDAO. The Properties constants,
 * the CREATE TABLE column list, bindValues and both readEntity methods share one column order,
 * indexes 0 to 19, so a column that is added or moved must change in all of them together. Scalar
 * fields go straight into columns. The icon and the four list fields become JSON text through
 * JsonUtil on write and are parsed back on read. readKey, getKey and updateKeyAfterInsert track
 * each row by its COURSE_ID key.
 */
package me.lormetor.xiaoquan.model.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

import me.lormetor.xiaoquan.model.CourseUnit;
import me.lormetor.xiaoquan.model.Image;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * DAO for table "COURSE".
 */
public class CourseDao extends AbstractDao<Course, Long> {

    /**
     * Table name for the framework; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that the cursor reads below use, and only
         * CourseId is flagged as the primary key. The last argument is the SQL column name, so
         * SimpleName maps to SIMPLENAME and IconName to ICONNAME, both without underscores.
         */
        public final static Property CourseId = new Property(0, Long.class, "courseId", true, "COURSE_ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Credit = new Property(6, String.class, "credit", false, "CREDIT");
        public final static Property Block = new Property(7, Boolean.class, "block", false, "BLOCK");
        public final static Property MemberCount = new Property(8, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property TeacherNameList = new Property(9, String.class, "teacherNameList", false, "TEACHER_NAME_LIST");
        public final static Property TeacherList = new Property(10, String.class, "teacherList", false, "TEACHER_LIST");
        public final static Property MemberList = new Property(11, String.class, "memberList", false, "MEMBER_LIST");
        public final static Property UnitList = new Property(12, String.class, "unitList", false, "UNIT_LIST");
        public final static Property UpdateTime = new Property(13, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(14, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Status = new Property(15, Integer.class, "status", false, "STATUS");
        public final static Property Groupkey = new Property(16, Long.class, "groupkey", false, "GROUPKEY");
        public final static Property SimpleName = new Property(17, String.class, "simpleName", false, "SIMPLENAME");
        public final static Property IconName = new Property(18, String.class, "iconName", false, "ICONNAME");
        public final static Property IsInGroup = new Property(19, Long.class, "isInGroup", false, "ISINGROUP");
    }



    /**
     * Constructor without a session; DaoSession uses the two-argument form below.
     */
    public CourseDao(DaoConfig config) {
        super(config);
    }
    
    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index are created only when missing, so
        // the call can run on every open. With false, a second call fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the cursor order that readEntity uses, from COURSE_ID at 0 to
        // ISINGROUP at 19. An INTEGER PRIMARY KEY column is SQLite's rowid alias, which
        // updateKeyAfterInsert relies on. BLOCK holds 0 or 1, and ICON and the four list columns
        // hold JSON text.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE' (" +
                "'COURSE_ID' INTEGER PRIMARY KEY ," + // 0: courseId
                "'CODE' TEXT," + // 1: code
                "'TYPE' TEXT," + // 2: type
                "'NAME' TEXT," + // 3: name
                "'ICON' TEXT," + // 4: icon
                "'DESC' TEXT," + // 5: desc
                "'CREDIT' TEXT," + // 6: credit
                "'BLOCK' INTEGER," + // 7: block
                "'MEMBER_COUNT' INTEGER," + // 8: memberCount
                "'TEACHER_NAME_LIST' TEXT," + // 9: teacherNameList
                "'TEACHER_LIST' TEXT," + // 10: teacherList
                "'MEMBER_LIST' TEXT," + // 11: memberList
                "'UNIT_LIST' TEXT," + // 12: unitList
                "'UPDATE_TIME' INTEGER," + // 13: updateTime
                "'CREATE_TIME' INTEGER," + // 14: createTime
                "'STATUS' INTEGER," + // 15: status
                "'GROUPKEY' INTEGER," + // 16: groupkey
                "'SIMPLENAME' TEXT," + // 17: simpleName
                "'ICONNAME' TEXT," + // 18: icon name
                "'ISINGROUP' INTEGER);"); // 19: isInGroup
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_COURSE_COURSE_ID_GROUPKEY ON COURSE" +
                " (COURSE_ID,GROUPKEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Course entity) {
        // Clearing first resets every slot to NULL. A null field below is then simply left unbound
        // and stored as NULL, instead of keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        // Bind slots are 1-based, one more than the Properties index: courseId at index 0 goes to
        // slot 1, and isInGroup at index 19 goes to slot 20. A null courseId stays NULL, which
        // lets SQLite assign the rowid on insert.
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(1, courseId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Object obj;

        // The Image icon is serialized to JSON, and a null result leaves slot 5 NULL.
        obj = JsonUtil.Object2Json(entity.getIcon());
        if (obj != null) stmt.bindString(5, (String)obj);

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        String credit = entity.getCredit();
        if (credit != null) {
            stmt.bindString(7, credit);
        }
 
        Boolean block = entity.getBlock();
        if (block != null) {
            // Booleans are stored as 1 for true and 0 for false; readEntity turns any nonzero
            // value back into true.
            stmt.bindLong(8, block ? 1L: 0L);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(9, memberCount);
        }

        // The four list fields go through list2JsonSerial into slots 10 to 13. readEntity reverses
        // this with string2List and the element classes String, User, User and CourseUnit, so
        // changing an element type means changing both sides.
        obj = JsonUtil.list2JsonSerial(entity.getTeacherNameList());
        if (obj != null) stmt.bindString(10, (String)obj);

        obj = JsonUtil.list2JsonSerial(entity.getTeacherList());
        if (obj != null) stmt.bindString(11, (String)obj);

        obj = JsonUtil.list2JsonSerial(entity.getMemberList());
        if (obj != null) stmt.bindString(12, (String)obj);

        obj = JsonUtil.list2JsonSerial(entity.getUnitList());
        if (obj != null) stmt.bindString(13, (String)obj);

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(15, createTime);
        }
 
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }

        Long groupkey = entity.getGroupkey();
        if (groupkey != null) {
            stmt.bindLong(17, groupkey);
        }

        String simpleName = entity.getSimpleName();
        if (simpleName != null) {
            stmt.bindString(18, simpleName);
        }

        String iconName = entity.getIconName();
        if (iconName != null) {
            stmt.bindString(19, iconName);
        }

        Integer isInGroup = entity.getIsInGroup();
        if (isInGroup != null) {
            stmt.bindLong(20, isInGroup);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0, and a NULL column
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in column order 0 to 19, so they must line up with the
        // Course constructor's parameter order. offset is where this entity's columns start in the
        // cursor row, so it can be nonzero when other columns come first. Each column is checked
        // with isNull so that NULL becomes a Java null, not 0 or an empty value.
        Course entity = new Course( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // courseId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name

            JsonUtil.Json2T((cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)),
                Image.class, new Image()), // icon 以 json 存储

            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // credit
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // block

            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // member count

            JsonUtil.string2List(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                    String.class), // teacherNameList
            JsonUtil.string2List(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                    User.class), // teacherList
            JsonUtil.string2List(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                    User.class), // memberList
            JsonUtil.string2List(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                    CourseUnit.class), // unit list

            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // updateTime
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // createTime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // status

            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // groupkey
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // simpleName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // iconName
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // isInGroup

        );

        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Refills an existing entity in place, column by column in the same order as the
        // constructor-based readEntity above, for callers that already hold the object.
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A NULL ICON column is passed to Json2T as null together with a new Image, so what an
        // absent icon becomes is decided inside JsonUtil.
        entity.setIcon(JsonUtil.Json2T((cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)),
                Image.class, new Image())); // icon 以 json 存储

        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCredit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBlock(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);

        entity.setMemberCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Element types match the ones used in the constructor-based readEntity; the two must stay
        // in step with each other and with what bindValues writes.
        entity.setTeacherNameList(JsonUtil.string2List(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                String.class)); // teacherNameList 以 json 存储
        entity.setTeacherList(JsonUtil.string2List(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                User.class)); // teacherList 以 json 存储
        entity.setMemberList(JsonUtil.string2List(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                User.class)); // memberList 以 json 存储
        entity.setUnitList(JsonUtil.string2List(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                CourseUnit.class)); // unit list 以 json 存储

        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setCreateTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setGroupkey(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSimpleName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIconName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsInGroup(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }


    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Course entity, long rowId) {
        // COURSE_ID is an INTEGER PRIMARY KEY and so equals the rowid the insert returns. Copying
        // it into the entity lets later update and delete calls find the row.
        entity.setCourseId(rowId);
        return rowId;
    }
    

    /** @inheritdoc */
    @Override
    public Long getKey(Course entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the framework run update statements for Course rows.
        return true;
    }
    
}
