/*
 * Room access methods for the RewardSales table: insert, delete, update, a count of rows by name,
 * and saveSync, which the implementation delegates to an upsert helper.
 */
package com.cyroren.colour.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface RewardSalesDao {
    @Insert
    void insert(RewardSales reset);

    @Delete
    int delete(RewardSales reset);

    @Query("SELECT COUNT(*) FROM RewardSales WHERE name=:name")
    int exist(String name);

    @Update
    int update(RewardSales reset);

    void saveSync(RewardSales sales);
}
