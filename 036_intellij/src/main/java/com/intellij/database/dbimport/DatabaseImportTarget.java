/*
 * Writes imported rows into a database table over one connection. The outer class first runs a
 * one-row query against the target table to learn its column descriptors and puts them on the
 * import info. It then hands every import call to an inner JDBC writer, which builds a batched
 * insert statement. That writer needs beforeImportStart before importBatch, and afterImportEnd
 * undoes the connection switches, fast-mode queries and statement that setup created. combine
 * picks serial execution only when the input reads the same data source through a single
 * connection, as this target does.
 */
package com.intellij.database.dbimport;

import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.statements.BatchInsertsStatement;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.RemoteDatabaseMetaData;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.util.containers.ContainerUtil;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseImportTarget implements ImportTarget {
  private final DatabaseConnection myConnection;
  private final ImportManager myManager;
  /**
   * When true, this target writes through one connection, and combine may then ask for serial
   * execution.
   */
  private final boolean mySingleConnection;
  private final JdbcTarget myJdbcTarget;

  public DatabaseImportTarget(@NotNull DatabaseConnection connection, @NotNull ImportManager manager, boolean singleConnection) {
    myConnection = connection;
    myManager = manager;
    mySingleConnection = singleConnection;
    myJdbcTarget = new JdbcTarget(manager, connection);
  }

  @Override
  public void beforeImportStart(@NotNull ImportInfo info) throws Exception {
    // Column descriptors are placed on info before the JDBC writer builds its insert statements
    // from info.
    retrieveColumns(info);
    myJdbcTarget.beforeImportStart(info);
  }

  @Override
  public void afterImportEnd(@NotNull ImportInfo info) {
    myJdbcTarget.afterImportEnd(info);
  }

  @NotNull
  @Override
  public List<ErrorRecord> importBatch(@NotNull ImportInfo info, @NotNull BatchRecords lines) throws SQLException, RemoteException {
    return myJdbcTarget.importBatch(info, lines);
  }

  @Nullable
  @Override
  public Long getInsertedRows() throws RemoteException {
    return myJdbcTarget.getInsertedRows();
  }

  @NotNull
  @Override
  public Combination combine(@NotNull ReaderTask.Input input) {
    // Serial only when both sides use a single connection and the input's data source is the very
    // same object as this connection's. The check uses ==, so an equal but distinct data source
    // object yields a concurrent combination.
    if (input instanceof DatabaseTableInput && mySingleConnection) {
      LocalDataSource dataSource = ((DatabaseTableInput)input).getDataSource();
      if (dataSource == myConnection.getConnectionPoint().getDataSource() && ((DatabaseTableInput)input).isSingleConnection()) {
        return ImportTarget.SerialCombination.INSTANCE;
      }
    }
    return ImportTarget.ConcurrentCombination.INSTANCE;
  }

  /**
   * Selects all columns of the target table, limited to one row, and stores the resulting column
   * descriptors on info. When the query yields null, info keeps whatever consumers it already had.
   */
  private void retrieveColumns(@NotNull ImportInfo info) throws Exception {
    SelectTask task = DmlTaskKt.allColumns(info.cache().getBasicTable())
      .version(myConnection.getVersion())
      .limit(1)
      .build();
    DdlBuilder builder = DmlUtilKt.dmlGenerator(myConnection.getDbms()).generate(ImportManager.createConfiguredBuilder(info.getContext()), task);

    List<ColumnDescriptor> descriptors = getColumns(myConnection, builder);
    if (descriptors != null) {
      info.setConsumers(descriptors);
    }
  }

  @Nullable
  private List<ColumnDescriptor> getColumns(@NotNull DatabaseConnection connection, @NotNull DdlBuilder builder) throws SQLException {
    // The descriptors come from the result set's columns, mapped with the manager's DBMS, and are
    // returned as a fixed-size list view of the array.
    return SmartStatements.poweredBy(connection).simple().noisy().execute(
      builder.getStatement(),
      StandardResultsProcessors.throwableResultsTransformer(
        resultSet -> Arrays.asList(JdbcEngine.getColumnDescriptors(resultSet, myManager.getDbms()))));
  }

  /**
   * Holds mutable state that stays null until beforeImportStart assigns it. getInsertedRows and
   * afterImportEnd both check for that null.
   */
  private static class JdbcTarget implements ImportTarget {
    private final ImportManager myManager;
    private final DatabaseConnection myConnection;

    private BatchInsertsStatement myStatement;
    private List<ImportManager.ConnectionStateSwitch> mySwitches;

    JdbcTarget(@NotNull ImportManager manager, @NotNull DatabaseConnection connection) {
      myManager = manager;
      myConnection = connection;
    }

    @Override
    public void beforeImportStart(@NotNull ImportInfo info) throws Exception {
      RemoteDatabaseMetaData metaData = myConnection.getRemoteMetaData();
      // Each feature needs both driver support reported by the metadata and the manager's setting.
      // Missing metadata turns off transactions, batches and savepoints alike.
      boolean transactions = metaData != null && JdbcNativeUtil.getBooleanSafe(metaData::supportsTransactions) && myManager.shouldUseTransactions();
      boolean batches = metaData != null && JdbcNativeUtil.getBooleanSafe(metaData::supportsBatchUpdates) && myManager.shouldUseBatches();
      boolean savepoint = metaData != null && JdbcNativeUtil.getBooleanSafe(metaData::supportsSavepoints) && myManager.shouldUseSavepoints();
      int linesPerStatement = myManager.getLinesPerStatement();

      mySwitches = myManager.getConnectionStateSwitches(info);
      // Every switch is turned on before any fast-mode query or auto-commit change, and
      // afterImportEnd turns them all off again.
      for (ImportManager.ConnectionStateSwitch oneSwitch : mySwitches) oneSwitch.turnOn(myConnection);

      List<String> queriesBefore = myManager.getFastModeOnQueries(info);
      // Fast-mode-on queries run only when the table is locked. Here a failure propagates, unlike
      // the matching fast-mode-off queries in afterImportEnd.
      if (info.shouldLockTable()) execute(myConnection, queriesBefore);
      if (transactions) myConnection.setAutoCommit(false);
      // The full-size insert covers linesPerStatement rows, and the one-row insert is passed
      // alongside it in the configuration.
      String statement = myManager.getInsertStatement(info, linesPerStatement);
      String oneLine = myManager.getInsertStatement(info, 1);
      String lockQuery = info.shouldLockTable() ? myManager.getLockQuery(info) : null;

      List<ColumnInfo> columnInfos = info.cache().getColumnInfos();
      RemoteBatchPreparedStatementImpl.Configuration configuration =
        new RemoteBatchPreparedStatementImpl.Configuration(statement, oneLine, lockQuery, columnInfos, transactions, savepoint, batches, linesPerStatement);
      myStatement = SmartStatements.poweredBy(myConnection).batchInserts(configuration);
    }

    @NotNull
    @Override
    public List<ErrorRecord> importBatch(@NotNull ImportInfo info, @NotNull BatchRecords lines) throws RemoteException, SQLException {
      if (lines.isEmpty()) return ContainerUtil.emptyList();
      // The remainder sizes the final partial statement. With 100 lines per statement, 250 lines
      // gives 50 and a 50-row insert; 200 lines gives 0, which Math.max raises to a 1-row insert.
      int lastCount = lines.getLinesCount() % myManager.getLinesPerStatement();
      String lastSql = myManager.getInsertStatement(info, Math.max(lastCount, 1));
      return myStatement.addBatch(lines, lastSql);
    }

    @Override
    public void afterImportEnd(@NotNull ImportInfo info) {
      // A null here means setup never reached the switches, so there is nothing to undo.
      if (mySwitches == null) return;
      for (ImportManager.ConnectionStateSwitch one : mySwitches) one.turnOff(myConnection);
      List<String> queriesAfter = myManager.getFastModeOffQueries(info);
      // Failures of the fast-mode-off queries are swallowed so that the statement below is still
      // closed.
      if (info.shouldLockTable()) executeIgnore(myConnection, queriesAfter);
      DbImplUtil.closeSafe(myStatement);
    }

    @Nullable
    @Override
    public Long getInsertedRows() throws RemoteException {
      // Stays null until setup has created the statement.
      return myStatement == null ? null : Long.valueOf(myStatement.getInsertedLinesCount());
    }

    @NotNull
    @Override
    public Combination combine(@NotNull ReaderTask.Input input) {
      // The outer DatabaseImportTarget answers combine, and this inner writer never chooses a
      // combination itself.
      throw new UnsupportedOperationException("Mustn't be called");
    }

    private static void execute(@NotNull DatabaseConnection connection, @NotNull List<String> queries) throws SQLException {
      // One reusable statement runs every query in list order and is closed by try-with-resources,
      // even when a query throws.
      try (ReusableSmartStatement<String> handler = SmartStatements.poweredBy(connection).simple().reuse()) {
        for (String one : queries) {
          handler.barren().execute(one);
        }
      }
    }

    private static void executeIgnore(@NotNull DatabaseConnection connection, @NotNull List<String> queries) {
      try {
        execute(connection, queries);
      }
      catch (Exception ignore) {
      }
    }
  }
}
