/*
 * Wraps a driver Statement and passes every call through. Each result set comes back as
 * RemoteResultSetImpl, and a null one stays null. RemotePreparedStatementImpl extends this class
 * and reaches the same driver statement through myStatement.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteStatement;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/** A statement of the JDBC server over the driver's statement. */
public class RemoteStatementImpl<S extends Statement> implements RemoteStatement {
  /**
   * Protected so that subclasses call the driver's own statement methods, such as the prepared
   * ones.
   */
  protected final S myStatement;

  public RemoteStatementImpl(S statement) {
    myStatement = statement;
  }

  /**
   * Null is kept, since JDBC's getResultSet gives null when the current result is an update count
   * or there are no more results.
   */
  protected static RemoteResultSet wrap(java.sql.ResultSet resultSet) {
    return resultSet == null ? null : new RemoteResultSetImpl(resultSet);
  }

  @Override
  public boolean execute(String sql) throws SQLException {
    // True when the first result is a result set; then getResultSet gives it, and otherwise
    // getUpdateCount does.
    return myStatement.execute(sql);
  }

  @Override
  public RemoteResultSet executeQuery(String sql) throws SQLException {
    return wrap(myStatement.executeQuery(sql));
  }

  @Override
  public int executeUpdate(String sql) throws SQLException {
    return myStatement.executeUpdate(sql);
  }

  @Override
  public RemoteResultSet getResultSet() throws SQLException {
    return wrap(myStatement.getResultSet());
  }

  @Override
  public int getUpdateCount() throws SQLException {
    // Gives -1 when the current result is a result set or there are no more results.
    return myStatement.getUpdateCount();
  }

  @Override
  public boolean getMoreResults() throws SQLException {
    // By JDBC default this closes the current result set, so a RemoteResultSet taken before it is
    // closed afterwards.
    return myStatement.getMoreResults();
  }

  @Override
  public void addBatch(String sql) throws SQLException {
    myStatement.addBatch(sql);
  }

  @Override
  public int[] executeBatch() throws SQLException {
    // Gives one count per statement, in the order addBatch took them.
    return myStatement.executeBatch();
  }

  @Override
  public void clearBatch() throws SQLException {
    myStatement.clearBatch();
  }

  @Override
  public int getMaxRows() throws SQLException {
    return myStatement.getMaxRows();
  }

  @Override
  public void setMaxRows(int max) throws SQLException {
    // 0 means no limit, both here and for setQueryTimeout's seconds.
    myStatement.setMaxRows(max);
  }

  @Override
  public int getFetchSize() throws SQLException {
    return myStatement.getFetchSize();
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
    myStatement.setFetchSize(rows);
  }

  @Override
  public int getQueryTimeout() throws SQLException {
    return myStatement.getQueryTimeout();
  }

  @Override
  public void setQueryTimeout(int seconds) throws SQLException {
    myStatement.setQueryTimeout(seconds);
  }

  @Override
  public void cancel() throws SQLException {
    // JDBC allows this call from another thread while the statement runs.
    myStatement.cancel();
  }

  @Override
  public boolean isClosed() throws SQLException {
    return myStatement.isClosed();
  }

  @Override
  public void close() throws SQLException {
    myStatement.close();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    return myStatement.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException {
    myStatement.clearWarnings();
  }
}
