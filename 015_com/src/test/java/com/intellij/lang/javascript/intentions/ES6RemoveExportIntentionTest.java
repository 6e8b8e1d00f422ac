/*
 * Checks the remove-export intention on an ES6 file. It must not be offered inside a function
 * body; at the default keyword and at an exported function it must be offered and strip the
 * export. Elements are found by the offset of a text snippet, and no editor is passed.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ES6RemoveExportIntentionTest {
  /** The job: a default export of a declaration and an exported declaration lose their export; one in a function body is not offered. */
  @Test
  void exportIsRemoved() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    ES6RemoveExportIntention intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(ES6RemoveExportIntention.class::isInstance).map(ES6RemoveExportIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "export default function f() { return 1; }\nexport function g() {}\n");
    // The return sits inside f's body, not on the export itself, so nothing is offered.
    assertFalse(intention.isAvailable(project, null, file.findElementAt(file.getText().indexOf("return"))));
    // Each offset is looked up in the current text after the previous edit, since removing the
    // first export shifts the second.
    for (String at : new String[]{"default", "export function g"}) {
      var element = file.findElementAt(file.getText().indexOf(at));
      assertTrue(intention.isAvailable(project, null, element), at);
      intention.invoke(project, null, element);
    }
    // For the default export both export and default are removed, leaving a plain function
    // declaration.
    assertEquals("function f() { return 1; }\nfunction g() {}\n", file.getText());
  }
}
