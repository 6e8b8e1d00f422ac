/*
 * Builds two H2 databases on disk, registers each as a data source in one new project and reads
 * its model, then runs the registered schema diff action on the two PUBLIC schemas and checks the
 * rows of the diff window it opens. readDatabases fills the static fields before any test, so the
 * test depends on it having run. schema creates the tables over JDBC before the data source's
 * refresh, so the refresh sees them; left has customers, right customers and orders.
 */
package com.intellij.database.model.diff;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.h2.model.H2Root;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestPanel;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.diff.impl.dir.DirDiffPanel;
import com.intellij.openapi.diff.impl.dir.DirDiffTableModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JComponent;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The registered schema diff of two H2 schemas that data sources have read, one of them with an extra table. */
class SchemaDiffActionTest {
  /**
   * Holds both database files and the project, each under its own name.
   */
  @TempDir static Path ourDir;
  private static Project ourProject;
  /**
   * The two schemas are handed to the action as one selection, left first.
   */
  private static DbElement ourLeft, ourRight;

  @BeforeAll
  static void readDatabases() throws Exception {
    Launcher.load();
    ourProject = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "diff", false);
    // orders is the only table that differs between the two.
    ourLeft = schema(ourProject, "left", "customers");
    ourRight = schema(ourProject, "right", "customers", "orders");
  }

  private static DbElement schema(Project project, String name, String... tables) throws Exception {
    // The database file is named after the data source, e.g. left; the same name, upper-cased,
    // picks the database out of the model below.
    String url = "jdbc:h2:" + ourDir.resolve(name);
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      // Quoted names keep their lower case; both tables get the same two columns, so the shared
      // table's columns compare as equal.
      for (String table : tables) st.execute("CREATE TABLE \"" + table + "\" (\"id\" INT, \"name\" VARCHAR(40))");
    }
    LocalDataSource local = new LocalDataSource();
    local.setName(name);
    local.setUrl(url);
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    // Loads the whole model and waits at most 60 seconds; a timeout throws and fails the setup, so
    // the model walk below runs only after a finished load.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
    // Databases are keyed by the upper-cased name (left as LEFT), schemas by PUBLIC; the model
    // object is then turned into a PSI element of the project's data source.
    return DbImplUtil.findElement(DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId()),
      ((H2Root)((BasicModel)local.getModel()).getRoot()).getDatabases().get(name.toUpperCase()).getSchemas().get("PUBLIC"));
  }

  /** The diff shown lists the extra table on its side only; the table both have is compared column by column, alike. */
  @Test
  void extraTableIsADifference() throws Exception {
    AnAction action = ActionManager.getInstance().getAction("DatabaseView.SchemaDiff");
    AnActionEvent e = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.PROJECT.getName(), ourProject, LangDataKeys.PSI_ELEMENT_ARRAY.getName(), new DbElement[]{ourLeft, ourRight}), null));
    // update runs first and decides from the same event whether the action is enabled for this
    // selection.
    action.update(e);
    assertTrue(e.getPresentation().isEnabled());
    action.actionPerformed(e);
    // The last window shown is taken as the one the action just opened.
    List<DiffRequestPanel> shown = DiffManager.getInstance().getShownWindows();
    JComponent viewer = (JComponent)shown.get(shown.size() - 1).getComponent().getComponent(0);
    DirDiffTableModel model = DirDiffPanel.DIR_DIFF_MODEL.getData(DataManager.getDataProvider(viewer));
    // Each row reads as its type plus the name on its target side, or its source side when there
    // is no target, e.g. orders, only on the right, gives TARGET orders.
    List<String> rows = model.getElements().stream().map(r -> r.type() + " " + (r.target() != null ? r.target() : r.source()).getPresentableName()).toList();
    // Exactly three rows in this order: the shared table's two columns, then the right-only table.
    assertEquals(List.of("EQUAL id", "EQUAL name", "TARGET orders"), rows);
  }
}
