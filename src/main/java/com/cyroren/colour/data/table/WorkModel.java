/*
 * Row model that WorkModel_Table maps, with id as its auto-increment key.
 */
package com.cyroren.colour.data.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class WorkModel extends BaseModel {
    public long id;

    public String name;

    public String configPath;//作品保存路径

    public long date;
}
