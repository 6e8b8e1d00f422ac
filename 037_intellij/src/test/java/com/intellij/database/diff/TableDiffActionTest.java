/*
 * Runs the registered compare-tables action end to end. The test creates two tables in a
 * file-based H2 database and registers a data source with a stored password. It waits for the data
 * source to load and then passes both tables' PSI elements to the action. The viewer fills its
 * grids asynchronously, so the test polls canGoNext on the Swing thread until it is true or a
 * minute has passed. It then moves to the next difference and reads the selected row of the first
 * data grid found in the viewer. The data source is removed in finally whatever the outcome.
 */
package com.intellij.database.diff;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.h2.model.H2Root;
import com.intellij.database.dialects.h2.model.H2Schema;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestPanel;
import com.intellij.diff.tools.util.DiffDataKeys;
import com.intellij.diff.tools.util.PrevNextDifferenceIterable;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.util.ui.UIUtil;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The registered compare-tables action, run on the Swing thread, on two H2 tables that differ in one row. */
class TableDiffActionTest {
  @TempDir static Path ourDir;

  /** Once the grids' rows have arrived, the viewer's next difference is the row whose name differs. */
  @Test
  void differingRowIsTheNextDifference() throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "tables", false);
    String url = "jdbc:h2:" + ourDir.resolve("db");
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      // The rows match except for ID 4, which holds x in A and q in b, so that is the one row the
      // viewer should stop on.
      st.execute("CREATE TABLE A (ID INT, NAME VARCHAR(40)); INSERT INTO A VALUES (1, 'u'), (2, 'v'), (3, 'w'), (4, 'x'), (5, 'y'), (6, 'z')");
      // the second one's name H2 keeps in lower case: its page query must name it quoted
      st.execute("CREATE TABLE \"b\" (ID INT, NAME VARCHAR(40)); INSERT INTO \"b\" VALUES (1, 'u'), (2, 'v'), (3, 'w'), (4, 'q'), (5, 'y'), (6, 'z')");
    }
    LocalDataSource local = new LocalDataSource();
    local.setName("db");
    local.setUrl(url);
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    // The password is stored through DatabaseCredentials, so the connection made by the sync below
    // has it.
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    try {
      // Loads the whole data source and blocks for up to 60 seconds. get throws on failure or
      // timeout, so the model read below is populated.
      DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
      DbDataSource ds = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
      // H2 reports the database as DB and the schema as PUBLIC, while the quoted table b keeps its
      // lower-case name.
      H2Schema schema = ((H2Root)((BasicModel)local.getModel()).getRoot()).getDatabases().get("DB").getSchemas().get("PUBLIC");
      DbElement a = DbImplUtil.findElement(ds, schema.getTables().get("A")), b = DbImplUtil.findElement(ds, schema.getTables().get("b"));
      DatabaseElementVirtualFileImpl.findFile(a, true);
      DatabaseElementVirtualFileImpl.findFile(b, true);

      AnAction action = ActionManager.getInstance().getAction("DatabaseView.CompareTables");
      // The action reads the project and the selected elements from this context. a comes first,
      // and the grid found below is expected to hold A's values.
      AnActionEvent e = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
        Map.of(CommonDataKeys.PROJECT.getName(), project, LangDataKeys.PSI_ELEMENT_ARRAY.getName(), new DbElement[]{a, b}), null));
      // update is run on the same event first, so the test stops here if the action is not enabled
      // for these two tables.
      action.update(e);
      assertTrue(e.getPresentation().isEnabled());
      // actionPerformed opens a window, so it runs on the Swing thread, and invokeAndWait blocks
      // until it returns.
      SwingUtilities.invokeAndWait(() -> action.actionPerformed(e));
      List<DiffRequestPanel> shown = DiffManager.getInstance().getShownWindows();
      // The newest diff window is the last one in the list, and the first child of its component
      // is the viewer.
      JComponent viewer = (JComponent)shown.get(shown.size() - 1).getComponent().getComponent(0);
      PrevNextDifferenceIterable differences = DiffDataKeys.PREV_NEXT_DIFFERENCE_ITERABLE.getData(DataManager.getDataProvider(viewer));
      // Walks the viewer's component tree and takes the first component whose data provider yields
      // a DataGrid.
      DataGrid left = UIUtil.uiTraverser(viewer).filter(JComponent.class).filterMap(c -> {
        DataProvider p = DataManager.getDataProvider(c);
        return p == null ? null : DatabaseDataKeys.DATA_GRID_KEY.getData(p);
      }).first();
      // a diff of the grids before both hold their rows has no next difference
      boolean[] next = new boolean[1];
      // Polls every 50 ms for up to 60 s. The flag is held in an array so that the lambda run on
      // the Swing thread can set it.
      for (long end = System.currentTimeMillis() + 60_000; !next[0] && System.currentTimeMillis() < end; Thread.sleep(50)) {
        SwingUtilities.invokeAndWait(() -> next[0] = differences.canGoNext());
      }
      assertTrue(next[0], "no next difference");
      Object[][] row = new Object[1][];
      SwingUtilities.invokeAndWait(() -> {
        differences.goNext();
        // goNext moves the selection to the differing row, and that row's database values are read
        // in the same Swing call.
        row[0] = left.getDataModel(DataAccessType.DATABASE_DATA).getRow(left.getSelectionModel().getSelectedRow()).values;
      });
      // The expected row is ID 4 with A's name, x.
      assertArrayEquals(new Object[]{4, "x"}, row[0]);
    }
    finally {
      // Runs even when an assertion fails, so the project is left without the data source.
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }
}
