package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/** What the driver tells of the database of a connection of the JDBC server. */
public class RemoteDatabaseMetaDataImpl implements RemoteDatabaseMetaData {
  private final DatabaseMetaData myMetaData;
  private final RemoteConnection myConnection;

  public RemoteDatabaseMetaDataImpl(DatabaseMetaData metaData, RemoteConnection connection) {
    myMetaData = metaData;
    myConnection = connection;
  }

  @Override
  public RemoteConnection getConnection() throws SQLException {
    myMetaData.getConnection();
    return myConnection;
  }

  @Override
  public String getDatabaseProductName() throws SQLException {
    return myMetaData.getDatabaseProductName();
  }

  @Override
  public String getDatabaseProductVersion() throws SQLException {
    return myMetaData.getDatabaseProductVersion();
  }

  @Override
  public String getDriverName() throws SQLException {
    return myMetaData.getDriverName();
  }

  @Override
  public String getDriverVersion() throws SQLException {
    return myMetaData.getDriverVersion();
  }

  @Override
  public int getJDBCMajorVersion() throws SQLException {
    return myMetaData.getJDBCMajorVersion();
  }

  @Override
  public int getJDBCMinorVersion() throws SQLException {
    return myMetaData.getJDBCMinorVersion();
  }

  @Override
  public String getUserName() throws SQLException {
    return myMetaData.getUserName();
  }

  @Override
  public String getURL() throws SQLException {
    return myMetaData.getURL();
  }

  @Override
  public String getIdentifierQuoteString() throws SQLException {
    return myMetaData.getIdentifierQuoteString();
  }

  @Override
  public String getExtraNameCharacters() throws SQLException {
    return myMetaData.getExtraNameCharacters();
  }

  @Override
  public String getSearchStringEscape() throws SQLException {
    return myMetaData.getSearchStringEscape();
  }

  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    return myMetaData.supportsMixedCaseIdentifiers();
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    return myMetaData.storesUpperCaseIdentifiers();
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    return myMetaData.storesLowerCaseIdentifiers();
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    return myMetaData.storesMixedCaseIdentifiers();
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.supportsMixedCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.storesUpperCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.storesLowerCaseQuotedIdentifiers();
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    return myMetaData.storesMixedCaseQuotedIdentifiers();
  }

  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    return myMetaData.supportsResultSetType(type);
  }

  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    return myMetaData.supportsBatchUpdates();
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    return myMetaData.supportsTransactions();
  }

  @Override
  public boolean supportsSavepoints() throws SQLException {
    return myMetaData.supportsSavepoints();
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return myMetaData.isReadOnly();
  }
}
