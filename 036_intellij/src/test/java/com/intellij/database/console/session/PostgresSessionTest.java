/*
 * Starts one PostgreSQL server for the whole class in a temporary directory on a free loopback
 * port, with password authentication for a superuser named test, and stops and deletes it after
 * all tests. Each test makes its own project and registers a data source for that server, with the
 * password kept in the credentials store. Each then drives it along a different path: a direct
 * connection, a console hook-up running a script one statement at a time, the restore action's
 * psql configuration and runner, and a single-connection session facade. All tests share the
 * server and its default database, so tables one test creates are still there for the others.
 */
package com.intellij.database.console.session;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.actions.DatabaseCliAction;
import com.intellij.database.cli.CliConfiguration;
import com.intellij.database.cli.CliConfigurationPack;
import com.intellij.database.cli.CliRunner;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.util.Pair;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.datagrid.ConsoleGridDataHookUp;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.Disposer;
import host.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** A data source of a PostgreSQL server that the test starts (password authentication), used as the console uses it. */
class PostgresSessionTest {
  /**
   * Directory of the server binaries; startServer fails early with a readable message when initdb
   * is missing there.
   */
  private static final String BIN = "/usr/lib/postgresql/15/bin";
  /**
   * Set in startServer and read by the tests and by stopServer; it stays null if setup failed
   * before creating the directory.
   */
  private static Path ourDir;
  private static int ourPort;

