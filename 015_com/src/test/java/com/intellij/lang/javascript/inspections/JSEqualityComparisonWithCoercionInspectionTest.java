/*
 * Tests the equality-with-coercion inspection on plain JavaScript: which comparisons it reports
 * and what its fix writes. Each test loads the host and takes the JavaScript variant of the
 * inspection from the registry. It then builds a file from text and runs processFile over it.
 * Problems are compared as whole rendered lists, so any extra report fails the equality as well as
 * a missing one.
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

class JSEqualityComparisonWithCoercionInspectionTest {
  /** The job: '==' is reported (not against null, nor typeof against a string), and the fix writes '==='. */
  @Test
  void comparisonWithCoercionIsReportedAndFixed() throws Exception {
    // A failed plugin load stops the test here, with the report's text as the message.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The TypeScript subclass is also an instance of the inspection class. Without the second
    // filter, findFirst could return it, depending on registration order.
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSEqualityComparisonWithCoercionInspection.class::isInstance)
      .filter(i -> !(i instanceof JSEqualityComparisonWithCoercionInspection.TSInspection))
      .map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // There are three comparisons: one that should be reported, and the two exceptions, a
    // comparison against null and typeof against a quoted string.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "if (count == limit) stop();\nif (value != null) use(value);\nif (typeof value == \"string\") use(value);\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Each problem is rendered as the element's text, a colon and the description. A single entry
    // is expected, so the null line and the typeof line must add nothing.
    assertEquals(List.of("count == limit: Comparison with coercion of the operands' types"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    assertEquals("Replace with '==='", problems.get(0).getFixes()[0].getName());
    // The fix edits the file in place. Only the first operator changes: '!=' against null and the
    // typeof comparison keep their text, as the next assertion spells out.
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    assertEquals("if (count === limit) stop();\nif (value != null) use(value);\nif (typeof value == \"string\") use(value);\n",
                 file.getText());
  }

  /** typeof against a template string without substitutions is a comparison with a string, as against a quoted one. */
  @Test
  void typeofAgainstAPlainTemplateStringIsNotReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSEqualityComparisonWithCoercionInspection.class::isInstance)
      .filter(i -> !(i instanceof JSEqualityComparisonWithCoercionInspection.TSInspection))
      .map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "if (typeof value == `string`) use(value);\nif (typeof value == `${kind}`) use(value);\n");
    // The expected list holds only the comparison with the substitution. A report on the plain
    // template would add a second element and fail.
    assertEquals(List.of("typeof value == `${kind}`"),
                 inspection.processFile(file, InspectionManager.getInstance(project)).stream().map(p -> p.getPsiElement().getText()).toList());
  }
}
