/*
 * Checks that the registered inspection reports & and | only where a boolean is expected. It then
 * applies each problem's first fix and checks the text: the reported operators become && and ||,
 * and every other line is left as it was.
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

class JSBitwiseOperatorUsageInspectionTest {
  /**
   * The job: {@code &} or {@code |} where a boolean is expected (the condition of an if or a loop, the operand of {@code !}) is reported,
   * not between numbers nor where no boolean is expected; the fix writes {@code &&} or {@code ||}.
   */
  @Test
  void bitwiseOperatorInAConditionIsReportedAndFixed() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSBitwiseOperatorUsageInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // Reported: if (a & b), !(c | d), while (e | g) and the for condition h & i. Not reported: y =
    // 1 & 2, which is a plain assignment, and if (3 & 1), which sits between numbers.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(
      "a.js", JavascriptLanguage.INSTANCE,
      "if (a & b) f();\nx = !(c | d);\ny = 1 & 2;\nif (3 & 1) f();\nwhile (e | g) f();\nfor (; h & i; ) f();\n");
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Each problem's element is the operator token itself, listed in source order.
    assertEquals(List.of("&", "|", "|", "&"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    // The fix's family name follows the operator: & gives '&&' and | gives '||'.
    assertEquals(List.of("Replace with '&&'", "Replace with '||'", "Replace with '||'", "Replace with '&&'"),
                 problems.stream().map(p -> p.getFixes()[0].getFamilyName()).toList());
    for (ProblemDescriptor problem : problems) problem.getFixes()[0].applyFix(project, problem);
    // The third and fourth lines stay as they were because no problem covered them.
    assertEquals("if (a && b) f();\nx = !(c || d);\ny = 1 & 2;\nif (3 & 1) f();\nwhile (e || g) f();\nfor (; h && i; ) f();\n",
                 file.getText());
  }
}
