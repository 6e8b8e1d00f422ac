/*
 * Checks the introduce-variable intention with a real editor. It is not offered on an expression
 * inside a call's arguments; with the caret in a returned expression, it moves the whole
 * expression into a new let variable placed before that statement. The editor is made over the
 * parsed file's document so the intention can read the caret.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSIntroduceVariableIntentionTest {
  /** The job: with the caret in an expression, the outermost side-effect-free expression around it goes into a variable;
   *  not offered inside a call's arguments. */
  @Test
  void introducesVariableAtCaret() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSIntroduceVariableIntention intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSIntroduceVariableIntention.class::isInstance).map(JSIntroduceVariableIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    String text = "function f(a) {\n  g(a + 1);\n  return a * 2 + 1;\n}\n";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, text);
    // The editor is created on the file's own document, so caret offsets match positions in text.
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    // Checked before the caret is moved; a + 1 is an argument of g, so nothing is offered there.
    assertFalse(intention.isAvailable(project, editor, file.findElementAt(text.indexOf("a + 1"))));
    PsiElement element = file.findElementAt(text.indexOf("a * 2"));
    // The caret goes to the same offset as element, the a of a * 2.
    editor.getCaretModel().moveToOffset(text.indexOf("a * 2"));
    assertTrue(intention.isAvailable(project, editor, element));
    intention.invoke(project, editor, element);
    // The whole a * 2 + 1 is extracted, not just a * 2; the variable is named number, and the
    // return now uses it.
    assertEquals("function f(a) {\n  g(a + 1);\n  let number = a * 2 + 1;\n  return number;\n}\n", file.getText());
  }
}
