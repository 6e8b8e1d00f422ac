/*
 * Turns each row of a version-column listing for one table into a TableColumn of that table. Only
 * the name and type fields are filled. Every row belongs to the one table passed in, so no
 * grouping is done.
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

/** The columns of a table that change on each update, from {@link DatabaseMetaData#getVersionColumns}. */
class TableVersionColumnIt extends ClosableIt.ResultSetDelegateIt<TableColumn> {
  private final Table myTable;

  TableVersionColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table) throws SQLException {
    super(rs, null);
    myTable = table;
  }

  @Override
  protected TableColumn calcValue() throws SQLException {
    // No row is skipped: a null COLUMN_NAME still gives a column. Names are not passed through
    // DbUtil.intern here, and COLUMN_NAME is column 2 because SCOPE comes first.
    TableColumn column = new TableColumn(myTable);
    column.name = myRs.getString("COLUMN_NAME", 2);
    column.jdbcType = myRs.getInt("DATA_TYPE", 3);
    column.typeName = myRs.getString("TYPE_NAME", 4);
    column.size = myRs.getInt("COLUMN_SIZE", 5);
    column.scale = myRs.getInt("DECIMAL_DIGITS", 7);
    return column;
  }
}
