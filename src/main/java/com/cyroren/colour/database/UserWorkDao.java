/*
 * Room queries over UserWork: row counts, inserts, deletes, updates, full listings, lookups by
 * name or config path, and a count of completed rows.
 */
package com.cyroren.colour.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface UserWorkDao {
    @Query("SELECT COUNT(*) FROM UserWork")
    int count();

    @Insert
    void insert(UserWork user);

    @Delete
    int delete(UserWork users);

    @Update
    int update(UserWork user);

    @Query("SELECT * FROM UserWork")
    List<UserWork> queryAll();

    @Query("SELECT * FROM UserWork ORDER BY date DESC")
    List<UserWork> queryAllDateDesc();

    /**
     * isAsc picks the order. Each CASE yields NULL for the unused direction, so only one sort term
     * matters, and LIMIT 1 returns the oldest row with that name when true or the newest when
     * false.
     */
    @Query("SELECT * FROM UserWork  WHERE name = :name ORDER BY" +
            " CASE WHEN :isAsc = 1 THEN date END ASC," +
            " CASE WHEN :isAsc = 0 THEN date END DESC " +
            "LIMIT 1 ")
    UserWork findByNameOrderDateSingle(String name, boolean isAsc);

    /**
     * Counts only rows whose finish is exactly 100.
     */
    @Query("SELECT COUNT(*) FROM UserWork WHERE finish = 100")
    int finishCount();

    @Query("SELECT * FROM UserWork WHERE configPath = :path")
    UserWork findByConfigPath(String path);

    void saveSync(UserWork user);
}
