/*
 * Runs SQL script files through the run-script action against a real PostgreSQL 15 server and
 * checks what it prints and what reaches the database. startServer picks a free port, initialises
 * a cluster with password login for user test, and starts it once for the class; stopServer stops
 * it and deletes the directory. Each test makes a fresh project and data source with dataSource.
 * run then writes the script into the server's directory and sorts the action's printed lines into
 * output or error lists.
 */
package com.intellij.database.console;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.JBIterable;
import host.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A script file run on a data source (a PostgreSQL 15 server that the test starts) as the run-script action runs it: the
 * registered SQL facade reads the file into its script model (the generic dialect's statement nodes); a SELECT runs on its own,
 * the INSERT goes in a JDBC batch, whose failure is reported, and the rest of the script still runs.
 */
class RunSqlScriptActionTest {
  private static final String BIN = "/usr/lib/postgresql/15/bin";
  private static Path ourDir;
  private static int ourPort;
  /**
   * Set by dataSource and read by run, so dataSource must be called before run.
   */
  private static Project ourProject;

  @BeforeAll
  static void startServer() throws Exception {
    assertTrue(new File(BIN, "initdb").canExecute(), "PostgreSQL 15 is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("pg-037-script");
    // Binding port 0 lets the system choose a free port; the socket is closed so the server can
    // take that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
    }
    Files.writeString(ourDir.resolve("pw"), "secret\n");
    // Under root, the directory is handed to the postgres user and the server commands run as that
    // user through runuser.
    boolean root = "root".equals(System.getProperty("user.name"));
    if (root) run(List.of("chown", "-R", "postgres", ourDir.toString()));
    run(asUser(root, BIN + "/initdb", "-D", ourDir.resolve("data").toString(), "-A", "scram-sha-256", "-U", "test",
               "--pwfile=" + ourDir.resolve("pw")));
    // -w waits until the server accepts connections; -o passes the port, the socket directory and
    // a loopback-only listen address.
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-w", "-l", ourDir.resolve("log").toString(),
               "-o", "-p " + ourPort + " -k " + ourDir + " -c listen_addresses=127.0.0.1", "start"));
    Launcher.load();
  }

  @AfterAll
  static void stopServer() throws Exception {
    // ourDir is null when startServer failed before making the directory, which leaves nothing to
    // stop.
    if (ourDir == null) return;
    boolean root = "root".equals(System.getProperty("user.name"));
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-m", "immediate", "-w", "stop"));
    run(List.of("rm", "-rf", ourDir.toString()));
  }

  private static List<String> asUser(boolean root, String... command) {
    List<String> result = new ArrayList<>(root ? List.of("runuser", "-u", "postgres", "--") : List.of());
    result.addAll(List.of(command));
    return result;
  }

  private static void run(List<String> command) throws Exception {
    // Errors are merged into the output, which is read fully before waitFor so a full pipe cannot
    // stall the process; the exit code and output go into the assertion message.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  @Test
  void runsEachStatementAndReportsTheFailingOne() throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    try (Connection c = DriverManager.getConnection(url, "test", "secret")) {
      c.createStatement().execute("CREATE TABLE seen (n INT)");
    }
    LocalDataSource dataSource = dataSource(url);
    List<String> output = new ArrayList<>();
    List<String> errors = new ArrayList<>();
    run(dataSource, "script.sql", "SELECT 1;\nINSERT INTO missing VALUES (1);\nINSERT INTO seen VALUES (2);\nSELECT 2;\n", output, errors);

    // the SELECTs ran on their own, the INSERTs as one batch, which failed as a whole: both count as failed
    assertTrue(errors.stream().anyMatch(s -> s.contains("\"missing\" does not exist")), errors.toString());
    // Four statements are counted: two SELECTs and two INSERTs. The two INSERTs shared the failed
    // batch, hence 2 failed, and the summary goes to the error lines.
    assertTrue(errors.get(errors.size() - 1).startsWith("Summary: 4 statements executed, 2 failed in "), errors.toString());
    assertTrue(output.containsAll(List.of("SELECT 1", "INSERT INTO missing VALUES (1)", "SELECT 2")), output.toString());
    try (Connection c = DriverManager.getConnection(url, "test", "secret");
         ResultSet rs = c.createStatement().executeQuery("SELECT count(*) FROM seen")) {
      assertTrue(rs.next());
      // Zero rows: the valid INSERT into seen was in the failed batch, so its row was not kept.
      assertEquals(0, rs.getInt(1));
    }
  }

  /** The DDL and DML that the script generators write are statements of the script: each one runs. */
  @Test
  void runsDdlAndDml() throws Exception {
    String url = "jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres";
    List<String> output = new ArrayList<>();
    List<String> errors = new ArrayList<>();
    run(dataSource(url), "ddl.sql", """
      CREATE TABLE t (id INTEGER PRIMARY KEY, name VARCHAR(20));
      CREATE UNIQUE INDEX t_name ON t (name DESC);
      ALTER TABLE t ADD COLUMN n INTEGER DEFAULT 0, ALTER COLUMN name SET NOT NULL;
      CREATE VIEW v AS SELECT id, n FROM t;
      INSERT INTO t (id, name) VALUES (1, 'a'), (2, 'b');
      UPDATE t SET n = 5 WHERE id = 1;
      DELETE FROM t WHERE id = 2;
      DROP VIEW IF EXISTS v;
      ALTER TABLE t DROP COLUMN name;
      """, output, errors);
    assertTrue(errors.isEmpty(), errors.toString());
    // With no failure, the summary is an ordinary output line, and each of the nine statements is
    // counted once.
    assertTrue(output.get(output.size() - 1).startsWith("Summary: 9 statements executed in "), output.toString());
    try (Connection c = DriverManager.getConnection(url, "test", "secret");
         ResultSet rs = c.createStatement().executeQuery("SELECT id, n FROM t")) {
      assertTrue(rs.next());
      // One row is left: id 2 was deleted and row 1 got n = 5 from the UPDATE; name was dropped,
      // so only id and n are read.
      assertEquals(5, rs.getInt(2));
      assertFalse(rs.next());
    }
  }

  private static LocalDataSource dataSource(String url) throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("pg");
    dataSource.setUrl(url);
    dataSource.setDriverClass("org.postgresql.Driver");
    dataSource.setUsername("test");
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    ourProject = project;
    return dataSource;
  }

  private static void run(LocalDataSource dataSource, String name, String text, List<String> output, List<String> errors) throws Exception {
    // The script file is written into the server's directory, so stopServer's removal deletes it
    // as well.
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(ourDir.resolve(name), text).toFile());
    // Lines printed as error output go to errors, and all others go to output.
    DataAuditor.PrintingAdapter reporter = new DataAuditor.PrintingAdapter() {
      @Override
      public void println(String text, ConsoleViewContentType type) {
        (type == ConsoleViewContentType.ERROR_OUTPUT ? errors : output).add(text);
      }
    };
    // The data source is paired with null, and ourProject is the project that dataSource last
    // made.
    RunSqlScriptAction.performImpl(ourProject, JBIterable.of(file), List.of(Pair.create(dataSource, null)), reporter,
                                   new EmptyProgressIndicator());
  }
}
