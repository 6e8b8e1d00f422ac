/*
 * Starts a private MariaDB server in a temporary directory on a free local port and gives it a
 * user, a database and two tables joined by a foreign key. It then runs the introspection queries
 * against that server through a data source's facade. The static fields hold the server state that
 * every method relies on: startServer fills them before any test runs, inTransaction reads the
 * port for its URL, and stopServer stops the process and deletes the directory. Each inTransaction
 * call builds a new project and data source, and root() gives an in-memory model element to
 * queries that take a schema or user.
 */
package com.intellij.database.dialects.mysqlbase.introspector;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.base.introspector.DBFacadeProvider;
import com.intellij.database.dialects.maria.model.MariaRoot;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import com.intellij.database.layoutedQueries.DBFacade;
import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.layoutedQueries.InTransaction;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.remote.jdba.exceptions.DBException;
import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * MySQL's and MariaDB's introspection queries, run against a MariaDB server that the test starts, through the query layer of a
 * data source's connection (the facade over its leased connection, as the introspectors get it: sessions, transactions,
 * parameters, rows read into the queries' row classes in packs).
 */
class MysqlBaseIntroQueriesTest {
  /**
   * Holds the data directory, socket, pid file and logs; stopServer deletes the whole directory.
   */
  private static Path ourDir;
  /**
   * Chosen once at startup; inTransaction builds the JDBC URL from it.
   */
  private static int ourPort;
  /**
   * Stays null if startup fails before the process starts, and stopServer checks for that.
   */
  private static Process ourMaria;

  @BeforeAll
  static void startServer() throws Exception {
    // Without the server binary the setup fails at once with this message, which fails every test
    // in the class.
    assertTrue(new File("/usr/sbin/mariadbd").canExecute(), "MariaDB is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("mysql-queries-037");
    // Binding port 0 makes the OS pick a free port. The socket closes at the end of the try, which
    // frees the port for the server to bind.
    try (ServerSocket socket = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
    }
    // The data directory is installed and the server runs as the account running the test.
    String user = System.getProperty("user.name");
    String data = ourDir.resolve("maria").toString(), sock = ourDir.resolve("maria.sock").toString();
    // --no-defaults ignores option files so only these flags apply. Root gets normal
    // authentication rather than being tied to the OS account. Leaving out the test database keeps
    // the schemas visible to user test down to the two that readsCatalog expects.
    run(List.of("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--auth-root-authentication-method=normal",
                "--user=" + user, "--skip-test-db"));
    // The server listens only on loopback, and its output goes to a file. Nothing reads its pipe,
    // so a full pipe cannot block it.
    ourMaria = new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + data, "--socket=" + sock,
                                  "--port=" + ourPort, "--bind-address=127.0.0.1", "--pid-file=" + ourDir.resolve("maria.pid"),
                                  "--log-error=" + ourDir.resolve("maria.err"), "--user=" + user)
      .redirectErrorStream(true).redirectOutput(ourDir.resolve("maria.out").toFile()).start();
    // Waits at most 120 × 500 ms = 60 s for the socket file. If it never appears, the loop just
    // ends and the next client call fails.
    for (int i = 0; i < 120 && !Files.exists(Path.of(sock)); i++) Thread.sleep(500);
    run(List.of("mariadb", "--no-defaults", "-S", sock, "-u", "root", "-e",
                "CREATE USER 'test'@'127.0.0.1' IDENTIFIED BY 'secret'; CREATE DATABASE shop; GRANT ALL ON shop.* TO 'test'@'127.0.0.1';" +
                " USE shop; CREATE TABLE customers (id INT PRIMARY KEY, name VARCHAR(40)) COMMENT 'who buys';" +
                " CREATE TABLE orders (id INT PRIMARY KEY, customer_id INT NOT NULL," +
                " CONSTRAINT fk_customer FOREIGN KEY (customer_id) REFERENCES customers (id) ON DELETE CASCADE);"));
    // Done last, once the database exists.
    Launcher.load();
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (ourMaria != null) {
      // Asks the process to stop first; only if it has not exited within 30 s is it killed, and
      // then the wait has no limit.
      ourMaria.destroy();
      if (!ourMaria.waitFor(30, TimeUnit.SECONDS)) ourMaria.destroyForcibly().waitFor();
    }
    // Goes through run, so a failed removal fails the teardown and shows the command's output.
    if (ourDir != null) run(List.of("rm", "-rf", ourDir.toString()));
  }

