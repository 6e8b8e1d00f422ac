/*
 * Checks three database-view actions against a real H2 database holding two related tables.
 * readDatabase runs once before the tests: it creates the tables over JDBC, registers a data
 * source with its password in the credential store, waits for a full refresh, and keeps the
 * project and the tables' PSI elements in static fields. Each test passes those elements to an
 * action through event, which calls update so the presentation shows whether the action is enabled
 * and visible.
 */
package com.intellij.database.actions;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dialects.h2.model.H2Root;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.generator.ui.ScriptGeneratorTool;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import host.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The database view's SQL actions (registered) on the tables of an H2 database that the data source's refresh has read. */
class GenerateSqlActionsTest {
  @TempDir static Path ourDir;
  private static Project ourProject;
  /**
   * Set by readDatabase; both tests use the same two elements, in the order the schema lists them.
   */
  private static PsiElement[] ourTables;

  @BeforeAll
  static void readDatabase() throws Exception {
    Launcher.load();
    String url = "jdbc:h2:" + ourDir.resolve("shop");
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      // Quoted names keep lower case, so the model's names are "customers" and "orders", which are
      // matched exactly below; the foreign key makes orders depend on customers.
      st.execute("CREATE TABLE \"customers\" (\"id\" INT PRIMARY KEY, \"name\" VARCHAR(40))");
      st.execute("CREATE TABLE \"orders\" (\"id\" INT PRIMARY KEY, \"customer_id\" INT NOT NULL REFERENCES \"customers\" (\"id\"))");
    }
    ourProject = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "shop", false);
    LocalDataSource local = new LocalDataSource();
    local.setName("shop");
    local.setUrl(url);
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(ourProject).addDataSource(local);
    // Waits up to 60 seconds for the refresh, so the model read below already holds the schema.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(ourProject, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
    // H2 names the database after the file in upper case, "SHOP", and its default schema is
    // PUBLIC; the casts assume an H2 model.
    BasicSchema schema = ((H2Root)((BasicModel)local.getModel()).getRoot()).getDatabases().get("SHOP").getSchemas().get("PUBLIC");
    DbDataSource dataSource = DbPsiFacade.getInstance(ourProject).findDataSource(local.getUniqueId());
    // Each model table is mapped to its PSI element through the data source; the assertion below
    // fails the setup if either table is missing.
    ourTables = schema.getChildren().filter(e -> e.getName().equals("orders") || e.getName().equals("customers"))
      .map(e -> (PsiElement)DbImplUtil.findElement(dataSource, e)).toArray(new PsiElement[0]);
    assertEquals(2, ourTables.length);
  }

  private static AnActionEvent event(AnAction action) {
    AnActionEvent e = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.PROJECT.getName(), ourProject, LangDataKeys.PSI_ELEMENT_ARRAY.getName(), ourTables), null));
    // update is called here so callers can read the presentation straight away.
    action.update(e);
    return e;
  }

  /** Copy DDL puts the tables' create script on the clipboard (the referred table first, names qualified: no current schema); the SQL generator shows it. */
  @Test
  void copyDdlAndShowGenerator() throws Exception {
    AnAction copy = ActionManager.getInstance().getAction("DatabaseView.CopyDdlAction");
    AnActionEvent e = event(copy);
    assertTrue(e.getPresentation().isEnabledAndVisible());
    copy.actionPerformed(e);
    // Copy DDL writes to the system clipboard, which is read back here as a string.
    String ddl = CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor);
    // customers comes first because orders refers to it; names are quoted and qualified with
    // PUBLIC.
    assertTrue(ddl.startsWith("create table \"PUBLIC\".\"customers\" ("), ddl);
    assertTrue(ddl.indexOf("create table \"PUBLIC\".\"orders\"") > 0 && ddl.contains("references \"PUBLIC\".\"customers\" (\"id\")"), ddl);

    AnAction show = ActionManager.getInstance().getAction("DatabaseView.ShowSqlGenerator");
    e = event(show);
    assertTrue(e.getPresentation().isEnabledAndVisible());
    show.actionPerformed(e);
    // The tool window's selected content is a scroll pane over a text area. Its text must equal
    // the DDL just copied, so this half of the test depends on the copy step above.
    JScrollPane shown = (JScrollPane)ToolWindowManager.getInstance(ourProject).getToolWindow(ScriptGeneratorTool.TOOL_WINDOW_ID)
      .getContentManager().getSelectedContent().getComponent();
    assertEquals(ddl, ((JTextArea)shown.getViewport().getView()).getText());
  }

  /** Truncate stays hidden on the tables: no script generator here writes truncation. */
  @Test
  void truncateHiddenWithoutGenerator() {
    AnActionEvent e = event(ActionManager.getInstance().getAction("DatabaseView.Tools.TruncateTableAction"));
    assertFalse(e.getPresentation().isVisible());
  }
}
