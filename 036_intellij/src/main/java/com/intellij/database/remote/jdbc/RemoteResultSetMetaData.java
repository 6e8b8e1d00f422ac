/*
 * Remote counterpart of java.sql.ResultSetMetaData. Each per-column call is its own remote call,
 * so describing a wide result costs one round trip per column and property.
 */
package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** The columns of a result set of the JDBC server, numbered from 1. */
public interface RemoteResultSetMetaData extends RemoteCastable {
  int getColumnCount() throws RemoteException, SQLException;

  String getColumnName(int column) throws RemoteException, SQLException;

  /**
   * The label is the query's alias for the column where it gives one, else the same as
   * getColumnName.
   */
  String getColumnLabel(int column) throws RemoteException, SQLException;

  /**
   * A java.sql.Types code; getColumnTypeName gives the database's own name for the type.
   */
  int getColumnType(int column) throws RemoteException, SQLException;

  String getColumnTypeName(int column) throws RemoteException, SQLException;

  String getColumnClassName(int column) throws RemoteException, SQLException;

  int getPrecision(int column) throws RemoteException, SQLException;

  int getScale(int column) throws RemoteException, SQLException;

  /**
   * One of ResultSetMetaData's columnNoNulls, columnNullable or columnNullableUnknown.
   */
  int isNullable(int column) throws RemoteException, SQLException;

  boolean isAutoIncrement(int column) throws RemoteException, SQLException;

  String getTableName(int column) throws RemoteException, SQLException;

  String getSchemaName(int column) throws RemoteException, SQLException;

  String getCatalogName(int column) throws RemoteException, SQLException;
}