  @BeforeAll
  static void startServer() throws Exception {
    assertTrue(new File(BIN, "initdb").canExecute(), "PostgreSQL 15 is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("pg-036-session");
    try (ServerSocket socket = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
    }
    // Password file for initdb's --pwfile, so the superuser gets its password without a prompt.
    Files.writeString(ourDir.resolve("pw"), "secret\n");
    // When running as root, the server tools are run as the postgres user through runuser, since
    // initdb will not run as root; the directory is first handed over to that user.
    boolean root = "root".equals(System.getProperty("user.name"));
    if (root) run(List.of("chown", "-R", "postgres", ourDir.toString()));
    // -A scram-sha-256 makes connections authenticate with a password, and -U makes test the
    // superuser that every data source here logs in as.
    run(asUser(root, BIN + "/initdb", "-D", ourDir.resolve("data").toString(), "-A", "scram-sha-256", "-U", "test",
               "--pwfile=" + ourDir.resolve("pw")));
    // -w waits until the server accepts connections; -p sets the free port, -k puts the Unix
    // socket in the temp directory, and listen_addresses limits TCP to loopback.
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-w", "-l", ourDir.resolve("log").toString(),
               "-o", "-p " + ourPort + " -k " + ourDir + " -c listen_addresses=127.0.0.1", "start"));
    Launcher.load();
  }

  @AfterAll
  static void stopServer() throws Exception {
    // Nothing to stop when startServer failed before the directory existed.
    if (ourDir == null) return;
    boolean root = "root".equals(System.getProperty("user.name"));
    // Immediate mode stops without waiting for clients, so connections the tests left open do not
    // hold up the shutdown.
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-m", "immediate", "-w", "stop"));
    run(List.of("rm", "-rf", ourDir.toString()));
  }

  /**
   * Prefixes the command with "runuser -u postgres --" for root and returns it unchanged
   * otherwise; for example (true, "initdb", "-D", d) gives runuser -u postgres -- initdb -D d.
   */
  private static List<String> asUser(boolean root, String... command) {
    List<String> result = new ArrayList<>(root ? List.of("runuser", "-u", "postgres", "--") : List.of());
    result.addAll(List.of(command));
    return result;
  }

  /**
   * Output is read to the end before waiting, so the pipe cannot fill up; on a non-zero exit the
   * command and its output form the failure message.
   */
  private static void run(List<String> command) throws Exception {
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  /** A project with a data source of the server, its password kept in the credentials store. */
  private static LocalDataSource dataSource(Project project) {
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("pg");
    dataSource.setUrl("jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres");
    dataSource.setDriverClass("org.postgresql.Driver");
    dataSource.setUsername("test");
    // The password goes into the credentials store, not into the URL, so every path below that
    // logs in relies on that store.
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    return dataSource;
  }

  @Test
  void connectsThroughTheDataSource() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = dataSource(project);
    // create() opens a connection for the data source, and try-with-resources releases the guarded
    // reference afterwards.
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      assertNotNull(ref);
      // Goes through the remote connection wrapper and checks both the login role and that the
      // server reached is the version started here.
      RemoteResultSet rows = ref.get().getRemoteConnection().createStatement().executeQuery("select current_user, version()");
      assertTrue(rows.next());
      assertEquals("test", rows.getString(1));
      assertTrue(rows.getString(2).startsWith("PostgreSQL 15"), rows.getString(2));
    }
  }

  /** The statements of a script run one after another in the data source's session; the failing one's error is told
   *  with the server's message, and the others' changes stay. */
  @Test
  void runsAScriptAndTellsTheFailingStatement() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = dataSource(project);
    // The data source's session, which every statement below runs in.
    DatabaseSession session = DatabaseSessionManager.getSession(project, dataSource);
    Disposable disposable = Disposer.newDisposable();
    // A read-only hook-up on that session; its message bus sends requests out and reports results
    // to auditors, and it is tied to the disposable released at the end.
    ConsoleGridDataHookUp result = GridDataHookUpManager.getInstance(project)
      .createReadOnlyDatabaseHookUp(disposable, "", DGDepartment.UNKNOWN, session);
    List<String> errors = Collections.synchronizedList(new ArrayList<>());
    List<Integer> counts = Collections.synchronizedList(new ArrayList<>());
    // One count per statement sent below, so the wait ends when all three requests have finished.
    CountDownLatch finished = new CountDownLatch(3);
    result.getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void error(DataRequest.Context ctx, String text, Throwable t) {
        // Each error is stored as the statement text, a colon and the message, so the checks can
        // tell which statement failed.
        errors.add(ctx.getQuery() + ": " + text);
      }

      @Override
      public void updateCountReceived(DataRequest.Context ctx, int updates) {
        counts.add(updates);
      }

      @Override
      public void requestFinished(DataRequest.Context ctx) {
        finished.countDown();
      }
    });
    // The second statement inserts id 1 twice and fails on the primary key; the third inserts ids
    // 1 and 2 and succeeds, since nothing from the second was kept.
    for (String statement : List.of("create table notes (id int primary key, note text)",
                                     "insert into notes values (1, 'a'), (1, 'b')",
                                     "insert into notes values (1, 'a'), (2, 'b')")) {
      // The requests are all queued without waiting for each other; the checks below show them run
      // in the order sent.
      result.getMessageBus().getDataProducer().processRequest(DataRequest.newRequest(result, statement));
    }
    assertTrue(finished.await(60, TimeUnit.SECONDS));

    assertEquals(1, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith("insert into notes values (1, 'a'), (1, 'b'): "), errors.get(0));
    assertTrue(errors.get(0).contains("duplicate key value violates unique constraint \"notes_pkey\""), errors.get(0));
    // The create reports 0 rows and the last insert 2, while the failing insert adds no count, so
    // the list is exactly [0, 2].
    assertEquals(List.of(0, 2), counts);
    // A new connection reads the table: only the third insert's rows are there, so the notes
    // joined in id order give "ab".
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      RemoteResultSet rows = ref.get().getRemoteConnection().createStatement().executeQuery("select string_agg(note, '' order by id) from notes");
      assertTrue(rows.next());
      assertEquals("ab", rows.getString(1));
    }
    // Releases the hook-up created on this disposable.
    Disposer.dispose(disposable);
  }

  /** The restore job: the registered restore action offers psql for a PostgreSQL data source (not for a lone data
   *  source chosen); psql's command line takes the data source's user, host and port, puts the database name last,
   *  and the runner runs it with the stored password, so the script's table is there. */
  @Test
  void restoresAScriptWithPsql() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-cli"), "pg", false);
    LocalDataSource dataSource = dataSource(project);
    // Replaces the bare driver class set by dataSource with a PostgreSQL driver and URL template;
    // the expected command needs the host and port from the data source.
    dataSource.setDatabaseDriver(new DatabaseDriverImpl("pg", "PostgreSQL", "org.postgresql.Driver",
                                                        new UrlTemplate("default", "jdbc:postgresql://{host::localhost}[:{port::5432}]/{database}")));
    DatabaseCliAction restore = (DatabaseCliAction)ActionManager.getInstance().getAction("DatabaseView.Tools.RestoreWithTool");
    CliConfigurationPack pack = Objects.requireNonNull(restore.getConfigurations(dataSource));
    DbDataSource element = Objects.requireNonNull(DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId()));
    // For a lone data source element, filtered returns nothing, so the pack offers no restore for
    // that selection.
    assertTrue(pack.filtered(List.of(element)).isEmpty());
    // first() still gives the psql configuration used below.
    CliConfiguration psql = Objects.requireNonNull(pack.first());

    Path script = ourDir.resolve("restore.sql");
    Files.writeString(script, "create table restored(id int);\ninsert into restored values (7);\n");
    String command = psql.sanitizeArguments(List.of(element), "postgres -f " + script);
    // --username, --host and --port from the data source are put in front, and the typed arguments
    // follow unchanged.
    assertEquals("--username=test --host=127.0.0.1 --port=" + ourPort + " postgres -f " + script, command);
    // The configuration's default search path plus the arguments, the same string the runner gets
    // further down.
    String executable = psql.getDefaultSearchPath() + " " + command;
    List<String> parameterizable = psql.getParameterizableArguments();
    // build returns the command line paired with a string; here the password is handed in
    // directly.
    Pair<GeneralCommandLine, String> line = psql.getCliBuilder(project).build(dataSource, parameterizable, executable, "secret");
    // Entries 1 to 6, after the program itself: the three options, then -f and the script, and the
    // database name postgres moved from first to last.
    assertEquals(List.of("--username=test", "--host=127.0.0.1", "--port=" + ourPort, "-f", script.toString(), "postgres"),
                 line.first.getCommandLineList(null).subList(1, 7));
    // psql gets the password through the PGPASSWORD environment variable, not through its
    // arguments.
    assertEquals("secret", line.first.getEnvironment().get("PGPASSWORD"));

    // Runs the restore for real; its effect is then checked over plain JDBC, outside the plug-in's
    // connection code.
    new CliRunner(project, dataSource, psql, parameterizable, executable).run();
    try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres", "test", "secret");
         ResultSet rows = connection.createStatement().executeQuery("select id from restored")) {
      assertTrue(rows.next());
      assertEquals(7, rows.getInt(1));
    }
  }

  /** On a single-connection data source, work run in the background makes two calls one after the other over its connection. */
  @Test
  void backgroundWorkMakesNestedCallsOverItsConnection() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = dataSource(project);
    // One connection for the data source, so both nested calls below have to share it.
    dataSource.setSingleConnection(true);
    DatabaseSessionManager.Facade facade = DatabaseSessionManager.facade(project, dataSource, null, null, false, null, DGDepartment.UNKNOWN);
    // runAsync runs the work in the background; inside it two runSync calls return 1 and 2, summed
    // to 3, with the wait capped at 30 s.
    int sum = facade.runAsync(c -> facade.runSync(n -> 1) + facade.runSync(n -> 2)).toCompletableFuture().get(30, TimeUnit.SECONDS);
    assertEquals(3, sum);
  }
}
