/*
 * Maps CourseV2 objects to and from rows of the COURSE_V2 SQLite table for greenDAO. The column
 * order is fixed by the Property indexes 0 to 3. bindValues writes statement slots 1 to 4, and
 * readEntity reads cursor columns offset+0 to offset+3, so these three must change together.
 * AbstractDao calls these hooks, and after an insert updateKeyAfterInsert copies the new row id
 * back into the entity.
 */
package com.obdelin.timetab.utils.timetab.beanv2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "COURSE_V2" (greenDAO 3.3.0 generated form).
 */
public class CourseV2Dao extends AbstractDao<CourseV2, Long> {

    public static final String TABLENAME = "COURSE_V2";

    /**
     * Properties of entity CourseV2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key, and the last argument is the SQL column name, here _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CouName = new Property(1, String.class, "couName", false, "COU_NAME");
        public final static Property CouWeek = new Property(2, Integer.class, "couWeek", false, "COU_WEEK");
        public final static Property CouStartNode = new Property(3, Integer.class, "couStartNode", false, "COU_START_NODE");
    }

    public CourseV2Dao(DaoConfig config) {
        super(config);
    }

    public CourseV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_V2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COU_NAME\" TEXT," + // 1: couName
                "\"COU_WEEK\" INTEGER," + // 2: couWeek
                "\"COU_START_NODE\" INTEGER);"); // 3: couStartNode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_V2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseV2 entity) {
        // clearBindings wipes the values left from the previous entity, so a null field binds NULL
        // instead of a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQL parameter slots are 1-based, one more than the Property index: id goes to slot
            // 1, couStartNode to slot 4.
            stmt.bindLong(1, id);
        }

        String couName = entity.getCouName();
        if (couName != null) {
            stmt.bindString(2, couName);
        }

        Integer couWeek = entity.getCouWeek();
        if (couWeek != null) {
            stmt.bindLong(3, couWeek);
        }

        Integer couStartNode = entity.getCouStartNode();
        if (couStartNode != null) {
            stmt.bindLong(4, couStartNode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseV2 entity) {
        // This is the same binding as the DatabaseStatement overload, for a raw Android
        // SQLiteStatement, and the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String couName = entity.getCouName();
        if (couName != null) {
            stmt.bindString(2, couName);
        }

        Integer couWeek = entity.getCouWeek();
        if (couWeek != null) {
            stmt.bindLong(3, couWeek);
        }

        Integer couStartNode = entity.getCouStartNode();
        if (couStartNode != null) {
            stmt.bindLong(4, couStartNode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a cursor row, and a NULL key reads
        // as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseV2 readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null, where getInt or getLong alone would read
        // them as 0.
        CourseV2 entity = new CourseV2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // couName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // couWeek
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // couStartNode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseV2 entity, int offset) {
        // Refreshes an existing object in place instead of making a new one, using the same column
        // order as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCouName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCouWeek(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCouStartNode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseV2 entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, the insert's SQLite row id is the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseV2 entity) {
        // A null entity gives a null key here, while hasKey reads its argument directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseV2 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to rewrite existing rows of this table.
        return true;
    }

}
