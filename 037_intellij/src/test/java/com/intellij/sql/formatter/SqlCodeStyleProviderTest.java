/*
 * Checks that the registered SQL code style provider picks settings by the data source attached to
 * a file. The test creates a project in a JUnit temporary folder and registers one local data
 * source that names a code style scheme. It then asks the provider for a generic-dialect file's
 * settings twice: once with no data source on the file, and once after the data source element is
 * attached under the data-source user-data key. The data source is added before the try block and
 * removed in its finally block, so an assertion failure still takes it out of the manager.
 */
package com.intellij.sql.formatter;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSchemes;
import com.intellij.psi.codeStyle.FileCodeStyleProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.database.DatabaseDataKeys.DATA_SOURCE_KEY;
import static org.junit.jupiter.api.Assertions.*;

class SqlCodeStyleProviderTest {
  /** The job: the registered provider gives SQL text the code style scheme its data source names, and leaves text
   *  with no data source to the project's settings. */
  @Test
  void sqlTextGetsItsDataSourcesScheme(@TempDir Path dir) throws Exception {
    // Platform services are loaded before any of them is used; the load reports are ignored here,
    // unlike the tests that assert each report has no failures.
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("orders");
    // "Default" is the scheme name the final assertion looks up, so the two strings must match.
    dataSource.setCodeStyleName("Default");
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    try {
      // The data source is looked up again through the facade by its unique id, which gives the
      // element form that is later attached to the file.
      DbDataSource element = DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());

      PsiFile file = PsiFileFactory.getInstance(project)
        .createFileFromText("totals.sql", SqlLanguageDialect.getGenericDialect(), "select a,b from t where x=1");
      // This takes the first registered file code style provider that is an SqlCodeStyleProvider;
      // orElseThrow fails the test if none is registered.
      FileCodeStyleProvider provider = Registry.<Object>extensions("com.intellij.fileCodeStyleProvider").stream()
        .filter(SqlCodeStyleProvider.class::isInstance).map(FileCodeStyleProvider.class::cast).findFirst().orElseThrow();

      // With no data source on the file yet, the provider returns null, which leaves the file to
      // the project's settings.
      assertNull(provider.getSettings(file));
      file.putUserData(DATA_SOURCE_KEY, element);
      // assertSame checks identity: the provider must hand back the scheme's own settings object,
      // not an equal copy.
      assertSame(CodeStyleSchemes.getInstance().findSchemeByName("Default").getCodeStyleSettings(), provider.getSettings(file));
    } finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource); // the manager is shared by the tests
    }
  }
}
