/*
 * Runs the JavaScript introduce-variable refactoring the way the editor does. The code builds an
 * in-memory ES6 file, opens an editor on its document, selects one occurrence of a given text, and
 * invokes the handler of the registered JavaScript refactoring support provider. It returns the
 * file's text in every case, so a refused refactoring shows up as the unchanged input.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSIntroduceVariableTest {
  @BeforeAll
  static void load() throws Exception {
    // This runs once for the class; every report from the host must be free of failures.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * occurrence counts from zero: 0 selects the first match of selected in text.
   */
  private static String introduce(String text, String selected, int occurrence) {
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    int start = -1;
    // start begins at -1 so that the first search starts at offset 0, and each later pass searches
    // just past the previous match. For "a * 2" in the first test, one pass skips "f(a)" and stops
    // in the return statement.
    for (int i = 0; i <= occurrence; i++) start = text.indexOf(selected, start + 1);
    editor.getSelectionModel().setSelection(start, start + selected.length());
    // The first registered extension that is the JavaScript provider is taken; orElseThrow fails
    // the test if none is registered.
    RefactoringSupportProvider provider = host.Registry.<Object>extensions("com.intellij.lang.refactoringSupport").stream()
      .filter(JSRefactoringSupportProvider.class::isInstance).map(RefactoringSupportProvider.class::cast).findFirst().orElseThrow();
    provider.getIntroduceVariableHandler().invoke(project, editor, file, null);
    // The file's text, not the editor's, is returned: the handler edits the document behind both.
    return file.getText();
  }

  /** The job: the registered handler declares a variable before the statement and puts it where the expression was. */
  @Test
  void introducesVariable() {
    // The handler replaces the selected expression with a variable declared by a let on the line
    // before the return.
    assertEquals("function f(a) {\n  let number = a * 2;\n  return number + 1;\n}\n",
                 introduce("function f(a) {\n  return a * 2 + 1;\n}\n", "a * 2", 0));
  }

  /** A selected part that binds more loosely than the operator beside it is refused: the file stays as it was. */
  @Test
  void refusesPartThatChangesEvaluationOrder() {
    String text = "let x = a * 2 + 1;\n";
    // "let x = a * 2 + 1" parses as (a * 2) + 1, so "2 + 1" is not a node of its own and the text
    // must stay unchanged.
    assertEquals(text, introduce(text, "2 + 1", 0));
  }
}
