/*
 * Checks that the registered parameter-inferring intention, invoked with no editor at a parameter
 * of a TypeScript function, adds types to its untyped parameters from the arguments of its call.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JSInferParametersIntentionTest {
  /** The job: the registered intention types a TypeScript function's untyped parameters from the arguments of its calls (unformatted: no JavaScript formatting model is built). */
  @Test
  void infersParameterTypesFromCalls() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSInferParametersIntention intention = host.Registry.<Object>extensions("com.intellij.intentionAction").stream()
      .filter(JSInferParametersIntention.class::isInstance).map(JSInferParametersIntention.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The only call passes a number literal and a string literal.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.ts", JavaScriptSupportLoader.TYPESCRIPT,
      "function f(a, b) {}\nf(1, \"x\");\n");
    // The offset of the text a followed by a comma puts the element on parameter a.
    var element = file.findElementAt(file.getText().indexOf("a,"));
    assertTrue(intention.isAvailable(project, null, element));
    intention.invoke(project, null, element);
    // Both parameters get types although the element is on a alone; the types are written with no
    // space after the colon.
    assertEquals("function f(a:number, b:string) {}\nf(1, \"x\");\n", file.getText());
  }
}
