/*
 * Turns the rows of a column listing into TableColumn values, and Grouping gathers consecutive
 * columns by their Table. calcValue keeps reusing one Table object while TABLE_NAME stays the same
 * from row to row, and makes a new one when the name changes. Grouping compares tables by
 * identity, so the rows must arrive ordered by table.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.DbUtil;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Objects;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.*;

/** The columns of a schema's tables, from {@link DatabaseMetaData#getColumns}; grouped by table. */
class TableColumnIt extends ClosableIt.ResultSetDelegateIt<TableColumn> {
  private final Schema mySchema;
  /**
   * The table of the previous row, kept across calls so that all columns of one table share the
   * same object.
   */
  private Table myTable;

  TableColumnIt(@Nullable RemoteResultSet rs, @NotNull Dbms dbms, @NotNull Schema schema) throws SQLException {
    super(rs, null);
    mySchema = schema;
  }

  @Override
  protected TableColumn calcValue() throws SQLException {
    String tableName = myRs.getString("TABLE_NAME", 3);
    if (tableName == null) return skip();
    // If a table name comes back after another table, it gets a new Table object and so forms a
    // separate group.
    if (myTable == null || !myTable.name.equals(tableName)) myTable = new Table(mySchema, DbUtil.intern(tableName));
    TableColumn column = new TableColumn(myTable);
    column.name = DbUtil.intern(myRs.getString("COLUMN_NAME", 4));
    column.jdbcType = myRs.getInt("DATA_TYPE", 5);
    column.typeName = DbUtil.intern(myRs.getString("TYPE_NAME", 6));
    column.size = myRs.getInt("COLUMN_SIZE", 7);
    column.scale = myRs.getInt("DECIMAL_DIGITS", 9);
    // Only columnNoNulls counts as not nullable; columnNullableUnknown is treated as nullable.
    column.nullable = myRs.getInt("NULLABLE", 11) != DatabaseMetaData.columnNoNulls;
    column.comment = myRs.getString("REMARKS", 12);
    column.def = myRs.getString("COLUMN_DEF", 13);
    column.position = myRs.getInt("ORDINAL_POSITION", 17);
    // A null IS_AUTOINCREMENT gives false, because equalsIgnoreCase is called on the constant.
    column.autoIncrement = "YES".equalsIgnoreCase(myRs.getString("IS_AUTOINCREMENT", 23));
    return column;
  }

  static class Grouping extends ClosableIt.GroupingIt<Table, TableColumn> {
    Grouping(@NotNull ClosableIt<TableColumn> columns) {
      super(columns, c -> c.table, (a, b) -> a == b);
    }
  }
}
