package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** A JDBC call of the JDBC server, with its out parameters. */
public interface RemoteCallableStatement extends RemotePreparedStatement {
  void registerOutParameter(int index, int sqlType) throws RemoteException, SQLException;

  void registerOutParameter(int index, int sqlType, String typeName) throws RemoteException, SQLException;

  Object getObject(int index) throws RemoteException, SQLException;

  boolean wasNull() throws RemoteException, SQLException;
}
