/*
 * Checks the split-declaration intention on a parsed JavaScript file: a let statement declaring
 * one variable offers nothing, and one declaring two becomes two let statements.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSSplitDeclarationIntentionTest {
  /** The job: a declaration of several variables becomes one statement a variable, with its keyword; one of one is left alone. */
  @Test
  void declarationIsSplit() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSSplitDeclarationIntention intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSSplitDeclarationIntention.class::isInstance).map(JSSplitDeclarationIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The first statement declares a and b; the second declares only c.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, "let a = 1, b = a;\nlet c = 2;\n");
    PsiElement second = file.findElementAt(file.getText().indexOf("c ="));
    // c is the only variable of its statement, so there is nothing to split.
    assertFalse(intention.isAvailable(project, null, second));

    PsiElement first = file.findElementAt(file.getText().indexOf("b ="));
    assertTrue(intention.isAvailable(project, null, first));
    // The element is at b, yet the whole first statement is split.
    intention.invoke(project, null, first);
    // The new statements follow each other with no line break, and a is still declared before b =
    // a reads it.
    assertEquals("let a = 1;let b = a;\nlet c = 2;\n", file.getText());
  }
}
