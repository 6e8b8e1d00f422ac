/*
 * Wraps a `RemoteConnection` together with its connection point, run configuration, requestor, and
 * the DBMS and versions detected on connect. The constructor adds a listener to the audit service
 * that records each statement opened with its mark and drops it before closing, so `cancelAll`
 * reaches the statements open at that moment. Every JDBC call fetches the remote connection inside
 * its lambda through `getRemoteConnection`, so once `release` nulls it those calls throw
 * `IllegalStateException` instead of reaching the remote side. `release` hands the remote
 * connection to the caller, who becomes responsible for closing it.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.connection.ConnectionRequestor;
import com.intellij.database.dataSource.connection.audit.AdvancedAuditService;
import com.intellij.database.dataSource.connection.audit.ListenerAuditService;
import com.intellij.database.dataSource.connection.statements.SmartStatementMark;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteSavepoint;
import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.Version;
import com.intellij.util.ExceptionUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A connection made through the JDBC server: the remote connection with what it was made to, for whom and with which
 * run configuration, the DBMS and versions the driver reported, and an audit service that keeps the statements open on
 * it, so that they can all be cancelled. Releasing it hands back the remote connection to be closed.
 */
public class SimpleDatabaseConnection implements DatabaseConnection {
  private final DatabaseConnectionPoint myConnectionPoint;
  private final ConsoleRunConfiguration myConfiguration;
  private final ConnectionRequestor myRequestor;
  private final AdvancedAuditService myAuditService = new AdvancedAuditService();
  /**
   * Statements opened and not yet closed. A `ConcurrentHashMap` lets `cancelAll` iterate while the
   * audit listener adds or removes entries, without `ConcurrentModificationException`.
   */
  private final Map<RemoteStatement, SmartStatementMark> myOpenStatements = new ConcurrentHashMap<>();
  private final Dbms myDbms;
  private final Version myVersion;
  private final Version myDriverVersion;
  /**
   * Null once released. Readers copy it to a local before checking, so the check and the use see
   * the same value.
   */
  private volatile RemoteConnection myRemoteConnection;

  public SimpleDatabaseConnection(@NotNull DatabaseConnectionPoint connectionPoint,
                                  @NotNull ConsoleRunConfiguration configuration,
                                  @NotNull ConnectionRequestor requestor,
                                  @NotNull RemoteConnection remoteConnection,
                                  @NotNull DataSourceInfo.DetectedDbms detected) {
    myConnectionPoint = connectionPoint;
    myConfiguration = configuration;
    myRequestor = requestor;
    myRemoteConnection = remoteConnection;
    Dbms configured = connectionPoint.getDataSource().getDbms();
    // A detected `UNKNOWN` falls back to the data source's configured DBMS; the two versions are
    // always taken as detected.
    myDbms = detected.dbms == Dbms.UNKNOWN ? configured : detected.dbms;
    myVersion = detected.version;
    myDriverVersion = detected.driverVersion;
    // Keeps `myOpenStatements` in step with the statement open and close events the audit service
    // hands on.
    myAuditService.addListener(new ListenerAuditService() {
      @Override
      public void statementOpened(@NotNull RemoteStatement statement, @NotNull SmartStatementMark mark) {
        myOpenStatements.put(statement, mark);
      }

      @Override
      public void beforeStatementClosing(@NotNull RemoteStatement statement, @NotNull SmartStatementMark mark) {
        myOpenStatements.remove(statement);
      }
    });
  }

  @Override
  public @NotNull DatabaseConnectionPoint getConnectionPoint() {
    return myConnectionPoint;
  }

  @Override
  public @NotNull ConsoleRunConfiguration getConfiguration() {
    return myConfiguration;
  }

  @Override
  public @NotNull ConnectionRequestor getRequestor() {
    return myRequestor;
  }

  @Override
  public @NotNull AdvancedAuditService getAuditService() {
    return myAuditService;
  }

