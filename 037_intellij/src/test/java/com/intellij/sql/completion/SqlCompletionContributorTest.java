package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SQL completion offers, after FROM, the tables of an H2 database that the data source's refresh has read; after JOIN, the tables related to the joined ones; after an alias and in the SELECT list, the columns of the FROM clause's tables. */
class SqlCompletionContributorTest {
  @TempDir static Path ourDir;

  @Test
  void offersTablesAfterFrom() throws Exception {
    Launcher.load();
    String url = "jdbc:h2:" + ourDir.resolve("shop");
    try (Connection c = DriverManager.getConnection(url, "test", "secret"); Statement st = c.createStatement()) {
      st.execute("CREATE TABLE \"customers\" (\"id\" INT PRIMARY KEY, \"cname\" VARCHAR(40))");
      st.execute("CREATE TABLE \"orders\" (\"id\" INT PRIMARY KEY)");
      st.execute("CREATE TABLE \"invoices\" (\"id\" INT PRIMARY KEY, \"customer_id\" INT REFERENCES \"customers\"(\"id\"))");
    }
    Project project = ProjectManagerEx.getInstanceEx().newProject(ourDir.resolve("project"), "shop", false);
    LocalDataSource local = new LocalDataSource();
    local.setUrl(url);
    local.setDriverClass("org.h2.Driver");
    local.setUsername("test");
    local.setPasswordStorage(LocalDataSource.Storage.PERSIST);
    DatabaseCredentials.getInstance().setPassword(local, new OneTimeString("secret"));
    LocalDataSourceManager.getInstance(project).addDataSource(local);
    try {
      check(project, local);
    }
    finally {
      // the registered manager is shared by the tests: other tests' SQL must not see this database
      LocalDataSourceManager.getInstance(project).removeDataSource(local);
    }
  }

  private static void check(Project project, LocalDataSource local) throws Exception {
    DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, local), true, true).toFuture().get(60, TimeUnit.SECONDS);

    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(SqlCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    CompletionParameters parameters = parameters(project, "SELECT * FROM ");
    List<String> names = complete(contributor, parameters, "");
    assertTrue(names.containsAll(List.of("PUBLIC", "customers", "orders")), names.toString());
    assertFalse(names.contains("cname"), names.toString());
    assertEquals(List.of("customers"), complete(contributor, parameters, "CU"));
    // after JOIN: the table that a column of the joined one refers to (customer_id to customers.id), with the join's condition
    // (quoted: H2 folds a plain name to upper case, and INVOICES is no table)
    names = complete(contributor, parameters(project, "SELECT * FROM \"invoices\" JOIN "), "");
    assertTrue(names.stream().anyMatch(n -> n.startsWith("customers") && n.contains(" on ") && n.contains("customer_id")), names.toString());
    // a comparison's operand: the values of the other side's type (a boolean: TRUE and FALSE)
    names = complete(contributor, parameters(project, "SELECT * FROM invoices WHERE TRUE = "), "");
    assertTrue(names.containsAll(List.of("TRUE", "FALSE")), names.toString());
    // the columns of the FROM clause's table, after its alias and in the SELECT list; the alias and its column resolve
    names = complete(contributor, parameters(project, "SELECT c.", " FROM \"customers\" c"), "");
    assertTrue(names.contains("cname"), names.toString());
    assertEquals(List.of("cname"), complete(contributor, parameters(project, "SELECT cn", " FROM \"customers\" c"), "cn"));
    String text = "SELECT c.\"cname\" FROM \"customers\" c";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("r.sql", SqlLanguageDialect.getGenericDialect(), text);
    SqlReferenceExpression column = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf("cname")), SqlReferenceExpression.class);
    assertInstanceOf(SqlAsExpression.class, column.getQualifierExpression() instanceof SqlReferenceExpression q ? q.resolve() : null);
    assertNotNull(column.resolve());
  }

  private static CompletionParameters parameters(Project project, String before) {
    return parameters(project, before, "");
  }

  private static CompletionParameters parameters(Project project, String before, String after) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("q.sql", SqlLanguageDialect.getGenericDialect(), before + "IntellijIdeaRulezzz" + after);
    PsiElement position = file.findElementAt(before.length());
    return new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiFile getOriginalFile() { return file; }
    };
  }

  private static List<String> complete(CompletionContributor contributor, CompletionParameters parameters, String prefix) {
    CompletionResultSet result = new CompletionResultSet().withPrefixMatcher(prefix);
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }
}
