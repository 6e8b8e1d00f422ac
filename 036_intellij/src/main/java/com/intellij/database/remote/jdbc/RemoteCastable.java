package com.intellij.database.remote.jdbc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

/** An object of the JDBC server (the driver's side of a connection), called across the process boundary. */
public interface RemoteCastable extends Remote {
  /** The warnings the driver has chained on the object since they were last cleared. */
  default SQLWarning getWarnings() throws RemoteException, SQLException {
    return null;
  }

  default void clearWarnings() throws RemoteException, SQLException {
  }

  /** The warnings chained since they were last read, one by one; they are cleared. */
  default List<SQLWarning> getAllWarnings() throws RemoteException, SQLException {
    List<SQLWarning> result = new ArrayList<>();
    for (SQLWarning w = getWarnings(); w != null; w = w.getNextWarning()) result.add(w);
    if (!result.isEmpty()) clearWarnings();
    return result;
  }
}
