/*
 * Runs the database grid against a real PostgreSQL server that the class starts in a temporary
 * directory, with scram-sha-256 password authentication for the user test. Each test makes a new
 * project and registers a data source for that server through dataSource. Queries go through a
 * read-only hook-up whose message bus runs each request. run waits on an auditor for that
 * request's end and collects its errors, and read then polls until the model holds the expected
 * row count. The tests cover reading a select into the model, saving an edited row through a
 * composite update request, full-text search over text columns, and paging a result in the
 * evaluator's tree. After all tests the server is stopped immediately and its directory deleted.
 */
package com.intellij.database.datagrid;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.evaluation.AbstractTableResult;
import com.intellij.database.console.evaluation.DatabaseExpressionEvaluator;
import com.intellij.database.console.evaluation.TextRequestor;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.actions.FullTextSearchAction;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.fulltextsearch.FullTextSearchOptions;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.Disposer;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageView;
import com.intellij.usages.UsageViewManager;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueChildrenList;
import host.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.SwingUtilities;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A console's query result read into the grid's model (its loader takes the data source's dialect: the generic one
 * registered for DBMSs without their own), from a PostgreSQL 15 server that the test starts; a grid's edit saved there; its text columns searched.
 */
class PostgresGridTest {
  private static final String BIN = "/usr/lib/postgresql/15/bin";
  private static Path ourDir;
  private static int ourPort;

