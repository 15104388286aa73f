package com.cyroren.colour.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row marks that the reward chest was offered for the picture called name. The fields must
 * match the RewardSales columns that AppDatabase_Impl validates.
 */
@Entity(tableName = "RewardSales")
public class RewardSales {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "reservedInt")
    public int reservedInt;
}
