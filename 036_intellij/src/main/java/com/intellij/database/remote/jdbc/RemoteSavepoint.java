package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** A savepoint of a connection of the JDBC server. */
public interface RemoteSavepoint extends RemoteCastable {
  int getSavepointId() throws RemoteException, SQLException;

  String getSavepointName() throws RemoteException, SQLException;
}
