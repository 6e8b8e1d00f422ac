/*
 * Tests that the octal-integer inspection reports a leading-zero literal in ECMAScript 6 code, and
 * that its fix rewrites the literal with the 0o prefix. The file is made from text, processed
 * once, and fixed through the first problem's first fix. It is then processed again to show that
 * the rewritten literal is not reported.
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

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSOctalIntegerInspectionTest {
  /** The job: a literal with a leading zero is reported in ECMAScript 6 code, and the fix writes it with 0o. */
  @Test
  void leadingZeroOctalIsReportedAndFixed() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSOctalIntegerInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
                                                                         "let mode = 017, size = 10, zero = 0, ratio = 0.5;\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("017: Octal integer literals with a leading zero are not allowed in ECMAScript 6"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    LocalQuickFix fix = problems.get(0).getFixes()[0];
    fix.applyFix(project, problems.get(0));
    // The digits stay the same, so 017 and 0o17 have the same value, fifteen; the rest of the line
    // is unchanged.
    assertEquals("let mode = 0o17, size = 10, zero = 0, ratio = 0.5;\n", file.getText());
    // A second run over the edited tree finds nothing, so the fix really removes the cause of the
    // problem.
    assertTrue(inspection.processFile(file, InspectionManager.getInstance(project)).isEmpty());
  }
}
