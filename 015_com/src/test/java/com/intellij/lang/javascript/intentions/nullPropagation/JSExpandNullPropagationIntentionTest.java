/*
 * Checks the expand-null-propagation intention on a parsed JavaScript file: it is not offered on a
 * plain property access, and on an optional chain followed by ?? it rewrites both into one
 * conditional expression.
 */
package com.intellij.lang.javascript.intentions.nullPropagation;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSExpandNullPropagationIntentionTest {
  /** The job: an optional chain with `??` becomes a conditional that tests each link; a plain property access offers nothing. */
  @Test
  void optionalChainWithDefaultIsExpanded() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSExpandNullPropagationIntention intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSExpandNullPropagationIntention.class::isInstance).map(JSExpandNullPropagationIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // v reads a.b.c through optional access on a, with d as the default; w is a plain access.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, "let v = a?.b.c ?? d;\nlet w = e.f;\n");
    assertFalse(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("f;"))));

    assertTrue(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("b."))));
    // The action's text names both parts that get rewritten, the chain and the ?? operator.
    assertEquals("Expand the optional chain and '??'", intention.getText());
    intention.invoke(project, null, file.findElementAt(file.getText().indexOf("b.")));
    // a is tested for truth before a.b.c is read, then a.b.c is compared with != null, which also
    // catches undefined; d becomes the else branch.
    assertEquals("let v = a && a.b.c != null ? a.b.c : d;\nlet w = e.f;\n", file.getText());
  }
}