  @Override
  public @NotNull RemoteConnection getRemoteConnection() {
    // The single read prevents a concurrent `release` from turning the returned value into null
    // between the check and the return.
    RemoteConnection connection = myRemoteConnection;
    if (connection == null) throw new IllegalStateException("The connection is released");
    return connection;
  }

  @Override
  public @Nullable RemoteDatabaseMetaData getRemoteMetaData() throws SQLException {
    // The lambda calls `getRemoteConnection`, so after `release` it fails with
    // `IllegalStateException`.
    return JdbcNativeUtil.computeRemote(() -> getRemoteConnection().getMetaData());
  }

  @Override
  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  @Override
  public @NotNull Version getVersion() {
    return myVersion;
  }

  @Override
  public @NotNull Version getDriverVersion() {
    return myDriverVersion;
  }

  @Override
  public boolean getAutoCommit() throws SQLException {
    return JdbcNativeUtil.computeRemote(() -> getRemoteConnection().getAutoCommit());
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    JdbcNativeUtil.performRemote(() -> getRemoteConnection().setAutoCommit(autoCommit));
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return JdbcNativeUtil.computeRemote(() -> getRemoteConnection().isReadOnly());
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException {
    JdbcNativeUtil.performRemote(() -> getRemoteConnection().setReadOnly(readOnly));
  }

  @Override
  public void commit() throws SQLException {
    JdbcNativeUtil.performRemote(() -> getRemoteConnection().commit());
  }

  @Override
  public void rollback() throws SQLException {
    JdbcNativeUtil.performRemote(() -> getRemoteConnection().rollback());
  }

  @Override
  public @NotNull RemoteSavepoint setSavepoint() throws SQLException {
    return JdbcNativeUtil.computeRemote(() -> getRemoteConnection().setSavepoint());
  }

  @Override
  public void rollback(@NotNull RemoteSavepoint savepoint) {
    // These two overrides declare no `SQLException`. `rethrowUnchecked` gets the first chance to
    // throw, and whatever it lets through is wrapped in `IllegalStateException`, so callers only
    // ever see unchecked exceptions.
    try {
      JdbcNativeUtil.performRemote(() -> getRemoteConnection().rollback(savepoint));
    }
    catch (SQLException e) {
      ExceptionUtil.rethrowUnchecked(e);
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void releaseSavepoint(@NotNull RemoteSavepoint savepoint) {
    try {
      JdbcNativeUtil.performRemote(() -> getRemoteConnection().releaseSavepoint(savepoint));
    }
    catch (SQLException e) {
      ExceptionUtil.rethrowUnchecked(e);
      throw new IllegalStateException(e);
    }
  }

  /** Cancels every statement running on the connection, and what runs under their marks. */
  public void cancelAll() {
    // Iteration is weakly consistent: a statement opened during the loop may or may not be
    // cancelled. Each entry cancels both the statement and its mark, each through its own
    // `performSafe` call.
    for (Map.Entry<RemoteStatement, SmartStatementMark> entry : myOpenStatements.entrySet()) {
      JdbcNativeUtil.performSafe(() -> entry.getKey().cancel());
      JdbcNativeUtil.performSafe(() -> entry.getValue().cancel());
    }
  }

  /** Detaches the remote connection, to be closed by the caller; the connection is of no use after. */
  public @NotNull RemoteConnection release() {
    // Goes through `getRemoteConnection`, so a second `release` throws `IllegalStateException`.
    RemoteConnection connection = getRemoteConnection();
    myRemoteConnection = null;
    // Forgets the open statements without closing them here; a later `cancelAll` finds nothing.
    myOpenStatements.clear();
    return connection;
  }

  @Override
  public String toString() {
    // Reads the data source's current name each time, so a rename shows up.
    return "connection to " + myConnectionPoint.getDataSource().getName() + " for " + myRequestor;
  }
}
