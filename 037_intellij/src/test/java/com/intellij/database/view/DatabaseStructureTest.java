/*
 * Creates an H2 database with one table, registers it as a data source of a new project, refreshes
 * it, and walks the database view's tree model from the root down to the data source, the notes
 * table and its body column. Each step searches with find, starting from the node the previous
 * step found. It then checks that the model-dump action is enabled and visible for that table
 * selected in the view's popup. The finally block removes the data source whether the refresh or
 * an assertion fails.
 */
package com.intellij.database.view;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.psi.PsiElement;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.tree.TreeModel;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The project's database view shows an H2 database that the data source's refresh has read: under the data source its
 * namespaces, tables and a table's columns (the registered structure provider's families); a selected table is a node
 * that the view's model dump takes.
 */
class DatabaseStructureTest {
  /**
   * Holds both the database file and the project directory.
   */
  @TempDir static Path ourDir;

  @Test
  void expandsTheDataSourceDownToColumns() throws Exception {
    Launcher.load();
    String url = "jdbc:h2:" + ourDir.resolve("view");
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      // Quoted names keep the lower case that the searches below compare with.
      st.execute("CREATE TABLE \"notes\" (\"id\" INT PRIMARY KEY, \"body\" VARCHAR(30))");
    }
    Project project = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "view", false);
    LocalDataSource local = new LocalDataSource();
    local.setName("view");
    local.setUrl(url);
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    // Everything after registration sits in try so the data source is removed on any failure.
    try {
      // Blocks until the whole model is loaded or 60 seconds pass; the tree is read only after
      // that.
      DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
      TreeModel tree = DatabaseView.getDatabaseView(project).getTree().getModel();
      // the project's data source, then its table and the table's column, each some levels down
      DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
      // The data source node is matched by identity, at most three levels below the root.
      assertNotNull(find(tree, tree.getRoot(), o -> o == dataSource, 3));
      // Starts at the data source node and goes up to six levels down, so the namespaces in
      // between are crossed; kind and name must both match.
      Object table = find(tree, dataSource, o -> o instanceof DasObject d && d.getKind() == ObjectKind.TABLE && "notes".equals(d.getName()), 6);
      assertNotNull(table);
      // The column is looked for at most two levels below the table node.
      Object column = find(tree, table, o -> o instanceof DasObject d && d.getKind() == ObjectKind.COLUMN && "body".equals(d.getName()), 2);
      assertNotNull(column);

      AnAction dump = ActionManager.getInstance().getAction("DatabaseView.Diagnostics.DumpModel");
      // The popup place and a selection made of the table's PSI element, found from the tree's
      // model object through the data source.
      AnActionEvent e = AnActionEvent.createFromDataContext("DatabaseViewPopup", null, SimpleDataContext.getSimpleContext(
        Map.of(CommonDataKeys.PROJECT.getName(), project, LangDataKeys.PSI_ELEMENT_ARRAY.getName(), new PsiElement[]{DbImplUtil.findElement(dataSource, (DasObject)table)}), null));
      // Only update runs; the check is on the resulting presentation, and the dump is never
      // performed.
      dump.update(e);
      assertTrue(e.getPresentation().isEnabledAndVisible());
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }

  /** The first node below the parent (at most so many levels down) that the condition takes. */
  private static Object find(TreeModel tree, Object parent, java.util.function.Predicate<Object> condition, int depth) {
    // The whole level is collected and tested before any child is searched.
    List<Object> children = new ArrayList<>();
    for (int i = 0; i < tree.getChildCount(parent); i++) children.add(tree.getChild(parent, i));
    // A match at this level wins over any deeper one, e.g. a node directly under the parent beats
    // one under its first child.
    for (Object child : children) if (condition.test(child)) return child;
    // depth counts levels including the children: 1 looks only at direct children, 2 also at
    // grandchildren; each recursion passes depth - 1.
    if (depth > 1) {
      for (Object child : children) {
        Object found = find(tree, child, condition, depth - 1);
        if (found != null) return found;
      }
    }
    // null when nothing within depth matches, including a parent with no children; callers assert
    // non-null.
    return null;
  }
}
