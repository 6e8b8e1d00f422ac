/*
 * Starts a throwaway MariaDB server in a temporary directory on a free loopback port, gives it a
 * user, a database and one table row, and registers a matching data source. The registered dump
 * action's first configuration turns typed arguments into a mysqldump command line, and CliRunner
 * runs it. The resulting file must contain the table and its row. The data source is removed from
 * the project and the server is stopped and its directory deleted, in nested finally blocks,
 * whatever the outcome.
 */
package com.intellij.database.cli;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.actions.DatabaseCliAction;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class MysqldumpTest {
  /** The dump job: the registered dump action offers mysqldump for a MariaDB data source; its command takes the data
   *  source's user, host and port, and the runner runs it with the stored password into the result file. */
  @Test
  void dumpsADatabaseWithMysqldump() throws Exception {
    // Fails at once with a readable message when the server binary is absent, instead of failing
    // later in a process call.
    assertTrue(new File("/usr/sbin/mariadbd").canExecute(), "MariaDB is not installed (.ci/run installs it)");
    Path dir = Files.createTempDirectory("maria-036");
    int port;
    // Binding port 0 lets the operating system pick a free port; the socket is closed at once so
    // the server can bind that port itself.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    String user = System.getProperty("user.name"), data = dir.resolve("data").toString(), sock = dir.resolve("sock").toString();
    // Creates a fresh data directory owned by the current user; --no-defaults keeps any option
    // files on the machine out of both this step and the server start.
    run("mariadb-install-db", "--no-defaults", "--datadir=" + data, "--auth-root-authentication-method=normal", "--user=" + user, "--skip-test-db");
    Process server = new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + data, "--socket=" + sock, "--port=" + port,
                                        "--bind-address=127.0.0.1", "--pid-file=" + dir.resolve("pid"), "--user=" + user)
      .redirectErrorStream(true).redirectOutput(dir.resolve("out").toFile()).start();
    try {
      // Polls for the socket file at most 120 times, 500 ms apart, so up to 60 s; if it never
      // appears, the next command fails.
      for (int i = 0; i < 120 && !Files.exists(dir.resolve("sock")); i++) Thread.sleep(500);
      // Connects as root over the socket to create a user bound to the loopback host the data
      // source uses, plus a database with one table and one row for the dump to contain.
      run("mariadb", "--no-defaults", "-S", sock, "-u", "root", "-e",
          "CREATE USER 'test'@'127.0.0.1' IDENTIFIED BY 'secret'; CREATE DATABASE shop; GRANT ALL ON shop.* TO 'test'@'127.0.0.1';" +
          " CREATE TABLE shop.customers (id INT PRIMARY KEY, name VARCHAR(40)); INSERT INTO shop.customers VALUES (1, 'Ann');");
      Launcher.load();
      Project project = ProjectManagerEx.getInstanceEx().newProject(dir.resolve("project"), "maria", false);
      LocalDataSource dataSource = new LocalDataSource();
      dataSource.setName("maria");
      dataSource.setUrl("jdbc:mariadb://127.0.0.1:" + port + "/shop");
      // The driver comes with a URL template naming host, port and database; the expected command
      // below shows host and port taken from the data source.
      dataSource.setDatabaseDriver(new DatabaseDriverImpl("maria", "MariaDB", "org.mariadb.jdbc.Driver",
                                                          new UrlTemplate("default", "jdbc:mariadb://{host::localhost}[:{port::3306}]/{database}")));
      dataSource.setUsername("test");
      // With PERSIST storage the password is put into the credentials store; the command line
      // built below never contains it.
      dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
      DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
      LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
      try {
        DatabaseCliAction dump = (DatabaseCliAction)ActionManager.getInstance().getAction("DatabaseView.Tools.DumpWithTool");
        // getConfigurations returns a pack for this data source whose first entry is taken as the
        // mysqldump configuration; requireNonNull guards both the pack and its first entry.
        CliConfiguration mysqldump = Objects.requireNonNull(Objects.requireNonNull(dump.getConfigurations(dataSource)).first());
        DbDataSource element = Objects.requireNonNull(DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId()));
        Path out = dir.resolve("shop.sql");
        String command = mysqldump.sanitizeArguments(List.of(element), "--result-file=" + out + " shop");
        // The user, host and port from the data source are put in front, and the typed arguments
        // follow in their typed order.
        assertEquals("--user=test --host=127.0.0.1 --port=" + port + " --result-file=" + out + " shop", command);
        // The runner gets the tool's path followed by the arguments built above, plus the
        // configuration's parameterizable arguments.
        new CliRunner(project, dataSource, mysqldump, mysqldump.getParameterizableArguments(), "/usr/bin/mysqldump " + command).run();
        // The dump must hold the table definition and the inserted row; the whole text is the
        // failure message.
        String text = Files.readString(out);
        assertTrue(text.contains("CREATE TABLE `customers`") && text.contains("(1,'Ann')"), text);
      }
      finally {
        LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
      }
    }
    finally {
      // Asks the server to stop, waits up to 30 s and then kills it, so the data directory is only
      // deleted once the process is gone.
      server.destroy();
      if (!server.waitFor(30, TimeUnit.SECONDS)) server.destroyForcibly().waitFor();
      run("rm", "-rf", dir.toString());
    }
  }

  /**
   * Output is read to the end before waiting, so a command that writes a lot cannot block on a
   * full pipe; on a non-zero exit the command and its output form the failure message.
   */
  private static void run(String... command) throws Exception {
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }
}
