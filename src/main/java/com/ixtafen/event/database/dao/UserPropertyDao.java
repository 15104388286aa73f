/*
 * Maps UserProperty objects to rows of the USER_PROPERTY table through the hooks greenDAO's
 * AbstractDao calls. createTable and dropTable manage the table. bindValues fills an insert or
 * update statement from an entity, readEntity and readKey build or refill an entity from a cursor
 * row, and updateKeyAfterInsert writes the new row id back into the entity. Properties, the CREATE
 * TABLE column list, the bind indexes and the cursor offsets all follow one column order: id,
 * name, value, timestamp, state, type.
 */
package com.ixtafen.event.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixtafen.event.database.model.UserProperty;

/**
 * DAO for table "USER_PROPERTY", in the form greenDAO generates.
 */
public class UserPropertyDao extends AbstractDao<UserProperty, Long> {

    public static final String TABLENAME = "USER_PROPERTY";

    /**
     * Properties of entity UserProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in that order and the last is its SQL name;
         * only Id is marked as primary key, and its column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
    }


    public UserPropertyDao(DaoConfig config) {
        super(config);
    }

    public UserPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and VALUE may be NULL because the entity holds them as String, while TIMESTAMP,
        // STATE and TYPE are NOT NULL to match their primitive fields; a row inserted without an
        // _id gets one from AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROPERTY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT," + // 2: value
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"TYPE\" INTEGER NOT NULL );"); // 5: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProperty entity) {
        // Clearing first matters because a null id, name or value is simply not bound, so that
        // column must be left NULL rather than keep an earlier binding. Bind indexes are 1-based,
        // so column 0 of the order binds at 1.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProperty entity) {
        // Same binding as the DatabaseStatement overload, for a plain SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getTimestamp());
        stmt.bindLong(5, entity.getState());
        stmt.bindLong(6, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserProperty readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a SQL NULL becomes a Java null; the NOT NULL
        // columns are read directly.
        UserProperty entity = new UserProperty( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.getLong(offset + 3), // timestamp
            cursor.getInt(offset + 4), // state
            cursor.getInt(offset + 5) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProperty entity, int offset) {
        // Refills an existing entity in place, reading the columns the same way as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserProperty entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it makes getKey and hasKey report it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserProperty entity) {
        // A null entity yields a null key, as does an entity whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProperty entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
