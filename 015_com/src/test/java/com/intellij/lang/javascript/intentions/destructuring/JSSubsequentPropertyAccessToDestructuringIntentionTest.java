/*
 * Checks the destructuring intention on consecutive let statements: it is not offered on a
 * declaration that reads no property, and at a declaration reading a property of foo it merges the
 * declarations of foo's properties into one destructuring let.
 */
package com.intellij.lang.javascript.intentions.destructuring;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSSubsequentPropertyAccessToDestructuringIntentionTest {
  /** The job: consecutive declarations of parts of one object (one with a default) become one destructuring declaration. */
  @Test
  void propertyAccessesBecomeOneDestructuring() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSSubsequentPropertyAccessToDestructuringIntention intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSSubsequentPropertyAccessToDestructuringIntention.class::isInstance)
      .map(JSSubsequentPropertyAccessToDestructuringIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // x reads no property, a and c read properties of foo, with c taking a default through an
    // undefined test, and d reads from bar.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "let x = 0;\nlet a = foo.a;\nlet c = foo.b === undefined ? 1 : foo.b;\nlet d = bar.d;\n");
    // x = 0 reads no property, so nothing is offered.
    assertFalse(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("x ="))));
    assertTrue(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("c ="))));
    intention.invoke(project, null, file.findElementAt(file.getText().indexOf("c =")));
    // a and c merge: c's default 1 moves into the pattern as b: c = 1, because the property b is
    // bound to the name c; the bar line stays since it reads another object.
    assertEquals("let x = 0;\nlet {a,b: c = 1} = foo;\nlet d = bar.d;\n", file.getText());
  }
}
