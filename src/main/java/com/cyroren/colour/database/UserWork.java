/*
 * Room entity for the UserWork table: one row per work, holding name, config path, date, a
 * completion value, and spare integer and text columns.
 */
package com.cyroren.colour.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "UserWork")
public class UserWork {
    /* id */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "configPath")
    public String configPath;

    @ColumnInfo(name = "date")
    public long date;

    // 完成度 0-100
    @ColumnInfo(name = "finish")
    public int finish = 0;

    /**
     * The Java field names differ from their columns: moreInt is stored as moreInteger1 and
     * moreLong as moreInteger2.
     */
    @ColumnInfo(name = "moreInteger1")
    public int moreInt = 0;

    @ColumnInfo(name = "moreInteger2")
    public long moreLong = 0L;

    @ColumnInfo(name = "moreStr")
    public String moreStr;

    @Override
    public @NonNull String toString() {
        // toString labels moreStr as more2.
        return "UserWork{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", configPath='" + configPath + '\'' +
                ", date=" + date +
                ", more2='" + moreStr + '\'' +
                ", finish=" + finish +
                ", moreInt=" + moreInt +
                ", moreLong=" + moreLong +
                '}';
    }
}
