/*
 * Turns each row of a table listing into a Table of the given schema, with its type and remarks.
 * Rows without a name are skipped.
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

/** The tables of a schema, from {@link DatabaseMetaData#getTables}. */
class TableIt extends ClosableIt.ResultSetDelegateIt<Table> {
  private final Schema mySchema;

  /**
   * Unlike the other iterators here, this one takes an already wrapped result set and passes
   * hasNext on to the base class instead of null.
   */
  TableIt(@NotNull ResultSetWrapper rs, @NotNull Dbms dbms, boolean hasNext, @NotNull Schema schema) {
    super(rs, hasNext);
    mySchema = schema;
  }

  @Override
  protected Table calcValue() throws SQLException {
    String name = myRs.getString("TABLE_NAME", 3);
    if (name == null) return skip();
    // Each row builds its own Table object; no state is carried between rows.
    Table table = new Table(mySchema, DbUtil.intern(name));
    table.type = myRs.getString("TABLE_TYPE", 4);
    table.comment = myRs.getString("REMARKS", 5);
    return table;
  }
}
