/*
 * Checks that the registered inspection reports comparisons with NaN whose result is fixed, and
 * that their fixes call isNaN. The fixes are applied from last to first, and the document is
 * committed before the text is read. A second run of the inspection then confirms nothing is left
 * to report.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSComparisonWithNaNInspectionTest {
  /** The job: the registered inspection reports comparisons with NaN in a JavaScript file, and its fix calls isNaN instead. */
  @Test
  void comparisonWithNaNIsReportedAndItsFixCallsIsNaN() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSComparisonWithNaNInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // x === NaN is always false and NaN != a + b always true; y < NaN and z == n are not reported.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
                                                                          "ok = x === NaN || NaN != a + b || y < NaN || z == n;\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // The element is the whole comparison, and the message states its constant result.
    assertEquals(List.of("x === NaN: Comparison with NaN is always false", "NaN != a + b: Comparison with NaN is always true"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    // The != comparison's fix negates the call, hence !isNaN().
    assertEquals("Replace with !isNaN()", problems.get(1).getFixes()[0].getFamilyName());

    // the later problem first, so that the earlier one's offsets still hold
    for (int i = problems.size() - 1; i >= 0; i--) problems.get(i).getFixes()[0].applyFix(project, problems.get(i));
    // Committing the document brings the PSI in line with any pending document changes, so getText
    // shows the fixes' result.
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    PsiDocumentManager.getInstance(project).commitDocument(document);
    // Each NaN operand is dropped and the other operand becomes the isNaN argument, so a + b keeps
    // no extra parentheses.
    assertEquals("ok = isNaN(x) || !isNaN(a + b) || y < NaN || z == n;\n", file.getText());
    assertTrue(inspection.processFile(file, InspectionManager.getInstance(project)).isEmpty());
  }
}
