/*
 * Streams the rows of a SQL query from a configured data source as import batches. The first
 * read() opens a connection through the session manager, runs the query and captures the result
 * set and its column descriptors. Every later read() pulls the next batch of up to ROWS rows from
 * that same result set, converts the cell values and tags the batch with the number of rows
 * already delivered. calculateSize runs a count query on a background thread over a connection
 * from a separate getConnection call. close() releases the statement producer and the reading
 * connection.
 */
package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.statements.ClosableResultsProducer;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.script.generator.dml.DmlGenerator;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.SearchPath;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableInput extends AbstractTableInput {
  private static final String COUNT_THREAD = "Select count thread";

  /**
   * Batch size for each read(); a batch smaller than this is what marks the end of the data.
   */
  private static final int ROWS = 2000;

  private final @NotNull DbDataSource myDbDataSource;
  private final @NotNull LocalDataSource myDataSource;
  private final @Nullable SearchPath myPath;
  private final @NotNull String myQueryText;
  private final @NotNull Project myProject;
  private final boolean mySingleConnection;

  /**
   * Number of rows handed out by read() so far; each batch receives it as its starting count, and
   * it then grows by that batch's size.
   */
  private long myLinesCount;
  /**
   * Set once a batch comes back short; after that read() returns null without touching the result
   * set again.
   */
  private boolean myDataRead;

  /**
   * Connection, producer, result set and descriptors are created together by init() and stay null
   * until the first read().
   */
  private GuardedRef<DatabaseConnection> myConnection;
  private RemoteResultSet myResultSet;
  private List<DataConsumer.Column> myDescriptors;
  private ClosableResultsProducer myProducer;

  public DatabaseTableInput(@NotNull DbDataSource dbDataSource,
                            @NotNull LocalDataSource dataSource,
                            @Nullable SearchPath path,
                            @NotNull String queryText,
                            @NotNull Project project) {
    myDbDataSource = dbDataSource;
    myDataSource = dataSource;
    myPath = path;
    myQueryText = queryText;
    myProject = project;
    // Captured once at construction; it decides whether calculateSize starts a count at all.
    mySingleConnection = dataSource.isSingleConnection();
  }

  /**
   * Returns null when the data is already exhausted or the fetched batch is empty. Example: a
   * 4500-row query yields batches of 2000, 2000 and 500 with starting counts 0, 2000 and 4000, and
   * the last batch sets myDataRead. With exactly 4000 rows, a third call fetches 0 rows, sets
   * myDataRead and returns null.
   */
  @Override
  public ReaderTask.@Nullable Result read() throws Exception {
    if (myDataRead) return null;
    init();
    RemoteResultSet.DataRetrievingOptions options = new RemoteResultSet.DataRetrievingOptions(ROWS, Integer.MAX_VALUE, false);
    List<Object[]> objects = RemoteUtil.handleRemoteResult(myResultSet.getObjects(options), List.class, this);
    // a batch shorter than ROWS means the result set is exhausted
    myDataRead = objects.size() < ROWS;
    // Values are converted in place before the batch is built, so the rows handed out are already
    // unwrapped.
    convertValues(objects, myDescriptors);
    BatchRecords records = objects.isEmpty() ? null : new BatchRecords(objects, myLinesCount, objects.size());
    myLinesCount += records == null ? 0 : records.getLinesCount();
    return records == null ? null : new ReaderTask.ResultImpl(records);
  }

  /**
   * Rewrites every cell of each row in place, using the column at the same index. A row longer
   * than the column list makes get(i) throw. Dbms.UNKNOWN is passed here rather than the source's
   * own dialect.
   */
  public static void convertValues(@NotNull List<Object[]> rows, @NotNull List<DataConsumer.Column> columns) {
    for (Object[] row : rows) {
      for (int i = 0; i < row.length; i++) {
        row[i] = ObjectFormatter.unwrap(ObjectFormatter.objectToObject(row[i], columns.get(i), Dbms.UNKNOWN));
      }
    }
  }

  /**
   * The callback is invoked from the background thread. It is not invoked at all if the count
   * fails or no count statement can be generated.
   */
  @Override
  public void calculateSize(@NotNull Consumer<Double> size) {
    // counting needs a second connection, which a single-connection source cannot provide
    if (!mySingleConnection) new Thread(new MySizeTask(size), COUNT_THREAD).start();
  }

  @Nullable LocalDataSource getDataSource() {
    return myDataSource;
  }

  boolean isSingleConnection() {
    return mySingleConnection;
  }

  /**
   * Synchronized because it is reached both from the reading path (via init) and from the count
   * thread. Each call performs its own connect() on a session facade for the data-import
   * department.
   */
  private synchronized @NotNull GuardedRef<DatabaseConnection> getConnection() throws Exception {
    @NotNull GuardedRef<DatabaseConnection> connection =
        DatabaseSessionManager.facade(myProject, myDataSource, null, myPath, false, null, DGDepartment.DATA_IMPORT).connect();
    return connection;
  }

  private void init() throws Exception {
    // Later calls return here, so the query is executed only once per input.
    if (myConnection != null) return;
    createConnectionIfNeeded();
    myProducer = SmartStatements.poweredBy(myConnection.get())
      .simple()
      .reuse()
      .noisy()
      .execute(myQueryText, StandardExecutionMode.QUERY);
    // Moves to the first result of the statement; if that result is not a result set,
    // requireNonNull throws.
    myProducer.advance();
    myResultSet = Objects.requireNonNull(myProducer.processCurrent(StandardResultsProcessors.RESULT_SET));
    // Descriptors are read once from the result set and reused by convertValues for every batch.
    myDescriptors = Arrays.asList(JdbcEngine.getColumnDescriptors(myResultSet, myDataSource.getDbms()));
  }

  private void createConnectionIfNeeded() throws Exception {
    if (myConnection == null) {
      myConnection = getConnection();
    }
  }

  @Override
  public void close() {
    // The producer is closed before the connection it was executed on.
    DbImplUtil.closeSafe(myProducer);
    DbImplUtil.closeSafe(myConnection);
  }

  private class MySizeTask implements Runnable {
    private final Consumer<Double> myCallback;

    MySizeTask(@NotNull Consumer<Double> callback) {
      myCallback = callback;
    }

    @Override
    public void run() {
      // Any exception, including a failed connect, is swallowed; try-with-resources still closes
      // the connection if one was obtained.
      try (GuardedRef<DatabaseConnection> guardedRef = getConnection()) {
        // Picks an alias starting from "t" that does not clash with names in the query, for use by
        // the wrapped count statement.
        String alias = DbImplUtil.findFreeAlias(myProject, myDataSource.getDbms(), myQueryText, "t");
        SelectTask task = DmlTaskKt.countAll().version(myDataSource.getVersion()).alias(alias).build();
        DdlBuilder builder = DbImplUtil.createBuilderForUIExec(myDataSource.getDbms(), myDbDataSource);
        DmlGenerator.Companion.Result result = DmlUtilKt.dmlGenerator(myDataSource.getDbms()).
          wrap(builder, myQueryText, myProject, task);
        // No count statement could be generated for this dialect or query, so the callback is
        // simply never called.
        if (result == null) return;
        long count = DbImplUtil.getCount(guardedRef.get(), result.getStatement());
        myCallback.consume((double)count);
      }
      catch (Exception ignore) {
      }
    }
  }
}
