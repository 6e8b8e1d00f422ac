package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** A binary large object read through the JDBC server; positions are numbered from 1. */
public interface RemoteBlob extends RemoteCastable {
  long length() throws RemoteException, SQLException;

  byte[] getBytes(long pos, int length) throws RemoteException, SQLException;

  void free() throws RemoteException, SQLException;
}
