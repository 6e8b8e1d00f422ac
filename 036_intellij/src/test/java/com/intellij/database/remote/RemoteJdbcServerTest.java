/*
 * Starts a private PostgreSQL cluster once for the class, in a temporary directory on a free port,
 * and stops and deletes it after all tests. startServer fills ourDir and ourPort, which connect
 * and stopServer then read. Each test reaches the database the way the IDE does, through the JDBC
 * server's entry point, which is looked up by reflection. Each test creates a table under its own
 * name, so all tests can share one database.
 */
package com.intellij.database.remote;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.jdba.RemoteSession;
import com.intellij.database.remote.jdba.exceptions.DBException;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.RemoteBatchPreparedStatement;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDriver;
import com.intellij.database.remote.jdbc.RemotePreparedStatement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The JDBC server as the IDE starts it in process (its entry found by name), against a PostgreSQL server of its own. */
class RemoteJdbcServerTest {
  /**
   * Holds the directory with the initdb and pg_ctl tools that the setup and teardown run.
   */
  private static final String BIN = "/usr/lib/postgresql/15/bin";
  private static Path ourDir;
  private static int ourPort;

  @BeforeAll
  static void startServer() throws Exception {
    // Fails the whole class at once, with a message, when the server tools are absent.
    assertTrue(new File(BIN, "initdb").canExecute(), "PostgreSQL 15 is not installed (.ci/run installs it)");
    // This directory holds the data directory, the log and the Unix socket, through -k at 100.
    ourDir = Files.createTempDirectory("pg-036");
    // Port 0 lets the system pick a free port. The socket is closed right away so that PostgreSQL
    // can bind to that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
    }
    // PostgreSQL's tools will not run as root. As root, the directory is given to the postgres
    // user and every tool runs through asUser.
    boolean root = "root".equals(System.getProperty("user.name"));
    if (root) run(List.of("chown", "-R", "postgres", ourDir.toString()));
    // Creates a superuser named test with trust authentication, which lets connect log in as test
    // without a password.
    run(asUser(root, BIN + "/initdb", "-D", ourDir.resolve("data").toString(), "-A", "trust", "-U", "test"));
    // -w waits until the server accepts connections, and -l sends its output to the log. The -o
    // options set the port, the socket directory and a listen address of loopback only.
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-w", "-l", ourDir.resolve("log").toString(),
               "-o", "-p " + ourPort + " -k " + ourDir + " -c listen_addresses=127.0.0.1", "start"));
  }

  @AfterAll
  static void stopServer() throws Exception {
    // Nothing was started if setup failed before the directory existed.
    if (ourDir == null) return;
    boolean root = "root".equals(System.getProperty("user.name"));
    // Immediate mode stops the server without waiting for clients that are still connected.
    run(asUser(root, BIN + "/pg_ctl", "-D", ourDir.resolve("data").toString(), "-m", "immediate", "-w", "stop"));
    run(List.of("rm", "-rf", ourDir.toString()));
  }

  private static List<String> asUser(boolean root, String... command) {
    // As root, the command gets a runuser prefix. For example, asUser(true, "pg_ctl", "stop")
    // gives [runuser, -u, postgres, --, pg_ctl, stop]. Otherwise the command is unchanged.
    List<String> result = new ArrayList<>(root ? List.of("runuser", "-u", "postgres", "--") : List.of());
    result.addAll(List.of(command));
    return result;
  }

  private static void run(List<String> command) throws Exception {
    // Stderr is merged into stdout, so one read drains both. All output is read before waitFor, so
    // the process cannot block on a full pipe.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    // waitFor returns false after 60 seconds, which fails the test instead of hanging it.
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    // A non-zero exit fails with the command and everything it printed.
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  /** The server's entry, found by name and called as the IDE's in-process factory calls it: the driver class the first argument. */
  private static RemoteConnection connect(String table) throws Exception {
    Class<?> server = Class.forName("com.intellij.database.remote.RemoteJdbcServer");
    // entryPoint is static, hence the null receiver. The cast to Object passes the String array as
    // the single argument instead of spreading it over the varargs.
    RemoteDriver driver = (RemoteDriver)server.getMethod("entryPoint", String[].class).invoke(null, (Object)new String[]{"org.postgresql.Driver"});
    Properties properties = new Properties();
    properties.setProperty("user", "test");
    RemoteConnection connection = driver.connect("jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres", properties);
    // Each test's table has an int primary key and a text note.
    connection.createStatement().execute("create table " + table + " (id int primary key, note text)");
    return connection;
  }

  @Test
  void connectsAndReadsRowsInPages() throws Exception {
    RemoteConnection connection = connect("paged");
    assertEquals("PostgreSQL", connection.getDetectedDbmsName());
    RemotePreparedStatement insert = connection.prepareStatement("insert into paged values (?, ?)");
    ColumnInfo id = new ColumnInfo("java.lang.Integer", "int4", Types.INTEGER, 1);
    ColumnInfo note = new ColumnInfo("java.lang.String", "text", Types.VARCHAR, 2);
    for (int i = 1; i <= 3; i++) {
      insert.setObject(i, id, false, 1);
      // Row 2 gets a null note, which 152 expects back as null.
      insert.setObject(i == 2 ? null : "note " + i, note, false, 2);
      assertEquals(1, insert.executeUpdate());
    }
    RemoteResultSet rows = connection.createStatement().executeQuery("select id, note from paged order by id");
    // With a first argument of 2, this call returns only rows 1 and 2 of the three.
    List<Object[]> first = rows.getObjects(new RemoteResultSet.DataRetrievingOptions(2, 100, false));
    assertEquals(2, first.size());
    assertArrayEquals(new Object[]{1, "note 1"}, first.get(0));
    assertArrayEquals(new Object[]{2, null}, first.get(1));
    // The second call goes on where the first stopped, so only row 3 is left. The test expects its
    // id back as the text "3".
    List<Object[]> rest = rows.getObjects(new RemoteResultSet.DataRetrievingOptions(2, 100, true));
    assertArrayEquals(new Object[]{"3", "note 3"}, rest.get(0));
    assertEquals(1, rest.size());
    connection.close();
  }

  @Test
  void importGivesBackTheRowsThatFailAndKeepsTheOthers() throws Exception {
    RemoteConnection connection = connect("imported");
    // Nothing is committed. The check at 175 still sees the rows because it runs on the same
    // connection and transaction.
    connection.setAutoCommit(false);
    List<ColumnInfo> columns = List.of(new ColumnInfo("java.lang.Integer", "int4", Types.INTEGER, 0),
                                       new ColumnInfo("java.lang.String", "text", Types.VARCHAR, 1));
    RemoteBatchPreparedStatement statement = connection.prepareBatchStatement(new RemoteBatchPreparedStatementImpl.Configuration(
      "insert into imported values (?, ?), (?, ?)", "insert into imported values (?, ?)", null, columns, true, true, false, 2));
    // the second row repeats the first one's key; the fifth row is left over after two full statements
    List<Object[]> rows = List.of(new Object[]{1, "a"}, new Object[]{1, "b"}, new Object[]{2, "c"}, new Object[]{3, "d"},
                                  new Object[]{4, "e"});
    List<ErrorRecord> errors = statement.addBatch(new BatchRecords(rows, 10, rows.size()), "insert into imported values (?, ?)");

    assertEquals(1, errors.size());
    assertEquals(11, errors.get(0).getLine());
    // Four of the five rows are expected stored: a, c, d and e. Row a is kept although it shares a
    // two-row statement with the failing row b.
    assertEquals(4, statement.getInsertedLinesCount());
    // string_agg with an empty separator joins the notes in id order, so ids 1 to 4 read as "acde"
    // and b is absent.
    RemoteResultSet result = connection.createStatement().executeQuery("select string_agg(note, '' order by id) from imported");
    assertTrue(result.next());
    assertEquals("acde", result.getString(1));
    connection.close();
  }

  @Test
  void sessionWhoseCommitFailsIsRolledBackOnClose() throws Exception {
    RemoteConnection connection = connect("deferred_notes");
    // Because the unique check is deferred, the insert of two 'a' notes below succeeds.
    connection.createStatement().execute("alter table deferred_notes add unique (note) deferrable initially deferred");
    RemoteSession session = connection.jpdaFacade().openSession();
    session.beginTransaction();
    session.openSeance("insert into deferred_notes values (1, 'a'), (2, 'a')", null).execute();
    // the deferred key is checked at the commit, which the server refuses
    assertThrows(DBException.class, session::commit);
    session.close();
    // Auto-commit is expected back on once the session with the failed commit is closed.
    assertTrue(connection.getAutoCommit());
    connection.close();
  }
}
