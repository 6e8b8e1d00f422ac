package com.intellij.database.datagrid;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.Disposer;
import host.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.SwingUtilities;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A console's query result read into the grid's model (its loader takes the data source's dialect: the generic one
 * registered for DBMSs without their own), from a PostgreSQL 15 server that the test starts.
 */
class PostgresGridTest {
  private static final String BIN = "/usr/lib/postgresql/15/bin";
  private static Path ourDir;
  private static int ourPort;

  @BeforeAll
  static void startServer() throws Exception {
    assertTrue(new File(BIN, "initdb").canExecute(), "PostgreSQL 15 is not installed (.ci/run installs it)");
    ourDir = Files.createTempDirectory("pg-037-grid");
    try (ServerSocket socket = new ServerSocket(0)) {
      ourPort = socket.getLocalPort();
    }
    Files.writeString(ourDir.resolve("pw"), "secret\n");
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
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes());
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue(), String.join(" ", command) + "\n" + out);
  }

  @Test
  void readsASelectIntoTheGridModel() throws Exception {
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("pg-project"), "pg", false);
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("pg");
    dataSource.setUrl("jdbc:postgresql://127.0.0.1:" + ourPort + "/postgres");
    dataSource.setDriverClass("org.postgresql.Driver");
    dataSource.setUsername("test");
    dataSource.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(dataSource, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);

    DatabaseSession session = DatabaseSessionManager.getSession(project, dataSource);
    Disposable disposable = Disposer.newDisposable();
    ConsoleGridDataHookUp result = GridDataHookUpManager.getInstance(project)
      .createReadOnlyDatabaseHookUp(disposable, "", DGDepartment.UNKNOWN, session);
    List<String> errors = Collections.synchronizedList(new ArrayList<>());
    CountDownLatch finished = new CountDownLatch(1);
    result.getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void error(DataRequest.Context ctx, String text, Throwable t) {
        errors.add(ctx.getQuery() + ": " + text + (t == null ? "" : " " + t));
      }

      @Override
      public void requestFinished(DataRequest.Context ctx) {
        finished.countDown();
      }
    });
    result.getMessageBus().getDataProducer().processRequest(
      DataRequest.newRequest(result, "select n, 'row ' || n as label from generate_series(1, 3) n order by n"));
    assertTrue(finished.await(60, TimeUnit.SECONDS));
    // the loader puts the rows into the model on the UI thread; a failure is told after the request finishes
    GridModel<DataConsumer.Row, DataConsumer.Column> model = result.getModel();
    for (int i = 0; i < 600 && errors.isEmpty() && model.getRowCount() < 3; i++) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(() -> {});
    }
    assertEquals(List.of(), errors);

    assertEquals(2, model.getColumnCount());
    assertEquals(List.of("n", "label"), model.getColumns().stream().map(c -> c.name).toList());
    assertEquals(3, model.getRowCount());
    assertEquals("row 2", String.valueOf(model.getValueAt(ModelIndex.forRow(model, 1), ModelIndex.forColumn(model, 1))));
    Disposer.dispose(disposable);
  }
}
