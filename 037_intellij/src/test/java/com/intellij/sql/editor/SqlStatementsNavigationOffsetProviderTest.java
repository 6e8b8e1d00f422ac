/*
 * Finds the provider registered for the method-navigation extension point and checks that it gives
 * the start offset of each SQL statement in a generic-dialect file.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.navigation.MethodNavigationOffsetProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

/** The registered provider gives the start of each statement of an SQL file, for moving the caret between them. */
class SqlStatementsNavigationOffsetProviderTest {
  @Test
  void offsetsOfTheStatements() throws Exception {
    Launcher.load();
    // The first registered extension that is a SqlStatementsNavigationOffsetProvider is used, and
    // orElseThrow fails the test if none is registered.
    MethodNavigationOffsetProvider provider = Registry.<Object>extensions("com.intellij.methodNavigationOffsetProvider").stream()
      .filter(SqlStatementsNavigationOffsetProvider.class::isInstance).map(MethodNavigationOffsetProvider.class::cast).findFirst().orElseThrow();
    String text = "SELECT a FROM t;\n  SELECT b FROM u WHERE b = 1;";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", SqlLanguageDialect.getGenericDialect(), text);
    // Offsets are where statement text starts, not line starts: the second SELECT is at 19, after
    // the 16-character first statement, the newline and two spaces.
    assertArrayEquals(new int[]{0, text.indexOf("SELECT b")}, provider.getMethodNavigationOffsets(file, 0));
  }
}
