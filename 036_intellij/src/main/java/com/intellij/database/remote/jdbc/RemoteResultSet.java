package com.intellij.database.remote.jdbc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

/** A JDBC result set of the JDBC server; its columns are numbered from 1. */
public interface RemoteResultSet extends RemoteCastable {
  boolean next() throws RemoteException, SQLException;

  RemoteResultSetMetaData getMetaData() throws RemoteException, SQLException;

  Object getObject(int column) throws RemoteException, SQLException;

  String getString(int column) throws RemoteException, SQLException;

  String getString(String column) throws RemoteException, SQLException;

  int getInt(int column) throws RemoteException, SQLException;

  int getInt(String column) throws RemoteException, SQLException;

  long getLong(int column) throws RemoteException, SQLException;

  double getDouble(int column) throws RemoteException, SQLException;

  double getDouble(String column) throws RemoteException, SQLException;

  boolean getBoolean(int column) throws RemoteException, SQLException;

  boolean getBoolean(String column) throws RemoteException, SQLException;

  BigDecimal getBigDecimal(int column) throws RemoteException, SQLException;

  BigDecimal getBigDecimal(String column) throws RemoteException, SQLException;

  boolean wasNull() throws RemoteException, SQLException;

  /**
   * The next rows, at most {@link DataRetrievingOptions#rows}, each as the values of its columns: a large object is
   * read into a {@link LobInfo} of at most {@link DataRetrievingOptions#maxLobLength} characters or bytes.
   */
  List<Object[]> getObjects(DataRetrievingOptions options) throws RemoteException, SQLException;

  boolean isClosed() throws RemoteException, SQLException;

  void close() throws RemoteException, SQLException;

  /** How many rows {@link #getObjects} reads at a time and how much of each large object. */
  final class DataRetrievingOptions implements Serializable {
    public final int rows;
    public final int maxLobLength;
    /** Whether every value is read as the text the driver gives for it. */
    public final boolean asStrings;

    public DataRetrievingOptions(int rows, int maxLobLength, boolean asStrings) {
      this.rows = rows;
      this.maxLobLength = maxLobLength;
      this.asStrings = asStrings;
    }
  }
}
