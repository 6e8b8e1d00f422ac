/*
 * Before all tests, starts a MariaDB server in a temporary directory on a free local port and
 * seeds it with user test, database shop, and tables customers and "order lines". Launcher.load()
 * runs only after the server is up. The test registers a MariaDB data source for that server in a
 * new project and finds its definition provider. It then hands the provider Obj records for the
 * schema, two existing tables and one missing table over a real JDBC connection. The provider
 * writes CREATE text into a StringBuilder and returns the objects it could not read. After all
 * tests the server is stopped and the directory removed.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.dialects.DefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.GuardedRef;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.util.containers.JBIterable;
import host.Launcher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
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

/** The registered MariaDB definition provider reads SHOW CREATE back from a MariaDB server that the test starts. */
class MysqlBaseDefinitionProviderTest {
  /**
   * Shared between startServer, the test and stopServer; they stay null or zero if startServer
   * fails early, which stopServer checks for.
   */
  private static Path ourDir;
  private static int ourPort;
  private static Process ourServer;

  @BeforeAll
  static void startServer() throws Exception {
    assertTrue(new File("/usr/sbin/mariadbd").canExecute(), "MariaDB is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("maria-037");
    // Port 0 lets the OS pick a free port; the socket is closed again at once so the server can
    // bind that port.
    try (ServerSocket socket = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
    }
    String user = System.getProperty("user.name");
    String data = ourDir.resolve("data").toString(), sock = ourDir.resolve("sock").toString();
    // --no-defaults keeps option files out and --skip-test-db leaves out the test database. The
    // data directory is created for the current OS user, who also runs the server below.
    run(List.of("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--auth-root-authentication-method=normal",
                "--user=" + user, "--skip-test-db"));
    ourServer = new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + data, "--socket=" + sock,
                                   "--port=" + ourPort, "--bind-address=127.0.0.1", "--pid-file=" + ourDir.resolve("pid"),
                                   "--log-error=" + ourDir.resolve("err"), "--user=" + user)
      .redirectErrorStream(true).redirectOutput(ourDir.resolve("out").toFile()).start();
    // Polls every 500 ms, at most 120 times (60 s in all), until the socket file appears. If it
    // never does, the loop simply ends and the seeding run below fails.
    for (int i = 0; i < 120 && !Files.exists(ourDir.resolve("sock")); i++) Thread.sleep(500);
    // The seed runs through the socket as root. The table "order lines" contains a space, and its
    // foreign key fk_customer references customers. The test asserts on these names.
    run(List.of("mariadb", "--no-defaults", "-S", sock, "-u", "root", "-e",
                "CREATE USER 'test'@'127.0.0.1' IDENTIFIED BY 'secret'; CREATE DATABASE shop;" +
                " GRANT ALL ON shop.* TO 'test'@'127.0.0.1';" +
                " CREATE TABLE shop.customers (id INT PRIMARY KEY, name VARCHAR(40)) ENGINE=InnoDB;" +
                " CREATE TABLE shop.`order lines` (id INT PRIMARY KEY, customer_id INT NOT NULL," +
                " CONSTRAINT fk_customer FOREIGN KEY (customer_id) REFERENCES shop.customers (id)) ENGINE=InnoDB;"));
    Launcher.load();
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (ourServer != null) {
      ourServer.destroy();
      // A normal destroy comes first; the process is killed forcibly only if it has not ended
      // within 30 s.
      if (!ourServer.waitFor(30, TimeUnit.SECONDS)) ourServer.destroyForcibly().waitFor();
    }
    // Removal goes through run, so a nonzero exit of rm fails the teardown.
    if (ourDir != null) run(List.of("rm", "-rf", ourDir.toString()));
  }

  private static void run(List<String> command) throws Exception {
    // Merging stderr into stdout leaves one stream. It is read to the end before waitFor, so the
    // child cannot block on a full pipe.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    // Fails if the command has not ended within 60 s; otherwise the exit code must be 0, and the
    // message shows the command and its output.
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  /** A schema or table as the provider is handed it: name, kind and parent. */
  private record Obj(@NotNull String getName, @NotNull ObjectKind getKind, @Nullable DasObject getDasParent) implements DasObject {
    @Override
    public @Nullable String getComment() {
      // The provider is handed no comment for any object.
      return null;
    }

    @Override
    public @NotNull JBIterable<? extends DasObject> getDasChildren(@Nullable ObjectKind kind) {
      // No children are exposed, so each object is passed to the provider individually.
      return JBIterable.empty();
    }
  }

  @Test
  void readsTheSourcesOfASchemaAndItsTablesAndTellsAMissingOne() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("maria-project"), "maria", false);
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("maria");
    dataSource.setUrl("jdbc:mariadb://127.0.0.1:" + ourPort + "/shop");
    dataSource.setDriverClass("org.mariadb.jdbc.Driver");
    dataSource.setUsername("test");
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    // The password given to the seeded user is stored for the data source with persisted storage,
    // so the connection built below can log in.
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    // The data source must resolve to MariaDB, since the provider is looked up from it.
    assertEquals(Dbms.MARIA, dataSource.getDbms());

    DefinitionProvider provider = AbstractDefinitionProvider.find(dataSource);
    assertInstanceOf(MysqlBaseDefinitionProvider.class, provider);
    Obj schema = new Obj("shop", ObjectKind.SCHEMA, null);
    // "nothing" is a table of shop that the seed never created; the provider must report it back.
    Obj missing = new Obj("nothing", ObjectKind.TABLE, schema);
    List<DasObject> objects = List.of(schema, new Obj("customers", ObjectKind.TABLE, schema),
                                      new Obj("order lines", ObjectKind.TABLE, schema), missing);
    objects.forEach(o -> assertTrue(provider.isSupported(o)));
    // A column, unlike the schema and the tables, is not supported.
    assertFalse(provider.isSupported(new Obj("id", ObjectKind.COLUMN, objects.get(1))));

    StringBuilder sink = new StringBuilder();
    List<DasObject> notRead = new ArrayList<>();
    // try-with-resources releases the guarded connection once load has finished. assertNotNull
    // fails if create gave no reference.
    try (GuardedRef<DatabaseConnection> ref = DatabaseConnectionManager.getInstance().build(project, dataSource).create()) {
      assertNotNull(ref);
      // load returns the objects it could not read, collected here.
      provider.load(objects, ref.get(), sink).forEach(notRead::add);
    }
    String text = sink.toString();
    // Only the missing table comes back, and the generated text is the failure message.
    assertEquals(List.of(missing), notRead, text);
    // The text starts with the schema's CREATE DATABASE, the first object in the list.
    assertTrue(text.startsWith("CREATE DATABASE `shop`"), text);
    // The server writes columns indented by two spaces and shows INT as int(11).
    assertTrue(text.contains("CREATE TABLE `customers` (\n  `id` int(11) NOT NULL,"), text);
    assertTrue(text.contains("CREATE TABLE `order lines` ("), text);
    // The referenced table is written without its schema name.
    assertTrue(text.contains("CONSTRAINT `fk_customer` FOREIGN KEY (`customer_id`) REFERENCES `customers` (`id`)"), text);
    // The missing object gets a comment line with its name, followed by a comment line carrying
    // the server's error message.
    assertTrue(text.contains("-- nothing\n-- ") && text.contains("Table 'shop.nothing' doesn't exist"), text);
  }
}
