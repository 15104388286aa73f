/*
 * Maps EventParam rows to and from table EVENT_PARAM, one row per parameter of a logged event.
 * Each row holds the key, the value as text, a value type code, the owning event's row id and
 * name, a timestamp and a state. EVENT_ID holds an Event _id as a plain number, with no foreign
 * key in the CREATE statement, so the two tables are linked only by the values written. Columns 0
 * to 7 must keep the same order in Properties, in both bindValues methods (as 1 to 8) and in both
 * readEntity methods. New rows get their id back through updateKeyAfterInsert.
 */
package com.ixtafen.event.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixtafen.event.database.model.EventParam;

/**
 * DAO for table "EVENT_PARAM", in the form greenDAO generates.
 */
public class EventParamDao extends AbstractDao<EventParam, Long> {

    public static final String TABLENAME = "EVENT_PARAM";

    /**
     * Properties of entity EventParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index that readEntity adds to its cursor offset. EventId (4)
         * is the owning event's numeric row id, while Event (5) is its name as text.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        /**
         * VALUE is always text; VALUE_TYPE is the int kept beside it, and it is stored and read
         * back unchanged here.
         */
        public final static Property ValueType = new Property(3, int.class, "valueType", false, "VALUE_TYPE");
        public final static Property EventId = new Property(4, long.class, "eventId", false, "EVENT_ID");
        public final static Property Event = new Property(5, String.class, "event", false, "EVENT");
        public final static Property Timestamp = new Property(6, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property State = new Property(7, int.class, "state", false, "STATE");
    }


    public EventParamDao(DaoConfig config) {
        super(config);
    }

    public EventParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call does nothing when EVENT_PARAM already exists.
        // OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY, VALUE and EVENT may be NULL. VALUE_TYPE, EVENT_ID, TIMESTAMP and STATE are NOT
        // NULL, matching the primitive types in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_PARAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT," + // 2: value
                "\"VALUE_TYPE\" INTEGER NOT NULL ," + // 3: valueType
                "\"EVENT_ID\" INTEGER NOT NULL ," + // 4: eventId
                "\"EVENT\" TEXT," + // 5: event
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 6: timestamp
                "\"STATE\" INTEGER NOT NULL );"); // 7: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_PARAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventParam entity) {
        // Clearing matters for the nullable slots 1, 2, 3 and 6. A null id, key, value or event is
        // left unbound and so is stored as NULL, not as the value from the previous bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getValueType());
        // The primitive eventId is always bound, so a param row always carries some event id. The
        // link to its Event holds only if the caller set the id that event was given on insert.
        stmt.bindLong(5, entity.getEventId());

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(6, event);
        }
        stmt.bindLong(7, entity.getTimestamp());
        stmt.bindLong(8, entity.getState());
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for a raw Android SQLiteStatement; an
     * edit to one must go into the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventParam entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        stmt.bindLong(4, entity.getValueType());
        stmt.bindLong(5, entity.getEventId());

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(6, event);
        }
        stmt.bindLong(7, entity.getTimestamp());
        stmt.bindLong(8, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from this entity's first column at offset; it is null only when _id
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EventParam readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+7 in Properties order, and only the four nullable
        // columns go through isNull. For example, with offset 0, a row with _id 7, KEY "level",
        // VALUE "3" and EVENT_ID 12 gives an EventParam with id 7, key "level", value "3" and
        // eventId 12.
        EventParam entity = new EventParam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.getInt(offset + 3), // valueType
            cursor.getLong(offset + 4), // eventId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // event
            cursor.getLong(offset + 6), // timestamp
            cursor.getInt(offset + 7) // state
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EventParam entity, int offset) {
        // Refreshes an existing EventParam from the row, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValueType(cursor.getInt(offset + 3));
        entity.setEventId(cursor.getLong(offset + 4));
        entity.setEvent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.getLong(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(EventParam entity, long rowId) {
        // Gives the inserted entity its new row id. For example, an id that was null before insert
        // becomes 15 when SQLite assigns row 15.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EventParam entity) {
        // Safe for a null entity, unlike hasKey, which reads the id of the entity it is given.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventParam entity) {
        // An EventParam counts as stored once it has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite stored parameter rows in place.
        return true;
    }

}
