/*
 * Runs RewardSales inserts, deletes, updates and name counts against the database passed in. The
 * constructor builds one reusable adapter per write kind, each holding its SQL and a bind method
 * that copies entity fields into the statement. Each write method wraps one adapter call in a
 * transaction that is ended in finally, so a thrown error leaves nothing committed. saveSync hands
 * the entity to RewardSalesUpserter together with this DAO.
 */
package com.cyroren.colour.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RewardSalesDao_Impl implements RewardSalesDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RewardSales> __insertionAdapterOfRewardSales;

    private final EntityDeletionOrUpdateAdapter<RewardSales> __deletionAdapterOfRewardSales;

    private final EntityDeletionOrUpdateAdapter<RewardSales> __updateAdapterOfRewardSales;

    public RewardSalesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRewardSales = new EntityInsertionAdapter<RewardSales>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so that AUTOINCREMENT assigns one. An object
                // with id 5 is inserted as 5, and OR ABORT fails the insert if that id already
                // exists.
                return "INSERT OR ABORT INTO `RewardSales` (`id`,`name`,`reservedInt`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RewardSales value) {
                stmt.bindLong(1, value.id);
                // A null name is stored as SQL NULL.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.reservedInt);
            }
        };
        this.__deletionAdapterOfRewardSales = new EntityDeletionOrUpdateAdapter<RewardSales>(__db) {
            @Override
            public String createQuery() {
                // Deletes by primary key only, so the other fields are ignored.
                return "DELETE FROM `RewardSales` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RewardSales value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfRewardSales = new EntityDeletionOrUpdateAdapter<RewardSales>(__db) {
            @Override
            public String createQuery() {
                // The id is bound twice, once as the new value and once in the WHERE clause, so
                // the row keeps its id while every other column is overwritten.
                return "UPDATE OR ABORT `RewardSales` SET `id` = ?,`name` = ?,`reservedInt` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RewardSales value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.reservedInt);
                stmt.bindLong(4, value.id);
            }
        };
    }

    @Override
    public void insert(RewardSales reset) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Nothing is returned, so the caller does not receive the assigned id.
            __insertionAdapterOfRewardSales.insert(reset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(RewardSales reset) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows affected, which is 0 when no row has that id.
            _total += __deletionAdapterOfRewardSales.handle(reset);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int exist(String name) {
        final String _sql = "SELECT COUNT(*) FROM RewardSales WHERE name=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            // A null name makes the query compare name=NULL, which SQL never treats as true, so
            // the count is 0.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // A cursor with no row gives 0. The finally block closes the cursor and releases the
            // pooled statement even if reading fails.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int update(RewardSales reset) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Returns 0 when no row has the object's id.
            _total += __updateAdapterOfRewardSales.handle(reset);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void saveSync(RewardSales sales) {
        // Passes this DAO and the entity on, so what gets saved depends on RewardSalesUpserter.
        RewardSalesUpserter.upsert(this, sales);
    }
}
