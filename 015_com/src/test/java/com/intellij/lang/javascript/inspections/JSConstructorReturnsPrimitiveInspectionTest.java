/*
 * Checks that the registered inspection reports a primitive returned by a constructor. The test
 * applies the fix, which prepends a documentation comment with the return type. A second run then
 * reports nothing.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSConstructorReturnsPrimitiveInspectionTest {
  /** The job: a constructor's return of a primitive is reported (not a nested function's, nor one with a declared return type),
   *  and the fix documents the return type. */
  @Test
  void primitiveReturnOfConstructorIsReportedAndDocumented() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSConstructorReturnsPrimitiveInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // Only Point's return 1 should be reported. The nested function's return 2, size's return 1
    // and Size's return 3 are not, and Size already declares @return {number}.
    String code = "function Point(x) { this.x = x; var f = function () { return 2; }; return 1; }\n" +
                  "function size() { return 1; }\n/** @return {number} */\nfunction Size() { return 3; }\n";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, code);

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // The problem's element is the return statement.
    assertEquals(List.of("return 1;"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    assertEquals("Add '@return {number}' to the documentation comment", problems.get(0).getFixes()[0].getFamilyName());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // The new comment goes in front of Point, which is the start of the file, so the expected text
    // is the comment followed by the unchanged code.
    assertEquals("/**\n * @return {number}\n */\n" + code, file.getText());
    // Once documented, the same return is no longer reported.
    assertTrue(inspection.processFile(file, InspectionManager.getInstance(project)).isEmpty());
  }
}
