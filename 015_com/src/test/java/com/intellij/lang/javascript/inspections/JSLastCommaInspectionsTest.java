/*
 * Tests the two trailing-comma inspections, one for object literals and one for array literals, on
 * files in the JavaScript 1.8 dialect, where such a comma is reported. Each test takes its
 * inspection from the registry by class and runs it over a file made from text. It then applies
 * the fixes of the reported problems and compares the whole file text afterwards. The language
 * passed when the file is created decides whether the comma counts as a problem at all.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSLastCommaInspectionsTest {
  /** The job: a comma after an object literal's last property is reported where the dialect forbids it, and the fix drops it. */
  @Test
  void lastCommaIsReportedAndRemoved() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSLastCommaInObjectLiteralInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFileFactory factory = PsiFileFactory.getInstance(project);
    // The dialect is given as JavaScript 1.8 rather than JavascriptLanguage.INSTANCE, because the
    // dialect decides whether the comma is reported.
    PsiFile file = factory.createFileFromText("a.js", JavaScriptSupportLoader.JAVASCRIPT_1_8, "o = {a: 1, b: 2, };\np = {c: 3};\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // The problem sits on the comma token itself, so its text is just ","; p = {c: 3} has no
    // trailing comma and adds nothing.
    assertEquals(List.of(","), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // The fix removes only the comma. The space before the closing brace stays, giving "b: 2 }".
    assertEquals("o = {a: 1, b: 2 };\np = {c: 3};\n", file.getText());

    // The same kind of literal is created with JavascriptLanguage.INSTANCE. The empty result below
    // shows that this language allows the trailing comma.
    PsiFile es6 = factory.createFileFromText("b.js", JavascriptLanguage.INSTANCE, "o = {a: 1, };\n");
    assertTrue(inspection.processFile(es6, InspectionManager.getInstance(project)).isEmpty());
  }

  /** The job: a comma after an array literal's last element is reported; the fix of {@code [1,,]} fills the hole and drops the comma. */
  @Test
  void lastCommaInArrayIsReportedAndRemoved() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSLastCommaInArrayLiteralInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // There are three arrays: a plain trailing comma, a hole followed by a trailing comma, and a
    // literal under unary minus.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavaScriptSupportLoader.JAVASCRIPT_1_8,
                                                                          "a = [1, 2, ];\nb = [1,,];\nc = -[1, ];\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Exactly two problems are reported. The final text below leaves c = -[1, ] untouched, so the
    // two are a and b.
    assertEquals(2, problems.size());
    // The fixes are applied in reverse document order, b before a. [1,,] becomes [1,undefined]:
    // the hole is filled and the trailing comma dropped.
    problems.get(1).getFixes()[0].applyFix(project, problems.get(1));
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    assertEquals("a = [1, 2 ];\nb = [1,undefined];\nc = -[1, ];\n", file.getText());
  }
}
