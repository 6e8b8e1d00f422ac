/*
 * Renames a table alias in a parsed generic query and checks both the identifier returned by
 * setName and the text of the whole file.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A table alias renamed: the new name is read by the registered generic parser as a reference fragment. */
class SqlIdentifierRenameTest {
  @Test
  void aliasRenamed() throws Exception {
    Launcher.load();
    String text = "SELECT c.name FROM customer c";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", SqlLanguageDialect.getGenericDialect(), text);
    // The last character of the text is the alias c after customer, so its parent identifier is
    // the alias.
    SqlIdentifier alias = PsiTreeUtil.getParentOfType(file.findElementAt(text.length() - 1), SqlIdentifier.class);
    assertNotNull(alias);
    SqlIdentifier renamed = alias.setName("d");
    assertEquals("d", renamed.getText());
    // Only the alias changes: the qualifier c in c.name keeps its old text.
    assertEquals("SELECT c.name FROM customer d", file.getText());
  }
}
