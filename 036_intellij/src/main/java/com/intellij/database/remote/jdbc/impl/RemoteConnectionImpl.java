/*
 * Wraps the driver's connection and hands back remote wrappers for what it creates: statements,
 * calls, batch statements, metadata and savepoints, each over the matching driver object. Most
 * methods pass straight through, so the driver's exceptions and its transaction state reach the
 * caller unchanged. jpdaFacade builds a query facade over this same connection, and the facade
 * reads its description from the driver's metadata on each call.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdba.RemoteFacade;
import com.intellij.database.remote.jdba.core.ConnectionInfo;
import java.sql.DatabaseMetaData;

import com.intellij.database.remote.jdbc.RemoteBatchPreparedStatement;
import com.intellij.database.remote.jdbc.RemoteCallableStatement;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteSavepoint;
import com.intellij.database.remote.jdbc.RemoteStatement;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;

/** A connection of the JDBC server over the driver's. */
public class RemoteConnectionImpl implements RemoteConnection {
  /**
   * The one driver connection behind every wrapper this class hands out.
   */
  private final Connection myConnection;

  public RemoteConnectionImpl(Connection connection) {
    myConnection = connection;
  }

  @Override
  public RemoteStatement createStatement() throws SQLException {
    return new RemoteStatementImpl<>(myConnection.createStatement());
  }

  @Override
  public RemoteStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    return new RemoteStatementImpl<>(myConnection.createStatement(resultSetType, resultSetConcurrency));
  }

  @Override
  public RemotePreparedStatement prepareStatement(String sql) throws SQLException {
    return new RemotePreparedStatementImpl<>(myConnection.prepareStatement(sql));
  }

  @Override
  public RemoteCallableStatement prepareCall(String sql) throws SQLException {
    return new RemoteCallableStatementImpl(myConnection.prepareCall(sql));
  }

  /**
   * Touches no driver object yet: the batch statement prepares its own statements on this
   * connection as rows arrive, so this call throws nothing.
   */
  @Override
  public RemoteBatchPreparedStatement prepareBatchStatement(RemoteBatchPreparedStatementImpl.Configuration configuration) {
    return new RemoteBatchPreparedStatementImpl(myConnection, configuration);
  }

  @Override
  public RemoteDatabaseMetaData getMetaData() throws SQLException {
    // Passing this makes the metadata's getConnection give back this remote wrapper rather than
    // the driver's connection.
    return new RemoteDatabaseMetaDataImpl(myConnection.getMetaData(), this);
  }

  @Override
  public String getDetectedDbmsName() throws SQLException {
    // Each of these three asks the driver's metadata again; nothing is cached here.
    return myConnection.getMetaData().getDatabaseProductName();
  }

  @Override
  public String getDetectedDbmsVersion() throws SQLException {
    return myConnection.getMetaData().getDatabaseProductVersion();
  }

  @Override
  public String getDriverVersion() throws SQLException {
    return myConnection.getMetaData().getDriverVersion();
  }

  @Override
  public boolean getAutoCommit() throws SQLException {
    return myConnection.getAutoCommit();
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    myConnection.setAutoCommit(autoCommit);
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return myConnection.isReadOnly();
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException {
    myConnection.setReadOnly(readOnly);
  }

  @Override
  public String getCatalog() throws SQLException {
    return myConnection.getCatalog();
  }

  @Override
  public void setCatalog(String catalog) throws SQLException {
    myConnection.setCatalog(catalog);
  }

  @Override
  public String getSchema() throws SQLException {
    return myConnection.getSchema();
  }

  @Override
  public void setSchema(String schema) throws SQLException {
    myConnection.setSchema(schema);
  }

  @Override
  public int getTransactionIsolation() throws SQLException {
    return myConnection.getTransactionIsolation();
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException {
    myConnection.setTransactionIsolation(level);
  }

  @Override
  public void commit() throws SQLException {
    myConnection.commit();
  }

  @Override
  public void rollback() throws SQLException {
    myConnection.rollback();
  }

  @Override
  public RemoteSavepoint setSavepoint() throws SQLException {
    // The driver's savepoint is kept inside the wrapper; rollback and releaseSavepoint below take
    // it out again.
    return new RemoteSavepointImpl(myConnection.setSavepoint());
  }

  @Override
  public void rollback(RemoteSavepoint savepoint) throws SQLException {
    // The cast means the savepoint must come from setSavepoint of this class; any other
    // implementation fails with a ClassCastException.
    myConnection.rollback(((RemoteSavepointImpl)savepoint).mySavepoint);
  }

  @Override
  public void releaseSavepoint(RemoteSavepoint savepoint) throws SQLException {
    myConnection.releaseSavepoint(((RemoteSavepointImpl)savepoint).mySavepoint);
  }

  @Override
  public boolean isClosed() throws SQLException {
    return myConnection.isClosed();
  }

  @Override
  public boolean isValid(int timeoutSeconds) throws SQLException {
    // The timeout is in seconds, 0 meaning no limit under JDBC.
    return myConnection.isValid(timeoutSeconds);
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    return myConnection.getWarnings();
  }

  @Override
  public void clearWarnings() throws SQLException {
    myConnection.clearWarnings();
  }

  @Override
  public void close() throws SQLException {
    myConnection.close();
  }

  /**
   * The query facade over this connection: it tells what the connection is connected to (the DBMS, the current
   * database and schema, the user and the versions, as the driver reports them). The connection is this one, so
   * connecting and disconnecting the facade leave it open.
   */
  @Override
  public RemoteFacade jpdaFacade() {
    return new RemoteFacade() {
      @Override
      public com.intellij.database.remote.jdba.RemoteSession openSession() {
        // Each call opens a new session, and all of them run on this same connection.
        return new com.intellij.database.remote.jdba.impl.JdbcSession(myConnection);
      }

      @Override
      public ConnectionInfo getConnectionInfo() {
        try {
          DatabaseMetaData metaData = myConnection.getMetaData();
          String schema;
          try {
            // Drivers built for older JDBC versions lack getSchema and raise AbstractMethodError;
            // either failure leaves the schema null instead of failing the whole description.
            schema = myConnection.getSchema();
          }
          catch (SQLException | AbstractMethodError e) {
            schema = null;
          }
          return new ConnectionInfo(metaData.getDatabaseProductName(), myConnection.getCatalog(), schema, metaData.getUserName(),
                                    metaData.getDatabaseProductVersion(), metaData.getDriverVersion());
        }
        catch (SQLException e) {
          // getConnectionInfo declares no checked exception, so a metadata failure comes back
          // unchecked with its cause kept.
          throw new IllegalStateException(e.getMessage(), e);
        }
      }

      @Override
      public boolean isConnected() {
        try {
          return !myConnection.isClosed();
        }
        catch (SQLException e) {
          // A connection whose state cannot be read counts as not connected.
          return false;
        }
      }
    };
  }
}
