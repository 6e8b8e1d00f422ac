/*
 * Checks the var-to-let/const inspection on a parsed file: it must report every var declaration,
 * and applying the first action of each report must turn the declaration into const or let, or
 * leave it as it is.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ES6ConvertVarToLetConstInspectionTest {
  /** The job: each var is reported; the batch fix makes const of one never written again, let of one written, and leaves one used outside its block. */
  @Test
  void varBecomesLetOrConst() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Matches on the exact class rather than instanceof, so a subclass registered under the same
    // extension point is not picked.
    ES6ConvertVarToLetConstInspection inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(o -> o.getClass() == ES6ConvertVarToLetConstInspection.class).map(ES6ConvertVarToLetConstInspection.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "var a = 1;\nvar b = 2; b = 3;\nfunction f(x) { if (x) { var c = 1; } return c; }\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // All three declarations are reported, including c, which its action then leaves unchanged.
    assertEquals(3, problems.size());
    // Actions are applied in report order, each one editing the same file.
    for (ProblemDescriptor problem : problems) problem.getFixes()[0].applyFix(project, problem);
    assertEquals("const a = 1;\nlet b = 2; b = 3;\nfunction f(x) { if (x) { var c = 1; } return c; }\n", file.getText());
  }
}