  /**
   * Fails the calling test unless the command finishes within 60 s with exit code 0; the failure
   * message holds the command line and its output.
   */
  private static void run(List<String> command) throws Exception {
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // Reading all output before waiting drains the pipe, so the process cannot block on a full
    // buffer. The read returns once the process closes its output. Bytes are decoded with the
    // default charset.
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  /** Runs the operation in a transaction of the facade over a connection to the data source (database shop, user test). */
  private static <R> R inTransaction(InTransaction<R, Exception> operation) throws Exception {
    // A fresh project per call means no data source or connection is shared between calls.
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("maria-queries"), "maria", false);
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("shop");
    dataSource.setUrl("jdbc:mariadb://127.0.0.1:" + ourPort + "/shop");
    dataSource.setDriverClass("org.mariadb.jdbc.Driver");
    dataSource.setUsername("test");
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    // The password goes to the credentials service keyed by this data source; with the storage set
    // to persist, the connection build can look it up.
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    // The data source is registered in the project before a connection is built for it.
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    // The facade is disconnected in the inner finally before this try closes the guarded
    // connection, so the connection outlives every use of it.
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      DBFacade facade = DBFacadeProvider.createFacadeWithSingleLeasedConnection(ref.get());
      try {
        // The operation's result is returned as is. Its exceptions pass through unchanged, which
        // is how refusedQuery receives the DBException.
        return facade.inSession(session -> session.inTransaction(operation));
      }
      finally {
        facade.disconnect();
      }
    }
  }

  /** The root of a MariaDB model with schema shop and user nobody, for the queries that take them. */
  private static MariaRoot root() {
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MARIA);
    // Elements are created only inside modify; the root is read afterwards.
    model.modify(MariaRoot.class, root -> {
      root.getSchemas().createOrGet("shop");
      root.getUsers().createOrGet("nobody");
    });
    return (MariaRoot)model.getRoot();
  }

  /** The server's casing and schemas (the current one first), a schema's tables and its constraints, read with the schema as parameter. */
  @Test
  void readsCatalog() throws Exception {
    MysqlBaseIntroQueries queries = MysqlBaseIntroQueries.INSTANCE;
    MysqlBaseSchema shop = root().getSchemas().get("shop");
    // The callbacks fill these lists, and each callback returns Unit because the queries take
    // Kotlin functions.
    List<String> tables = new ArrayList<>(), constraints = new ArrayList<>();
    List<String> schemas = inTransaction(tran -> {
      assertEquals(Integer.valueOf(0), queries.retrieveCasing(tran));
      queries.processTablesAndViews(tran, shop, t -> {
        tables.add(t.table_name + " " + t.table_type + " " + t.engine + " " + t.table_comment);
        return kotlin.Unit.INSTANCE;
      });
      queries.processConstraints(tran, shop, c -> {
        constraints.add(c.table_name + " " + c.constraint_name + " " + c.constraint_type + " " + c.delete_rule);
        return kotlin.Unit.INSTANCE;
      });
      // The schema list is the transaction's result, read after the other queries on the same
      // transaction.
      return queries.retrieveSchemas(tran).stream().map(s -> s.schema_name).toList();
    });
    // The current schema, shop, comes first; only shop and information_schema are visible to user
    // test.
    assertEquals(List.of("shop", "information_schema"), schemas);
    // Rows are sorted before comparing, so their order from the server is not tested.
    tables.sort(null);
    // orders has no comment, so its entry ends in a space followed by an empty string.
    assertEquals(List.of("customers BASE TABLE InnoDB who buys", "orders BASE TABLE InnoDB "), tables);
    constraints.sort(null);
    // The primary keys have an empty delete rule, hence their trailing space; only the foreign key
    // carries CASCADE.
    assertEquals(List.of("customers PRIMARY PRIMARY KEY ", "orders PRIMARY PRIMARY KEY ", "orders fk_customer FOREIGN KEY CASCADE"),
                 constraints);
  }

  /** A query the server refuses fails with the driver's error and the statement's text. */
  @Test
  void refusedQuery() throws Exception {
    // User nobody exists only in the model, not on the server, so the server refuses SHOW GRANTS
    // for it.
    MysqlBaseUser nobody = root().getUsers().get("nobody");
    DBException e = assertThrows(DBException.class, () -> inTransaction(tran -> {
      MysqlBaseIntroQueries.INSTANCE.processGrants(tran, nobody, g -> kotlin.Unit.INSTANCE);
      return null;
    }));
    // The driver's SQLException is kept as the cause, and the statement text is kept alongside it.
    assertInstanceOf(java.sql.SQLException.class, e.getCause());
    assertEquals("show grants for 'nobody'", e.getStatementText());
  }
}
