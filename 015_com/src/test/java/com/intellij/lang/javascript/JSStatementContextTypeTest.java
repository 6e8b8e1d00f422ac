package com.intellij.lang.javascript;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSStatementContextTypeTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static boolean inStatement(String text, int offset) {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    return JSStatementContextType.isInContext(file.findElementAt(offset));
  }

  /** The job: the registered statement context holds a plain name standing as a statement, not a qualified one. */
  @Test
  void nameAsStatement() {
    assertTrue(host.Registry.extensions("com.intellij.codeInsight.template.TemplateContextType").stream()
                 .anyMatch(JSStatementContextType.class::isInstance));
    assertTrue(inStatement("foo;", 0));
    assertFalse(inStatement("a.foo;", 2));
    assertFalse(inStatement("f(foo);", 2));
  }

  /** A name typed as "a-b" is a statement; with spaces around the minus it is no name. */
  @Test
  void minusSeparatedName() {
    assertTrue(inStatement("a-b;", 2));
    assertTrue(inStatement("a-b-c;", 4));
    assertFalse(inStatement("a - b;", 4));
  }
}
