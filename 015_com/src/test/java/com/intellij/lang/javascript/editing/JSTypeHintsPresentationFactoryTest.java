package com.intellij.lang.javascript.editing;

import com.intellij.codeInsight.hints.presentation.PresentationFactory;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSTypeHintsPresentationFactoryTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The hint text of the declared type of the variable of a TypeScript file, parts nested deeper than the level folded. */
  private static String hint(String text, int foldingLevel) {
    PsiFile file = PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT, text);
    return new JSTypeHintsPresentationFactory(new PresentationFactory(), foldingLevel)
      .typeHintWithColon(PsiTreeUtil.findChildOfType(file, JSVariable.class).getJSType()).toString();
  }

  /** The job: a declared type's hint, after a colon. */
  @Test
  void typeHint() {
    assertEquals(": string[] | number", hint("let x: string[] | number;", 0));
  }

  /** Type arguments nested deeper than the folding level start folded; a long tuple of one type is counted. */
  @Test
  void foldingAndTuples() {
    assertEquals(": Box<Box<...>>", hint("class Box<T> {}\nlet x: Box<Box<number>>;", 0));
    assertEquals(": Box<Box<number>>", hint("class Box<T> {}\nlet x: Box<Box<number>>;", 1));
    assertEquals(": [string x6]", hint("let x: [string, string, string, string, string, string];", 1));
  }
}
