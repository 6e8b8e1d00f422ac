package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** An open JDBC connection of the JDBC server. */
public interface RemoteConnection extends RemoteCastable {
  RemoteStatement createStatement() throws RemoteException, SQLException;

  RemoteStatement createStatement(int resultSetType, int resultSetConcurrency) throws RemoteException, SQLException;

  RemotePreparedStatement prepareStatement(String sql) throws RemoteException, SQLException;

  RemoteCallableStatement prepareCall(String sql) throws RemoteException, SQLException;

  /** The statement of an import, which inserts rows as the configuration says. */
  RemoteBatchPreparedStatement prepareBatchStatement(com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl.Configuration configuration)
    throws RemoteException, SQLException;

  RemoteDatabaseMetaData getMetaData() throws RemoteException, SQLException;

  /** The DBMS's product name as its driver reports it. */
  String getDetectedDbmsName() throws RemoteException, SQLException;

  /** The DBMS's product version as its driver reports it. */
  String getDetectedDbmsVersion() throws RemoteException, SQLException;

  String getDriverVersion() throws RemoteException, SQLException;

  boolean getAutoCommit() throws RemoteException, SQLException;

  void setAutoCommit(boolean autoCommit) throws RemoteException, SQLException;

  boolean isReadOnly() throws RemoteException, SQLException;

  void setReadOnly(boolean readOnly) throws RemoteException, SQLException;

  String getCatalog() throws RemoteException, SQLException;

  void setCatalog(String catalog) throws RemoteException, SQLException;

  String getSchema() throws RemoteException, SQLException;

  void setSchema(String schema) throws RemoteException, SQLException;

  int getTransactionIsolation() throws RemoteException, SQLException;

  void setTransactionIsolation(int level) throws RemoteException, SQLException;

  void commit() throws RemoteException, SQLException;

  void rollback() throws RemoteException, SQLException;

  RemoteSavepoint setSavepoint() throws RemoteException, SQLException;

  void rollback(RemoteSavepoint savepoint) throws RemoteException, SQLException;

  void releaseSavepoint(RemoteSavepoint savepoint) throws RemoteException, SQLException;

  boolean isClosed() throws RemoteException, SQLException;

  boolean isValid(int timeoutSeconds) throws RemoteException, SQLException;

  void close() throws RemoteException, SQLException;

  /** The query facade over this connection (what it is connected to, its sessions). */
  com.intellij.database.remote.jdba.RemoteFacade jpdaFacade() throws RemoteException, SQLException;
}
