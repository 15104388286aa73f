/*
 * Holds the single Room database for the app, stored in Colonies.db, together with the migrations
 * that bring an older file up to schema version 3. getInst builds the database lazily on first use
 * with double-checked locking. Callers reach the tables through the two DAO accessors and can run
 * work on the instance's I/O scheduler.
 */
package com.cyroren.colour.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cyroren.colour.core.App;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;

@Database(entities = {UserWork.class, RewardSales.class}, version = 3)
public abstract class AppDatabase extends RoomDatabase {
    private static final Object sLock = new Object();
    // Volatile, so a thread that sees a non-null value also sees the fully built database.
    private static volatile AppDatabase sInst;
    // Each database instance owns one I/O scheduler, which scheduler() returns.
    private final Scheduler scheduler = new IoScheduler();

    public static @NonNull AppDatabase getInst() {
        if (sInst == null) {
            synchronized (sLock) {
                if (sInst == null) {
                    sInst = Room.databaseBuilder(App.getInst(), AppDatabase.class, "Colonies.db")
                            .addMigrations(new Migration(1, 2) {
                                @Override
                                public void migrate(@NonNull SupportSQLiteDatabase database) {
                                    database.execSQL("CREATE TABLE IF NOT EXISTS `UserWork` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `configPath` TEXT, `date` INTEGER NOT NULL, `moreStr` TEXT)");
                                    database.execSQL("INSERT INTO UserWork(id, name, configPath, date) SELECT id, name, configPath, date FROM  WorkModel");
                                    database.execSQL("DROP TABLE WorkModel");
                                }
                            })
                            .addMigrations(new Migration(2, 3) {
                                @Override
                                public void migrate(@NonNull SupportSQLiteDatabase database) {
                                    database.execSQL("ALTER TABLE `UserWork` ADD COLUMN " + "`finish` INTEGER NOT NULL DEFAULT 0;");
                                    database.execSQL("ALTER TABLE `UserWork` ADD COLUMN " + "`moreInteger1` INTEGER NOT NULL DEFAULT 0;");
                                    database.execSQL("ALTER TABLE `UserWork` ADD COLUMN " + "`moreInteger2` INTEGER NOT NULL DEFAULT 0;");
                                    database.execSQL("CREATE TABLE IF NOT EXISTS `RewardSales` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `reservedInt` INTEGER NOT NULL)");
                                }
                            })
                            .build();
                }
            }
        }
        return sInst;
    }

    public abstract UserWorkDao userWorkDao();

    public abstract RewardSalesDao rewardSalesDao();

    public final @NonNull Scheduler scheduler() {
        return scheduler;
    }
}
