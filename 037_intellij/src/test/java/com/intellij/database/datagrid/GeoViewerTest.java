/*
 * Checks how the map viewer finds geographic columns in a grid filled by a query run against an H2
 * database in a temporary directory. A new project gets a data source with a stored password,
 * which is refreshed before a read-only hook-up runs the query on its session. An auditor's latch
 * marks the request's end, and a polling loop then waits for the grid's model to hold a row. The
 * viewer's two static collectors are then checked on that grid: one pairs the longitude and
 * latitude columns, the other finds the text column that holds a WKT point.
 */
package com.intellij.database.datagrid;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.editor.EditorTableResultPanel;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Disposer;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.SwingUtilities;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The map viewer's columns of a query's result in a grid (H2): a coordinate pair by its names, and a text column of WKT. */
class GeoViewerTest {
  /**
   * JUnit injects this static directory once for the class; the project folder and the H2 database
   * file both go under it.
   */
  @TempDir static Path ourDir;

  @Test
  void findsCoordinatesAndWktColumns() throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "geo", false);
    LocalDataSource local = new LocalDataSource();
    local.setName("geo");
    local.setUrl("jdbc:h2:" + ourDir.resolve("geo"));
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    // Blocks for up to 60 seconds until the refresh completes, so the session below works on a
    // loaded data source; a timeout fails the test with an exception.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
    Disposable disposable = Disposer.newDisposable();
    ConsoleGridDataHookUp hookUp = GridDataHookUpManager.getInstance(project)
      .createReadOnlyDatabaseHookUp(disposable, "", DGDepartment.UNKNOWN, DatabaseSessionManager.getSession(project, local));
    CountDownLatch finished = new CountDownLatch(1);
    // The auditor is added before the request is sent, so the request's finish cannot pass unseen.
    hookUp.getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void requestFinished(DataRequest.Context ctx) {
        finished.countDown();
      }
    });
    DataGrid grid = new EditorTableResultPanel(project, hookUp);
    hookUp.getMessageBus().getDataProducer().processRequest(DataRequest.newRequest(hookUp,
      "select 1 as \"id\", 10.5 as \"start_lon\", 59.9 as \"start_lat\", cast('POINT (10.5 59.9)' as char(17)) as \"place\""));
    assertTrue(finished.await(60, TimeUnit.SECONDS));
    // Rows reach the model after the request finishes; the loop waits up to 600 × 100 ms, about 60
    // seconds, and drains the UI event queue each time with an empty invokeAndWait.
    for (int i = 0; i < 600 && grid.getDataModel(com.intellij.database.run.ui.DataAccessType.DATABASE_DATA).getRowCount() < 1; i++) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(() -> {});
    }
    List<Couple<ModelIndex<DataConsumer.Column>>> coords = GeoViewer.collectCoordinateColumns(grid).toList();
    assertEquals(1, coords.size());
    // Column indices are id 0, start_lon 1, start_lat 2 and place 3, so the single pair must be
    // (1, 2) and the WKT column 3.
    assertEquals(List.of(1, 2), List.of(coords.get(0).first.value, coords.get(0).second.value));
    assertEquals(List.of(3), GeoViewer.collectGeoColumns(grid).map(c -> c.value).toList());
    GeoViewer viewer = new GeoViewer(grid);
    assertNotNull(viewer.getComponent());
    // The viewer is released first, then the disposable that owns the hook-up.
    Disposer.dispose(viewer);
    Disposer.dispose(disposable);
  }
}
