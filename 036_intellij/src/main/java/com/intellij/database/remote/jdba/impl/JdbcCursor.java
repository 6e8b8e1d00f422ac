/*
 * Adapts a JDBC result set to a remote cursor and to the rows a layout reads: each fetch hands the
 * cursor itself to the layout, which calls next and current until its limit or the end. Once next
 * sees the end, or when no result set was given, the cursor stays exhausted and hasRows turns
 * false. Driver failures are wrapped with the statement's text.
 */
package com.intellij.database.remote.jdba.impl;

import com.intellij.database.remote.jdba.RemoteCursor;
import com.intellij.database.remote.jdba.core.ResultLayout;
import com.intellij.database.remote.jdba.exceptions.DBException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/** The rows of a statement's result, fetched in packs of the collect limit (all at once where it is none), put together by the layout. */
public class JdbcCursor<R> implements RemoteCursor<R>, ResultLayout.Rows {
  private final ResultSet myResultSet;
  private final ResultLayout<R> myLayout;
  private final String myText;
  private int myCollectLimit;
  private boolean myExhausted;

  public JdbcCursor(ResultSet resultSet, ResultLayout<R> layout, int collectLimit, String text) {
    myResultSet = resultSet;
    myLayout = layout;
    myCollectLimit = collectLimit;
    myText = text;
    // A statement that gave an update count has no result set; starting exhausted keeps next from
    // touching null.
    myExhausted = resultSet == null;
  }

  @Override
  public boolean next() throws SQLException {
    if (myExhausted) return false;
    // Once the end is seen, later calls return false without asking the result set again.
    if (!myResultSet.next()) myExhausted = true;
    return !myExhausted;
  }

  @Override
  public ResultSet current() {
    return myResultSet;
  }

  @Override
  public R fetch() {
    try {
      // A limit of zero or less lets the layout read every remaining row in one fetch.
      return myLayout.collect(this, myCollectLimit);
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, myText);
    }
  }

  @Override
  public boolean hasRows() {
    return !myExhausted;
  }

  @Override
  public String[] getColumnNames() {
    if (myResultSet == null) return new String[0];
    try {
      ResultSetMetaData metaData = myResultSet.getMetaData();
      String[] names = new String[metaData.getColumnCount()];
      for (int i = 0; i < names.length; i++) names[i] = metaData.getColumnLabel(i + 1);
      return names;
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, myText);
    }
  }

  @Override
  public void setCollectLimit(int limit) {
    myCollectLimit = limit;
  }

  @Override
  public void close() {
    try {
      if (myResultSet != null) myResultSet.close();
    }
    catch (SQLException ignored) {
    }
  }
}
