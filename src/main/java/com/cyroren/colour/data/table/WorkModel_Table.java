/*
 * Maps WorkModel objects to the WorkModel SQLite table through DBFlow. It declares one typed
 * Property per column, supplies the create, insert, update and delete SQL, binds model fields to
 * statement slots in column order, and reads rows back from cursors. The plain insert leaves out
 * id so SQLite assigns it, and the auto-increment saver writes the new key back through
 * updateAutoIncrement. The SQL strings and the binding methods must keep the same column order
 * (id, name, configPath, date), or values land in the wrong columns.
 */
package com.cyroren.colour.data.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class WorkModel_Table extends ModelAdapter<WorkModel> {
  public static final Property<Long> id = new Property<Long>(WorkModel.class, "id");

  public static final Property<String> name = new Property<String>(WorkModel.class, "name");

  public static final Property<String> configPath = new Property<String>(WorkModel.class, "configPath");

  public static final Property<Long> date = new Property<Long>(WorkModel.class, "date");

  /**
   * This order matches the column order used by the SQL strings and the binding methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {id,name,configPath,date};

  public WorkModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WorkModel> getModelClass() {
    return WorkModel.class;
  }

  @Override
  public final String getTableName() {
    return "`WorkModel`";
  }

  @Override
  public final WorkModel newInstance() {
    return new WorkModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is quoted first, so "name" and "`name`" resolve to the same property; any other
    // column throws.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`configPath`": {
        return configPath;
      }
      case "`date`": {
        return date;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(WorkModel model, Number id) {
    // Receives the key generated for an insert and narrows the Number to long.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(WorkModel model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<WorkModel> createSingleModelSaver() {
    // An auto-increment saver fits because id is declared INTEGER PRIMARY KEY AUTOINCREMENT.
    return new AutoIncrementModelSaver<WorkModel>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WorkModel model) {
    // Insert values leave out id so SQLite generates it; they pair with getInsertStatementQuery.
    values.put("`name`", model.name);
    values.put("`configPath`", model.configPath);
    values.put("`date`", model.date);
  }

  @Override
  public final void bindToContentValues(ContentValues values, WorkModel model) {
    // Full values put id ahead of the insert columns, matching getCompiledStatementQuery.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WorkModel model, int start) {
    // Fills slots start+1 to start+3. With start 0 these are the three placeholders of the insert
    // query; with start 1 they are slots 2 to 4, after id. Null strings are bound as SQL NULL.
    statement.bindStringOrNull(start + 1, model.name);
    statement.bindStringOrNull(start + 2, model.configPath);
    statement.bindLong(start + 3, model.date);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WorkModel model) {
    // id takes slot 1, and the offset of 1 shifts name, configPath and date into slots 2, 3 and 4
    // of the four-placeholder compiled query.
    int offset = 0;
    statement.bindLong(offset + 1, model.id);
    offset += 1;
    bindToInsertStatement(statement, model, offset);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WorkModel model) {
    // Slots 1 to 4 feed the SET list and slot 5 feeds the WHERE clause, so the row is matched and
    // rewritten by the same id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.configPath);
    statement.bindLong(4, model.date);
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WorkModel model) {
    // The only placeholder is the id in the WHERE clause.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WorkModel`(`name`,`configPath`,`date`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WorkModel`(`id`,`name`,`configPath`,`date`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WorkModel` SET `id`=?,`name`=?,`configPath`=?,`date`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WorkModel` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The long date is stored in an INTEGER column; name and configPath are TEXT and may be NULL.
    return "CREATE TABLE IF NOT EXISTS `WorkModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `configPath` TEXT, `date` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WorkModel model) {
    // Columns are read by name through the cursor's default-returning getters.
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.configPath = cursor.getStringOrDefault("configPath");
    model.date = cursor.getLongOrDefault("date");
  }

  @Override
  public final boolean exists(WorkModel model, DatabaseWrapper wrapper) {
    // An id of 0 or below counts as never inserted and returns false without a query; otherwise a
    // count query on the primary-key clause decides.
    return model.id > 0 && SQLite.selectCountOf()
    .from(WorkModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WorkModel model) {
    // The primary key condition is id equal to the model's id, as used by exists above.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
