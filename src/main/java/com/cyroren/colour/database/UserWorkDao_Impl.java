/*
 * Stores and reads UserWork records in the `UserWork` table through a Room database. The
 * constructor builds three prepared-statement adapters: one for insert, one for delete and one for
 * update. Each write method wraps its adapter in a transaction that is committed only if the
 * adapter returns normally. Each read method acquires a query, maps cursor columns onto UserWork
 * fields, and always closes the cursor and releases the query in a finally block. saveSync hands
 * the object to UserWorkUpserter, which inserts it when its id is 0 and then runs update by id in
 * every case.
 */
package com.cyroren.colour.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserWorkDao_Impl implements UserWorkDao {
  // Database shared by all adapters and queries; its transaction calls bracket every write.
  private final RoomDatabase __db;

  // Built once and reused for every insert; its SQL and binding live in the constructor.
  private final EntityInsertionAdapter<UserWork> __insertionAdapterOfUserWork;

  // Deletes by id alone, so only `value.id` matters to this adapter.
  private final EntityDeletionOrUpdateAdapter<UserWork> __deletionAdapterOfUserWork;

  // Rewrites every column of the row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter<UserWork> __updateAdapterOfUserWork;

  public UserWorkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserWork = new EntityInsertionAdapter<UserWork>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so a new object is not stored with a literal
        // key of 0 and the database assigns the key. OR ABORT makes a constraint conflict throw.
        // The transaction in insert then ends without being marked successful, so it rolls back.
        return "INSERT OR ABORT INTO `UserWork` (`id`,`name`,`configPath`,`date`,`finish`,`moreInteger1`,`moreInteger2`,`moreStr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserWork value) {
        // Placeholders are 1-based and follow the column list: id, name, configPath, date, finish,
        // moreInteger1 (field moreInt), moreInteger2 (field moreLong), moreStr.
        stmt.bindLong(1, value.id);
        // Null strings are bound as SQL NULL. Any other value goes through bindString.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.configPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.configPath);
        }
        stmt.bindLong(4, value.date);
        stmt.bindLong(5, value.finish);
        // The moreInt field is written to column moreInteger1 and widened to long for binding;
        // queries read it back with getInt.
        stmt.bindLong(6, value.moreInt);
        stmt.bindLong(7, value.moreLong);
        if (value.moreStr == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.moreStr);
        }
      }
    };
    this.__deletionAdapterOfUserWork = new EntityDeletionOrUpdateAdapter<UserWork>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserWork` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserWork value) {
        // Only the key is bound. A UserWork whose id matches no row deletes nothing and adds 0 to
        // the returned count.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfUserWork = new EntityDeletionOrUpdateAdapter<UserWork>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes `id` to the same value that the WHERE clause matches, because
        // placeholders 1 and 9 both take `value.id`. The row therefore keeps its key.
        return "UPDATE OR ABORT `UserWork` SET `id` = ?,`name` = ?,`configPath` = ?,`date` = ?,`finish` = ?,`moreInteger1` = ?,`moreInteger2` = ?,`moreStr` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserWork value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.configPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.configPath);
        }
        stmt.bindLong(4, value.date);
        stmt.bindLong(5, value.finish);
        stmt.bindLong(6, value.moreInt);
        stmt.bindLong(7, value.moreLong);
        if (value.moreStr == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.moreStr);
        }
        // This ninth placeholder belongs to the WHERE clause. If it is left out, the statement
        // runs with an unbound key.
        stmt.bindLong(9, value.id);
      }
    };
  }

  @Override
  public void insert(UserWork vararg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      __insertionAdapterOfUserWork.insert(vararg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(UserWork vararg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the delete touched, so the result is 0 or 1 for a single
      // object.
      _total += __deletionAdapterOfUserWork.handle(vararg);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(UserWork vararg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The result is the number of rows changed. It is 0 when no row has this object's id, for
      // example an object still holding id 0.
      _total += __updateAdapterOfUserWork.handle(vararg);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM UserWork";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The zero fallback covers a cursor with no first row. Any count read from the database goes
      // through getInt.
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
  public int finishCount() {
    // Counts only rows whose finish column equals exactly 100. Other values, including larger
    // ones, are not counted.
    final String _sql = "SELECT COUNT(*) FROM UserWork WHERE finish = 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public List<UserWork> queryAll() {
    final String _sql = "SELECT * FROM UserWork";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if the
      // result set lacks a named column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "configPath");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
      final int _cursorIndexOfMoreInt = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger1");
      final int _cursorIndexOfMoreLong = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger2");
      final int _cursorIndexOfMoreStr = CursorUtil.getColumnIndexOrThrow(_cursor, "moreStr");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<UserWork> _result = new ArrayList<UserWork>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserWork _item;
        _item = new UserWork();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Nullable text columns are checked with isNull, so SQL NULL stays Java null. Numeric
        // columns are read directly with getLong or getInt.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
          _item.configPath = null;
        } else {
          _item.configPath = _cursor.getString(_cursorIndexOfConfigPath);
        }
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.finish = _cursor.getInt(_cursorIndexOfFinish);
        _item.moreInt = _cursor.getInt(_cursorIndexOfMoreInt);
        _item.moreLong = _cursor.getLong(_cursorIndexOfMoreLong);
        if (_cursor.isNull(_cursorIndexOfMoreStr)) {
          _item.moreStr = null;
        } else {
          _item.moreStr = _cursor.getString(_cursorIndexOfMoreStr);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserWork> queryAllDateDesc() {
    // Same row mapping as queryAll, but the newest `date` comes first. Ties keep whatever order
    // SQLite produces.
    final String _sql = "SELECT * FROM UserWork ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "configPath");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
      final int _cursorIndexOfMoreInt = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger1");
      final int _cursorIndexOfMoreLong = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger2");
      final int _cursorIndexOfMoreStr = CursorUtil.getColumnIndexOrThrow(_cursor, "moreStr");
      final List<UserWork> _result = new ArrayList<UserWork>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserWork _item;
        _item = new UserWork();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
          _item.configPath = null;
        } else {
          _item.configPath = _cursor.getString(_cursorIndexOfConfigPath);
        }
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.finish = _cursor.getInt(_cursorIndexOfFinish);
        _item.moreInt = _cursor.getInt(_cursorIndexOfMoreInt);
        _item.moreLong = _cursor.getLong(_cursorIndexOfMoreLong);
        if (_cursor.isNull(_cursorIndexOfMoreStr)) {
          _item.moreStr = null;
        } else {
          _item.moreStr = _cursor.getString(_cursorIndexOfMoreStr);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row, or null when none matches. With no ORDER BY, it is unspecified
  // which row is returned when several share a configPath.
  @Override
  public UserWork findByConfigPath(String con) {
    final String _sql = "SELECT * FROM UserWork WHERE configPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL. `configPath = NULL` is never true in SQL, so a null
    // argument always yields a null result.
    if (con == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, con);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "configPath");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
      final int _cursorIndexOfMoreInt = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger1");
      final int _cursorIndexOfMoreLong = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger2");
      final int _cursorIndexOfMoreStr = CursorUtil.getColumnIndexOrThrow(_cursor, "moreStr");
      final UserWork _result;
      // Only the first row is mapped. The result stays null when the cursor is empty.
      if (_cursor.moveToFirst()) {
        _result = new UserWork();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
          _result.configPath = null;
        } else {
          _result.configPath = _cursor.getString(_cursorIndexOfConfigPath);
        }
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        _result.finish = _cursor.getInt(_cursorIndexOfFinish);
        _result.moreInt = _cursor.getInt(_cursorIndexOfMoreInt);
        _result.moreLong = _cursor.getLong(_cursorIndexOfMoreLong);
        if (_cursor.isNull(_cursorIndexOfMoreStr)) {
          _result.moreStr = null;
        } else {
          _result.moreStr = _cursor.getString(_cursorIndexOfMoreStr);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserWork findByNameOrderDateSingle(String name, boolean asc) {
    // The two CASE keys pick the sort direction at run time. With asc=true the first key is date
    // ascending and the second is NULL for every row, so it has no effect. With asc=false it is
    // the reverse. For rows dated 5 and 9, asc=true returns the row dated 5 and asc=false returns
    // the row dated 9.
    final String _sql = "SELECT * FROM UserWork "
            + " WHERE name = ?"
            + " ORDER BY CASE WHEN ? = 1 THEN date END ASC,"
            + " CASE WHEN ? = 0 THEN date END DESC"
            + " LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // The same flag is bound twice because each `?` in the ORDER BY is a separate placeholder.
    // Both must carry the same 1 or 0, or the two CASE keys disagree.
    _statement.bindLong(_argIndex, asc ? 1 : 0);
    _argIndex = 3;
    _statement.bindLong(_argIndex, asc ? 1 : 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "configPath");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "finish");
      final int _cursorIndexOfMoreInt = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger1");
      final int _cursorIndexOfMoreLong = CursorUtil.getColumnIndexOrThrow(_cursor, "moreInteger2");
      final int _cursorIndexOfMoreStr = CursorUtil.getColumnIndexOrThrow(_cursor, "moreStr");
      final UserWork _result;
      // LIMIT 1 means at most one row, so a null result means no row has this name. A null name
      // also gives null, because `name = NULL` never matches.
      if (_cursor.moveToFirst()) {
        _result = new UserWork();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
          _result.configPath = null;
        } else {
          _result.configPath = _cursor.getString(_cursorIndexOfConfigPath);
        }
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        _result.finish = _cursor.getInt(_cursorIndexOfFinish);
        _result.moreInt = _cursor.getInt(_cursorIndexOfMoreInt);
        _result.moreLong = _cursor.getLong(_cursorIndexOfMoreLong);
        if (_cursor.isNull(_cursorIndexOfMoreStr)) {
          _result.moreStr = null;
        } else {
          _result.moreStr = _cursor.getString(_cursorIndexOfMoreStr);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Goes through the DAO's own insert and update, so each step runs in its own separate
  // transaction rather than one shared one.
  @Override
  public void saveSync(final UserWork userWork) {
    UserWorkUpserter.upsert(this, userWork);
  }

  // Empty because every UserWork field maps to a long, int or String column, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