  @BeforeAll
  static void startServer() throws Exception {
    // Fails early with a clear message, instead of a process error, when the server's binaries are
    // absent.
    assertTrue(new File(BIN, "initdb").canExecute(), "PostgreSQL 15 is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("pg-037-grid");
    // Port 0 lets the system pick a free port; the socket is closed at once so that the server can
    // bind that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
    }
    // initdb reads the superuser's password from this file through --pwfile; the tests connect
    // with it.
    Files.writeString(ourDir.resolve("pw"), "secret\n");
    // Under root, the server tools run as the postgres user, since initdb refuses to run as root;
    // the directory is first handed to postgres so it can write there.
    boolean root = "root".equals(System.getProperty("user.name"));
    if (root) run(List.of("chown", "-R", "postgres", ourDir.toString()));
    run(asUser(root, BIN + "/initdb", "-D", ourDir.resolve("data").toString(), "-A", "scram-sha-256", "-U", "test",
               "--pwfile=" + ourDir.resolve("pw")));
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-w", "-l", ourDir.resolve("log").toString(),
               "-o", "-p " + ourPort + " -k " + ourDir + " -c listen_addresses=127.0.0.1", "start"));
    Launcher.load();
  }

  @AfterAll
  static void stopServer() throws Exception {
    // When setup failed before the directory was made, there is no server to stop.
    if (ourDir == null) return;
    boolean root = "root".equals(System.getProperty("user.name"));
    // Immediate mode ends the server processes without waiting for connected clients to close.
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-m", "immediate", "-w", "stop"));
    run(List.of("rm", "-rf", ourDir.toString()));
  }

  private static List<String> asUser(boolean root, String... command) {
    // For root the command is prefixed, giving for example [runuser, -u, postgres, --, …/initdb,
    // -D, …]; otherwise it is returned unchanged.
    List<String> result = new ArrayList<>(root ? List.of("runuser", "-u", "postgres", "--") : List.of());
    result.addAll(List.of(command));
    return result;
  }

  private static void run(List<String> command) throws Exception {
    // Output and errors are merged and read to the end before waiting, so a full pipe cannot stall
    // the process; on a nonzero exit the output goes into the assertion's message.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  @Test
  void readsASelectIntoTheGridModel() throws Exception {
    // Each test makes its own project, so the data sources of different tests never share one.
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = dataSource(project);
    Disposable disposable = Disposer.newDisposable();
    // generate_series gives n = 1, 2, 3 with labels row 1 to row 3; read waits until all 3 rows
    // are in the model.
    ConsoleGridDataHookUp result = read(project, dataSource, disposable, "select n, 'row ' || n as label from generate_series(1, 3) n order by n", 3);
    GridModel<DataConsumer.Row, DataConsumer.Column> model = result.getModel();
    assertEquals(2, model.getColumnCount());
    assertEquals(List.of("n", "label"), model.getColumns().stream().map(c -> c.name).toList());
    assertEquals(3, model.getRowCount());
    // Row index 1 is the second row (n = 2) and column index 1 is label, so the value is row 2.
    assertEquals("row 2", String.valueOf(model.getValueAt(ModelIndex.forRow(model, 1), ModelIndex.forColumn(model, 1))));
    Disposer.dispose(disposable);
  }

  /** A grid's edit as the data editor submits it (a composite request of the table's changed rows) is run by the session and saved. */
  @Test
  void savesAGridEdit() throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    // The table is made over plain JDBC before the refresh below, so the introspected model
    // already holds it.
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE edited (id INT, name TEXT)");
      st.execute("INSERT INTO edited VALUES (1, 'a'), (2, 'b')");
    }
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = dataSource(project);
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, dataSource), true, true).toFuture().get(60, TimeUnit.SECONDS);
    // The update's context needs this DasTable to name the table being changed.
    DasTable table = dataSource.getModel().traverser().traverse().filter(DasTable.class).filter(t -> t.getName().equals("edited")).first();
    assertNotNull(table);
    Disposable disposable = Disposer.newDisposable();
    ConsoleGridDataHookUp result = read(project, dataSource, disposable, "select id, name from edited order by id", 2);
    GridModel<DataConsumer.Row, DataConsumer.Column> model = result.getModel();
    // Changes row index 1 (id 2, name b) in column index 1 (name); the apostrophe in the new value
    // checks that the generated statement carries it intact.
    RowMutation mutation = new RowMutation(model.getRows().get(1), List.of(new ColumnQueryData(model.getColumns().get(1), "it's z")));
    DmlMutationContext context = new DmlMutationContext(List.of(mutation), model.getColumns(), table);
    // The update is wrapped in a composite request, as the data editor submits it, and must report
    // no errors.
    assertEquals(List.of(), run(result, DataRequest.newCompositeRequest(result, List.of(DataRequest.newUpdateRequest(result, context)))));
    try (Connection c = DriverManager.getConnection(url, "test", "secret");
         ResultSet rs = c.createStatement().executeQuery("SELECT name FROM edited ORDER BY id")) {
      assertTrue(rs.next());
      assertEquals("a", rs.getString(1));
      assertTrue(rs.next());
      assertEquals("it's z", rs.getString(1));
    }
    Disposer.dispose(disposable);
  }

  /** Full-text search over the refreshed data source finds the table whose text column (no domain registered here) holds the word. */
  @Test
  void fullTextSearchFindsTextColumns() throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE notes (id INT PRIMARY KEY, body TEXT, title VARCHAR(20))");
      // The word appears only in row 1's body and row 2's title, so the search has to match it
      // regardless of case and across both text columns.
      st.execute("INSERT INTO notes VALUES (1, 'Hello world', 'x'), (2, 'goodbye', 'hello there')");
    }
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource local = dataSource(project);
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
    // The search works on the PSI data source, looked up by the local data source's unique id.
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
    List<String> found = new ArrayList<>();
    FullTextSearchOptions options = new FullTextSearchOptions("hello", false, FullTextSearchOptions.SearchScope.TEXT_COLUMNS,
                                                              FullTextSearchOptions.Location.CONTAINS, 100);
    // The listener records each usage's plain text when finding finishes; the list is checked
    // right after search returns.
    FullTextSearchAction.Companion.search(project, options, List.of(dataSource), new UsageViewManager.UsageViewStateListener() {
      @Override
      public void findingUsagesFinished(UsageView view) {
        for (Usage usage : view.getUsages()) found.add(usage.getPresentation().getPlainText());
      }
    });
    // not matching case: both rows hold the word, one in each text column
    assertEquals(List.of("notes 2 rows"), found);
  }

  /** A query's result in the evaluator's tree gets all its rows, one batch of the database after another, as it is expanded. */
  @Test
  void evaluatedResultFetchesEveryRow() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource local = dataSource(project);
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
    Disposable disposable = Disposer.newDisposable();
    ConsoleGridDataHookUp owner = GridDataHookUpManager.getInstance(project)
      .createReadOnlyDatabaseHookUp(disposable, "", DGDepartment.UNKNOWN, DatabaseSessionManager.getSession(project, local));
    CompletableFuture<DatabaseExpressionEvaluator.Result> future = new CompletableFuture<>();
    // The requestor builds a request that completes the future with the evaluator's result; run
    // waits for that request and expects no errors.
    assertEquals(List.of(), run(owner, new TextRequestor(project, "select generate_series(1, 25)", dataSource).createRequest(owner, future)));
    AbstractTableResult result = (AbstractTableResult)future.get(60, TimeUnit.SECONDS);
    AtomicInteger rows = new AtomicInteger();
    AtomicBoolean more = new AtomicBoolean(true);
    // Each pass expands the node once more; tooManyChildren sets more, so the loop continues while
    // rows remain, up to 30 passes.
    for (int i = 0; i < 30 && more.getAndSet(false); i++) {
      CountDownLatch shown = new CountDownLatch(1);
      result.computeChildren(new XCompositeNode() {
        @Override
        public void addChildren(XValueChildrenList children, boolean last) {
          if (!last) return; // the columns' node
          // Only the last batch of each call adds rows to the count.
          rows.addAndGet(children.size());
          shown.countDown();
        }

        @Override
        public void tooManyChildren(int remaining) {
          more.set(true);
        }
      });
      assertTrue(shown.await(60, TimeUnit.SECONDS));
      SwingUtilities.invokeAndWait(() -> {}); // the rows fetched are added on the UI thread, and then the "more" link
    }
    // The batches must add up to the 25 rows of the series, whatever size a batch has.
    assertEquals(25, rows.get());
    Disposer.dispose(disposable);
  }

  /**
   * Registers a data source for the started server, with its password held by the credential store
   * so that sessions can authenticate.
   */
  private static LocalDataSource dataSource(Project project) {
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("pg");
    dataSource.setUrl("jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres");
    dataSource.setDriverClass("org.postgresql.Driver");
    dataSource.setUsername("test");
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    return dataSource;
  }

  /** The query's rows read into a console's grid model. */
  private static ConsoleGridDataHookUp read(Project project, LocalDataSource dataSource, Disposable disposable, String query, int rows)
    throws Exception {
    DatabaseSession session = DatabaseSessionManager.getSession(project, dataSource);
    // The hook-up belongs to the caller's disposable, which each test disposes at its end.
    ConsoleGridDataHookUp result = GridDataHookUpManager.getInstance(project)
      .createReadOnlyDatabaseHookUp(disposable, "", DGDepartment.UNKNOWN, session);
    List<String> errors = run(result, DataRequest.newRequest(result, query));
    // the loader puts the rows into the model on the UI thread; a failure is told after the request finishes
    GridModel<DataConsumer.Row, DataConsumer.Column> model = result.getModel();
    // Polls up to 600 times at 100 ms, about 60 seconds, draining the UI queue each time; it stops
    // early once an error is reported or the model holds the expected rows.
    for (int i = 0; i < 600 && errors.isEmpty() && model.getRowCount() < rows; i++) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(() -> {});
    }
    assertEquals(List.of(), errors);
    return result;
  }

  /** The request run on the hook-up's session; the errors it reported. */
  private static List<String> run(ConsoleGridDataHookUp hookUp, DataRequest request) throws Exception {
    // Synchronized because the auditor may report errors on a thread other than the test's.
    List<String> errors = Collections.synchronizedList(new ArrayList<>());
    CountDownLatch finished = new CountDownLatch(1);
    DataAuditor auditor = new DataAuditor.Adapter() {
      @Override
      public void error(DataRequest.Context ctx, String text, Throwable t) {
        errors.add(ctx.getQuery() + ": " + text + (t == null ? "" : " " + t));
      }

      @Override
      public void requestFinished(DataRequest.Context ctx) {
        // Auditors added by earlier calls stay on the bus, so each latch counts only the end of
        // its own request.
        if (ctx.request == request) finished.countDown();
      }
    };
    hookUp.getMessageBus().addAuditor(auditor);
    hookUp.getMessageBus().getDataProducer().processRequest(request);
    // Waits up to 60 seconds; the errors are returned for the caller to assert, not checked here.
    assertTrue(finished.await(60, TimeUnit.SECONDS));
    return errors;
  }
}
