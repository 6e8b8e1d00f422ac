/*
 * Checks the registered inspection for holes in array literals and both of its fixes. One file
 * checks the report, the fix list and the insert fix, and shows that a destructuring target is
 * left alone. A second, separate file checks the remove fix, so each fix starts from unchanged
 * text.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSConsecutiveCommasInArrayLiteralInspectionTest {
  /**
   * Loads the host, asserting that no report has failures, and returns the first registered
   * inspection of this type; it fails if none exists.
   */
  private static LocalInspectionTool inspection() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    return host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSConsecutiveCommasInArrayLiteralInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
  }

  /**
   * Builds an in-memory a.js file from the given text.
   */
  private static PsiFile file(String text) {
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);
  }

  /** The job: a hole in an array literal is reported (not in a destructuring target), and the fixes fill it or drop it. */
  @Test
  void holesAreReportedAndFixed() throws Exception {
    LocalInspectionTool inspection = inspection();
    Project project = host.Registry.project();
    // Only the first statement should be reported; [x, , y] is the target of an assignment.
    PsiFile file = file("a = [1, , 2];\n[x, , y] = list;\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // The problem sits on the whole array literal, not on the commas.
    assertEquals(List.of("[1, , 2]: Consecutive commas in array literal"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    LocalQuickFix[] fixes = problems.get(0).getFixes();
    // The fix order matters below: index 0 removes the comma and index 1 inserts undefined.
    assertEquals(List.of("Remove unneeded comma", "Insert 'undefined'"), Arrays.stream(fixes).map(LocalQuickFix::getFamilyName).toList());

    fixes[1].applyFix(project, problems.get(0));
    assertEquals("a = [1, undefined, 2];\n[x, , y] = list;\n", file.getText());
    assertTrue(inspection.processFile(file, InspectionManager.getInstance(project)).isEmpty());

    // "[1,, 2]" has no space between the commas, so removing one leaves "[1, 2]".
    PsiFile other = file("b = [1,, 2];\n");
    ProblemDescriptor problem = inspection.processFile(other, InspectionManager.getInstance(project)).get(0);
    problem.getFixes()[0].applyFix(project, problem);
    assertEquals("b = [1, 2];\n", other.getText());
  }
}
