/*
 * Creates a project in a temporary folder, writes reports/totals.sql to disk and finds it through
 * the local file system. The SQL substitutor is picked from the registered extensions by class and
 * by the language it is registered for. It is then asked for the file's language twice: before the
 * folder has a dialect mapping, and after the folder is mapped to SQL92 in the project.
 */
package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SqlLanguageSubstitutorTest {
  /** The job: the registered SQL substitutor gives a file the dialect its folder is mapped to in the project, and the
   *  default (generic) dialect while nothing is mapped. */
  @Test
  void sqlFileGetsTheDialectItsFolderIsMappedTo(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    Path sql = Files.createDirectories(dir.resolve("reports")).resolve("totals.sql");
    Files.writeString(sql, "select a, b from t where x = 1");
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(sql);

    // Both conditions must hold: the extension is an SqlLanguageSubstitutor and it is registered
    // for the language "SQL".
    LanguageSubstitutor substitutor = Registry.<Object>extensions("com.intellij.lang.substitutor").stream()
      .filter(o -> o instanceof SqlLanguageSubstitutor && "SQL".equals(Registry.language(o)))
      .map(LanguageSubstitutor.class::cast).findFirst().orElseThrow();

    // With no mapping, the generic dialect's own instance comes back, which assertSame checks by
    // identity.
    assertSame(SqlLanguageDialect.getGenericDialect(), substitutor.getLanguage(file, project));
    Language sql92 = Language.findLanguageByID("SQL92");
    // The mapping is set on the parent folder, not on the file, and the file still gets SQL92
    // through it.
    SqlDialectMappings.getInstance(project).setMapping(file.getParent(), (SqlLanguageDialect)sql92);
    assertSame(sql92, substitutor.getLanguage(file, project));
  }
}
