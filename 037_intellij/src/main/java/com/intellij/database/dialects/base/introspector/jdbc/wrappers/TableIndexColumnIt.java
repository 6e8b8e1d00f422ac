/*
 * Turns the rows of an index listing for one table into index columns, and Grouping gathers
 * consecutive columns by their TableIndex. The index object is kept across rows and replaced when
 * INDEX_NAME changes. Its uniqueness, qualifier, type and filter are read from its first row only.
 * Grouping compares indices by identity, so each index's rows must come together.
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

/** The indices' columns of a table, from {@link DatabaseMetaData#getIndexInfo}; grouped by index. */
class TableIndexColumnIt extends ClosableIt.ResultSetDelegateIt<TableIndexColumn> {
  private final Table myTable;
  /**
   * The index of the previous row, shared by its columns.
   */
  private TableIndex myIndex;

  TableIndexColumnIt(@Nullable RemoteResultSet rs, @NotNull Table table, @NotNull Dbms dbms) throws SQLException {
    super(rs, null);
    myTable = table;
  }

  @Override
  protected TableIndexColumn calcValue() throws SQLException {
    // TYPE and the name are read first so that statistic rows, and any row with a null INDEX_NAME,
    // go to skip() before anything is built.
    short type = myRs.getShort("TYPE", 7);
    String name = myRs.getString("INDEX_NAME", 6);
    // the table's statistics row is no index
    if (type == DatabaseMetaData.tableIndexStatistic || name == null) return skip();
    // Only a change of name starts a new index; unlike foreign keys, the ordinal position is not
    // checked.
    if (myIndex == null || !name.equals(myIndex.name)) {
      myIndex = new TableIndex(myTable, DbUtil.intern(name));
      myIndex.nonUnique = myRs.getBoolean("NON_UNIQUE", 4);
      myIndex.qualifier = myRs.getString("INDEX_QUALIFIER", 5);
      myIndex.type = type;
      myIndex.condition = myRs.getString("FILTER_CONDITION", 13);
    }
    TableIndexColumn column = new TableIndexColumn(myIndex);
    column.name = DbUtil.intern(myRs.getString("COLUMN_NAME", 9));
    column.position = myRs.getShort("ORDINAL_POSITION", 8);
    String order = myRs.getString("ASC_OR_DESC", 10);
    // ASC_OR_DESC 'D' gives DESC and 'A' gives ASC; null or any other value gives NONE.
    column.sorting = "D".equals(order) ? DasIndex.Sorting.DESC : "A".equals(order) ? DasIndex.Sorting.ASC : DasIndex.Sorting.NONE;
    return column;
  }

  static class Grouping extends ClosableIt.GroupingIt<TableIndex, TableIndexColumn> {
    Grouping(@NotNull ClosableIt<TableIndexColumn> columns) {
      super(columns, c -> c.index, (a, b) -> a == b);
    }
  }
}
