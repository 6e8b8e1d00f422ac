package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** A prepared JDBC statement of the JDBC server; its parameters are numbered from 1. */
public interface RemotePreparedStatement extends RemoteStatement {
  boolean execute() throws RemoteException, SQLException;

  RemoteResultSet executeQuery() throws RemoteException, SQLException;

  int executeUpdate() throws RemoteException, SQLException;

  void setObject(int index, Object value) throws RemoteException, SQLException;

  void setObject(int index, Object value, int sqlType) throws RemoteException, SQLException;

  void setNull(int index, int sqlType) throws RemoteException, SQLException;

  /**
   * Binds a value the way the column takes it: an injection ({@link JdbcInjection}) sets itself, a lob read from a
   * file is streamed, a value for a column of a known JDBC type is set with that type; {@code needsEscaping} marks a
   * text whose pattern characters the statement escapes.
   */
  void setObject(Object value, ColumnInfo info, boolean needsEscaping, int index) throws RemoteException, SQLException;

  void clearParameters() throws RemoteException, SQLException;

  void addBatch() throws RemoteException, SQLException;
}
