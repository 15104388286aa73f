/*
 * Concrete Room database behind AppDatabase, supplying the open helper, the invalidation tracker
 * and the two DAO implementations. On open, Room calls the delegate below in turn: createAllTables
 * for a new file, the migrations from AppDatabase for an older one, and dropAllTables when a
 * destructive migration is allowed. It then calls onValidateSchema to compare the actual tables
 * with the expected ones, and onOpen to start invalidation tracking. clearAllTables empties both
 * tables, and each DAO accessor creates its DAO once and reuses it.
 */
package com.cyroren.colour.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile UserWorkDao _userWorkDao;

  private volatile RewardSalesDao _rewardSalesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 given to the delegate is the schema version this code expects, and it matches the
    // version in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the tables for a fresh install in their final shape. This SQL must stay equal to
        // what the migrations produce, or validation fails for upgraded files.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserWork` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `configPath` TEXT, `date` INTEGER NOT NULL, `finish` INTEGER NOT NULL, `moreInteger1` INTEGER NOT NULL, `moreInteger2` INTEGER NOT NULL, `moreStr` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RewardSales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `reservedInt` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash in the master table. It must match the first hash
        // passed to RoomOpenHelper below, which Room compares on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd37a320f9121be76381c779ad3c56d0a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserWork`");
        _db.execSQL("DROP TABLE IF EXISTS `RewardSales`");
        // Registered callbacks are told of the destructive migration after both tables are
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and starts invalidation tracking before the registered
        // callbacks' onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before migrations run; none of the tables created here use
        // FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column entry gives name, SQL type, NOT NULL flag, primary key position (1 for id, 0
        // otherwise) and default value. The map is compared with the table read from the file, and
        // any difference in columns, foreign keys or indices fails the open with both descriptions
        // in the message.
        final HashMap<String, TableInfo.Column> _columnsUserWork = new HashMap<String, TableInfo.Column>(8);
        _columnsUserWork.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWork.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWork.put("configPath", new TableInfo.Column("configPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWork.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWork.put("finish", new TableInfo.Column("finish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWork.put("moreInteger1", new TableInfo.Column("moreInteger1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWork.put("moreInteger2", new TableInfo.Column("moreInteger2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserWork.put("moreStr", new TableInfo.Column("moreStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserWork = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserWork = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserWork = new TableInfo("UserWork", _columnsUserWork, _foreignKeysUserWork, _indicesUserWork);
        final TableInfo _existingUserWork = TableInfo.read(_db, "UserWork");
        if (!_infoUserWork.equals(_existingUserWork)) {
          return new RoomOpenHelper.ValidationResult(false, "UserWork(com.cyroren.colour.database.UserWork).\n"
                  + " Expected:\n" + _infoUserWork + "\n"
                  + " Found:\n" + _existingUserWork);
        }
        // RewardSales is checked the same way, and only after UserWork has passed.
        final HashMap<String, TableInfo.Column> _columnsRewardSales = new HashMap<String, TableInfo.Column>(3);
        _columnsRewardSales.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardSales.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardSales.put("reservedInt", new TableInfo.Column("reservedInt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRewardSales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRewardSales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewardSales = new TableInfo("RewardSales", _columnsRewardSales, _foreignKeysRewardSales, _indicesRewardSales);
        final TableInfo _existingRewardSales = TableInfo.read(_db, "RewardSales");
        if (!_infoRewardSales.equals(_existingRewardSales)) {
          return new RoomOpenHelper.ValidationResult(false, "RewardSales(com.cyroren.colour.database.RewardSales).\n"
                  + " Expected:\n" + _infoRewardSales + "\n"
                  + " Found:\n" + _existingRewardSales);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d37a320f9121be76381c779ad3c56d0a", "d6de4aceb477d30444c88951fb4572b2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder's configuration creates the helper, using the database name and
    // callback set above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only these two tables, since no shadow or view tables exist.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserWork","RewardSales");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserWork`");
      _db.execSQL("DELETE FROM `RewardSales`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the deletes are committed, a full WAL checkpoint moves the changes into the main
      // file. VACUUM runs only outside any enclosing transaction, because SQLite rejects VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type converters it needs; RewardSalesDao_Impl reports none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserWorkDao.class, UserWorkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RewardSalesDao.class, RewardSalesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the list below are empty and upgrades rely
    // on the manual migrations in AppDatabase.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public UserWorkDao userWorkDao() {
    // Once the DAO exists, this fast path skips locking. The volatile field and the recheck under
    // the lock mean only one instance is created even when threads race.
    if (_userWorkDao != null) {
      return _userWorkDao;
    } else {
      synchronized(this) {
        if(_userWorkDao == null) {
          _userWorkDao = new UserWorkDao_Impl(this);
        }
        return _userWorkDao;
      }
    }
  }

  @Override
  public RewardSalesDao rewardSalesDao() {
    // Uses the same lazy single-instance pattern as userWorkDao.
    if (_rewardSalesDao != null) {
      return _rewardSalesDao;
    } else {
      synchronized(this) {
        if(_rewardSalesDao == null) {
          _rewardSalesDao = new RewardSalesDao_Impl(this);
        }
        return _rewardSalesDao;
      }
    }
  }
}
