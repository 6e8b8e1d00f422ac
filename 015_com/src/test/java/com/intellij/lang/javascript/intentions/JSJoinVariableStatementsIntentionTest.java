/*
 * Checks the join-variable-statements intention on a parsed JavaScript file: it is not offered on
 * the const statement at the end, and at the second let statement it joins the whole run of let
 * statements into one.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSJoinVariableStatementsIntentionTest {
  /** The job: a run of statements of one keyword becomes one statement, a statement's own comment moving with its variable; another keyword ends the run. */
  @Test
  void statementsAreJoined() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSJoinVariableStatementsIntention intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSJoinVariableStatementsIntention.class::isInstance).map(JSJoinVariableStatementsIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
                                                                         "let a = 1;\n/* b */\nlet b = a, c;\nlet d;\nconst e = 2;\n");
    PsiElement last = file.findElementAt(file.getText().indexOf("e ="));
    // const e follows only let statements, which use another keyword, so there is nothing to join
    // it with.
    assertFalse(intention.isAvailable(project, null, last));

    PsiElement second = file.findElementAt(file.getText().indexOf("b ="));
    assertTrue(intention.isAvailable(project, null, second));
    // The editor wraps a separate document holding a copy of the text; the assertion below reads
    // the edits from the file itself.
    intention.invoke(project, EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(file.getText()), project), second);
    // All three let statements become one in the order a, b, c, d, the comment moves before the
    // joined statement, and the const line is left as it was.
    assertEquals("/* b */\nlet a = 1, b = a, c, d;\nconst e = 2;\n", file.getText());
  }
}
