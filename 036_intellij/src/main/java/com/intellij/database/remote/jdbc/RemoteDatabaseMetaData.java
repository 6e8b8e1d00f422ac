package com.intellij.database.remote.jdbc;

import java.rmi.RemoteException;
import java.sql.SQLException;

/** What the driver tells of the database of a connection of the JDBC server. */
public interface RemoteDatabaseMetaData extends RemoteCastable {
  RemoteConnection getConnection() throws RemoteException, SQLException;

  String getDatabaseProductName() throws RemoteException, SQLException;

  String getDatabaseProductVersion() throws RemoteException, SQLException;

  String getDriverName() throws RemoteException, SQLException;

  String getDriverVersion() throws RemoteException, SQLException;

  int getJDBCMajorVersion() throws RemoteException, SQLException;

  int getJDBCMinorVersion() throws RemoteException, SQLException;

  String getUserName() throws RemoteException, SQLException;

  String getURL() throws RemoteException, SQLException;

  String getIdentifierQuoteString() throws RemoteException, SQLException;

  String getExtraNameCharacters() throws RemoteException, SQLException;

  String getSearchStringEscape() throws RemoteException, SQLException;

  boolean supportsMixedCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesUpperCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesLowerCaseIdentifiers() throws RemoteException, SQLException;

  boolean storesMixedCaseIdentifiers() throws RemoteException, SQLException;

  boolean supportsMixedCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesUpperCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesLowerCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean storesMixedCaseQuotedIdentifiers() throws RemoteException, SQLException;

  boolean supportsResultSetType(int type) throws RemoteException, SQLException;

  boolean supportsBatchUpdates() throws RemoteException, SQLException;

  boolean supportsTransactions() throws RemoteException, SQLException;

  boolean supportsSavepoints() throws RemoteException, SQLException;

  boolean isReadOnly() throws RemoteException, SQLException;
}
