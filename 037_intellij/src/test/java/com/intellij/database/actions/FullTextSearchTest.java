/*
 * Checks end to end that the database view's full-text search action finds text in a real H2
 * database. The test writes two tables over JDBC and registers a data source for the same file,
 * with the password in the credential store. It waits for a full refresh so the data source's
 * model holds the tables, then enables the action for that data source and runs the search,
 * collecting each usage's text through a listener.
 */
package com.intellij.database.actions;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.fulltextsearch.FullTextSearchOptions;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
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
import com.intellij.usages.Usage;
import com.intellij.usages.UsageView;
import com.intellij.usages.UsageViewManager;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Full-text search (the registered action's search) over an H2 database that the data source's refresh has read. */
class FullTextSearchTest {
  /**
   * Holds both the H2 database file and the project directory; JUnit deletes it after the class.
   */
  @TempDir static Path ourDir;

  /** Of the data source's tables, the one whose text column holds the word is found, with the count of its rows that hold it (LIKE: case counts). */
  @Test
  void findsTheTableHoldingTheWord() throws Exception {
    Launcher.load();
    String url = "jdbc:h2:" + ourDir.resolve("fts");
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE notes (id INT PRIMARY KEY, body CHAR(30))");
      // Only row 3 holds lowercase "hello": row 1 has "Hello", which a case-counting LIKE misses,
      // so the expected count is 1. The tags table holds no match and is not reported.
      st.execute("INSERT INTO notes VALUES (1, 'Hello world'), (2, 'goodbye'), (3, 'say hello')");
      st.execute("CREATE TABLE tags (id INT PRIMARY KEY, name CHAR(10))");
      st.execute("INSERT INTO tags VALUES (1, 'misc')");
    }
    Project project = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "fts", false);
    LocalDataSource local = new LocalDataSource();
    local.setName("fts");
    local.setUrl(url);
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    // Waiting up to 60 seconds on the returned future makes sure the model holds the tables before
    // findDataSource and the search.
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, local), true, true).toFuture().get(60, TimeUnit.SECONDS);
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());

    AnAction action = ActionManager.getInstance().getAction("DatabaseView.FullTextSearch");
    // The action sees a project and the data source as the selected PSI elements; update must
    // report it enabled and visible before search is called.
    AnActionEvent e = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
      Map.of(CommonDataKeys.PROJECT.getName(), project, LangDataKeys.PSI_ELEMENT_ARRAY.getName(), new PsiElement[]{dataSource}), null));
    action.update(e);
    assertTrue(e.getPresentation().isEnabledAndVisible());

    List<String> found = new ArrayList<>();
    FullTextSearchOptions options = new FullTextSearchOptions("hello", false, FullTextSearchOptions.SearchScope.TEXT_COLUMNS,
                                                              FullTextSearchOptions.Location.CONTAINS, 100);
    FullTextSearchAction.Companion.search(project, options, List.of(dataSource), new UsageViewManager.UsageViewStateListener() {
      @Override
      public void findingUsagesFinished(UsageView view) {
        for (Usage usage : view.getUsages()) found.add(usage.getPresentation().getPlainText());
      }
    });
    // H2 stores unquoted names in upper case, hence "NOTES". found is read right after search
    // returns, so this check relies on findingUsagesFinished having run by then.
    assertEquals(List.of("NOTES 1 row"), found);
    LocalDataSourceManager.getInstance(project).removeDataSource(local);
  }
}
