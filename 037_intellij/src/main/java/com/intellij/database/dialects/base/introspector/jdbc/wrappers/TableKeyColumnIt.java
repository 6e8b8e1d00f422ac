/*
 * Turns the rows of a primary-key listing for one table into key columns. Each column is attached
 * to a TableKey that is marked primary. A key object is kept across rows and replaced when PK_NAME
 * changes. Grouping gathers consecutive columns by that key, compared by identity.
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

/** The primary key's columns of a table, from {@link DatabaseMetaData#getPrimaryKeys}; grouped by key. */
class TableKeyColumnIt extends ClosableIt.ResultSetDelegateIt<TableKeyColumn> {
  private final Table myTable;
  private TableKey myKey;

  TableKeyColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table) throws SQLException {
    super(rs, null);
    myTable = table;
  }

  @Override
  protected TableKeyColumn calcValue() throws SQLException {
    String keyName = myRs.getString("PK_NAME", 6);
    // Objects.equals lets a null PK_NAME match a previous null, so unnamed rows keep one key.
    // Unlike foreign keys, KEY_SEQ never starts a new key here.
    if (myKey == null || !Objects.equals(myKey.name, keyName)) {
      myKey = new TableKey(myTable, DbUtil.intern(keyName));
      myKey.primary = true;
    }
    TableKeyColumn column = new TableKeyColumn(myKey);
    column.name = DbUtil.intern(myRs.getString("COLUMN_NAME", 4));
    column.position = myRs.getShort("KEY_SEQ", 5);
    return column;
  }

  static class Grouping extends ClosableIt.GroupingIt<TableKey, TableKeyColumn> {
    Grouping(@NotNull ClosableIt<TableKeyColumn> columns) {
      super(columns, c -> c.key, (a, b) -> a == b);
    }
  }
}
