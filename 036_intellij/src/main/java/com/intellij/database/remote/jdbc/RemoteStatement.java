/*
 * Remote counterpart of java.sql.Statement for SQL given as text. The results of a text run
 * through execute are read with getResultSet, getUpdateCount and getMoreResults, while texts
 * queued with addBatch run together in executeBatch.
 */
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** A JDBC statement of the JDBC server. */
public interface RemoteStatement extends RemoteCastable {
  /**
   * True where the first result is a result set, false for an update count or no result.
   */
  boolean execute(String sql) throws RemoteException, SQLException;

  RemoteResultSet executeQuery(String sql) throws RemoteException, SQLException;

  int executeUpdate(String sql) throws RemoteException, SQLException;

  RemoteResultSet getResultSet() throws RemoteException, SQLException;

  int getUpdateCount() throws RemoteException, SQLException;

  /**
   * Moves to the next result and closes the current result set; false here with getUpdateCount at
   * -1 means none remain.
   */
  boolean getMoreResults() throws RemoteException, SQLException;

  void addBatch(String sql) throws RemoteException, SQLException;

  /**
   * One update count for each queued text, in the order they were added.
   */
  int[] executeBatch() throws RemoteException, SQLException;

  void clearBatch() throws RemoteException, SQLException;

  int getMaxRows() throws RemoteException, SQLException;

  void setMaxRows(int max) throws RemoteException, SQLException;

  int getFetchSize() throws RemoteException, SQLException;

  void setFetchSize(int rows) throws RemoteException, SQLException;

  int getQueryTimeout() throws RemoteException, SQLException;

  void setQueryTimeout(int seconds) throws RemoteException, SQLException;

  void cancel() throws RemoteException, SQLException;

  boolean isClosed() throws RemoteException, SQLException;

  void close() throws RemoteException, SQLException;
}
