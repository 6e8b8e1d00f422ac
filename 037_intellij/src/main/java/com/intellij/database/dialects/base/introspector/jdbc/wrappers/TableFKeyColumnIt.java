/*
 * Turns the rows of an imported-keys listing for one table into foreign-key columns, and Grouping
 * gathers consecutive columns by their TableFKey. A key object is kept across rows and replaced
 * when a row starts a new key. Grouping compares keys by identity, so each key's columns must
 * arrive together. A key's target table, update and delete rules and deferrability are read only
 * from its first row.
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

/** The foreign keys' columns of a table, from {@link DatabaseMetaData#getImportedKeys}; grouped by foreign key. */
class TableFKeyColumnIt extends ClosableIt.ResultSetDelegateIt<TableFKeyColumn> {
  private final Table myTable;
  /**
   * The key of the previous row; its columns keep sharing it until a new key starts.
   */
  private TableFKey myKey;

  TableFKeyColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table) throws SQLException {
    super(rs, null);
    myTable = table;
  }

  @Override
  protected TableFKeyColumn calcValue() throws SQLException {
    String name = myRs.getString("FK_NAME", 12);
    String targetSchema = myRs.getString("PKTABLE_SCHEM", 2);
    String targetCatalog = myRs.getString("PKTABLE_CAT", 1);
    String targetName = myRs.getString("PKTABLE_NAME", 3);
    // KEY_SEQ counts from 1. A value of 1 or less starts a new key even when the name and target
    // match. For example, two unnamed keys to one table with positions 1, 2, 1, 2 become two keys
    // of two columns each.
    short position = myRs.getShort("KEY_SEQ", 9);
    // a new key starts at its first column (keys without a name follow each other so)
    if (myKey == null || position <= 1 || !Objects.equals(myKey.name, name) || !myKey.targetTable.name.equals(targetName)) {
      // A null target schema becomes the empty string, while a null target catalog is passed on as
      // it is.
      Table target = new Table(new Schema(DbUtil.intern(targetSchema == null ? "" : targetSchema), DbUtil.intern(targetCatalog)),
                               DbUtil.intern(targetName));
      myKey = new TableFKey(myTable, target, DbUtil.intern(name));
      // surrogateName records that FK_NAME was null for this key.
      myKey.surrogateName = name == null;
      myKey.updateRule = myRs.getShort("UPDATE_RULE", 10);
      myKey.deleteRule = myRs.getShort("DELETE_RULE", 11);
      myKey.deferrability = myRs.getShort("DEFERRABILITY", 14);
    }
    TableFKeyColumn column = new TableFKeyColumn(myKey);
    column.name = DbUtil.intern(myRs.getString("FKCOLUMN_NAME", 8));
    column.targetName = DbUtil.intern(myRs.getString("PKCOLUMN_NAME", 4));
    column.position = position;
    return column;
  }

  static class Grouping extends ClosableIt.GroupingIt<TableFKey, TableFKeyColumn> {
    Grouping(@NotNull ClosableIt<TableFKeyColumn> columns) {
      super(columns, c -> c.fk, (a, b) -> a == b);
    }
  }
}
