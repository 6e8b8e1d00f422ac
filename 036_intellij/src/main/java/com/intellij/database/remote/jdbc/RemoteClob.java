package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** A character large object read through the JDBC server; positions are numbered from 1. */
public interface RemoteClob extends RemoteCastable {
  long length() throws RemoteException, SQLException;

  String getSubString(long pos, int length) throws RemoteException, SQLException;

  void free() throws RemoteException, SQLException;
}
