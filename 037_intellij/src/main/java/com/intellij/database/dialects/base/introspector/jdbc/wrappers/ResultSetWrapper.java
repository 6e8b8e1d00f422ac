/*
 * Wraps a remote metadata result set, passing each read through JdbcNativeUtil.computeRemote. Each
 * getter tries the column's label first and, if that throws SQLException, retries by the given
 * 1-based index. If the index read also fails, its exception reaches the caller. Where the wrapped
 * set is null, next() is false and any getter throws.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;

/**
 * A metadata result set read by column name, falling back to the column's standard position where a driver names
 * its columns otherwise; a result set that is null has no rows.
 */
public class ResultSetWrapper {
  /**
   * Null stands for a query that gave no result set.
   */
  private final @Nullable RemoteResultSet myResultSet;

  public ResultSetWrapper(@Nullable RemoteResultSet resultSet) {
    myResultSet = resultSet;
  }

  public boolean next() throws SQLException {
    // A null set reports no rows, so callers stop before reaching a getter.
    return myResultSet != null && JdbcNativeUtil.computeRemote(myResultSet::next);
  }

  public @Nullable String getString(@NotNull String name, int index) throws SQLException {
    RemoteResultSet rs = rs();
    try {
      return JdbcNativeUtil.computeRemote(() -> rs.getString(name));
    }
    catch (SQLException e) {
      // The label's SQLException is dropped and the index read decides the result.
      return JdbcNativeUtil.computeRemote(() -> rs.getString(index));
    }
  }

  public int getInt(@NotNull String name, int index) throws SQLException {
    RemoteResultSet rs = rs();
    try {
      return JdbcNativeUtil.computeRemote(() -> rs.getInt(name));
    }
    catch (SQLException e) {
      return JdbcNativeUtil.computeRemote(() -> rs.getInt(index));
    }
  }

  public short getShort(@NotNull String name, int index) throws SQLException {
    // The cast keeps the low 16 bits, so 70000 reads as 4464.
    return (short)getInt(name, index);
  }

  public boolean getBoolean(@NotNull String name, int index) throws SQLException {
    RemoteResultSet rs = rs();
    try {
      return JdbcNativeUtil.computeRemote(() -> rs.getBoolean(name));
    }
    catch (SQLException e) {
      return JdbcNativeUtil.computeRemote(() -> rs.getBoolean(index));
    }
  }

  /** Whether the last value read was SQL NULL. */
  public boolean wasNull() throws SQLException {
    RemoteResultSet rs = rs();
    return JdbcNativeUtil.computeRemote(rs::wasNull);
  }

  private @NotNull RemoteResultSet rs() throws SQLException {
    // Only reached if a getter is called on a wrapper without a result set.
    if (myResultSet == null) throw new SQLException("no result set");
    return myResultSet;
  }

  public void close() {
    if (myResultSet != null) JdbcNativeUtil.performSafe(myResultSet::close);
  }

  /**
   * Accepts null so callers can close a wrapper that was never made.
   */
  public static void close(@Nullable ResultSetWrapper rs) {
    if (rs != null) rs.close();
  }
}
