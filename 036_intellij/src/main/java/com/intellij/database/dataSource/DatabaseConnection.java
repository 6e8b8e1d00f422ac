/*
 * This interface has no behavior of its own. In the code shown, DatabaseConnectionEstablisher
 * builds instances as SimpleDatabaseConnection from the connection point, the run configuration,
 * the requestor, the remote connection and the detected DBMS, and first sets the connection
 * read-only when the point asks for that.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.connection.ConnectionRequestor;
import com.intellij.database.dataSource.connection.audit.AdvancedAuditService;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteSavepoint;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.Version;
import java.sql.SQLException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An open connection to a data source: the remote JDBC connection, what it was made to and for whom, and its transaction controls. */
public interface DatabaseConnection {
  @NotNull DatabaseConnectionPoint getConnectionPoint();

  @NotNull ConsoleRunConfiguration getConfiguration();

  @NotNull ConnectionRequestor getRequestor();

  @NotNull AdvancedAuditService getAuditService();

  @NotNull RemoteConnection getRemoteConnection();

  /**
   * Callers must check two things: this may return null, and it may throw SQLException.
   */
  @Nullable RemoteDatabaseMetaData getRemoteMetaData() throws SQLException;

  @NotNull Dbms getDbms();

  /** The database server's version. */
  @NotNull Version getVersion();

  @NotNull Version getDriverVersion();

  boolean getAutoCommit() throws SQLException;

  void setAutoCommit(boolean autoCommit) throws SQLException;

  boolean isReadOnly() throws SQLException;

  void setReadOnly(boolean readOnly) throws SQLException;

  void commit() throws SQLException;

  void rollback() throws SQLException;

  /**
   * The returned savepoint is the handle to pass to rollback(savepoint) or releaseSavepoint. Those
   * two declare no SQLException, so a failure there cannot reach callers as a checked exception.
   */
  @NotNull RemoteSavepoint setSavepoint() throws SQLException;

  void rollback(@NotNull RemoteSavepoint savepoint);

  void releaseSavepoint(@NotNull RemoteSavepoint savepoint);
}
