/*
 * Checks the registered inspection that compares a JSDoc comment with its function's parameters.
 * The first test builds a function whose comment misses one parameter and names one that does not
 * exist. It applies just the first problem's fix, and re-running the inspection shows both
 * problems gone. The second test checks that the fix keeps a variadic tag for a function that
 * reads arguments.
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

class JSCommentMatchesSignatureInspectionTest {
  /** The job: a parameter the comment misses and a tag naming no parameter are reported; the fix puts the tag in its place and drops the stale one. */
  @Test
  void commentIsMatchedToSignature() throws Exception {
    // Loading must succeed first; any report with failures fails the test with that report's text.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSCommentMatchesSignatureInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The comment lists a, d, c while the signature has a, b, c, so b is undocumented and d names
    // no parameter.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "/**\n * @param a\n * @param d\n * @param c\n * @return {number}\n */\nfunction f(a, b, c) { return 1; }\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // The missing parameter is reported before the stale tag.
    assertEquals(List.of("Parameter 'b' is not described in the comment", "Parameter d is not in the signature"),
                 problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
    // Only the first problem's fix is applied: it writes @param b where @param d stood.
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    assertEquals("/**\n * @param a\n * @param b\n * @param c\n * @return {number}\n */\nfunction f(a, b, c) { return 1; }\n", file.getText());
    // An empty second run shows that one fix also removed the cause of the stale-tag problem.
    assertTrue(inspection.processFile(file, InspectionManager.getInstance(project)).isEmpty());
  }

  /** The fix keeps a tag of a variadic type that stands for the arguments the function reads. */
  @Test
  void theFixKeepsTheRestTag() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSCommentMatchesSignatureInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // rest names no parameter, but the function reads arguments and the tag's type is {...number},
    // while b has no tag.
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "/**\n * @param a\n * @param {...number} rest\n */\nfunction f(a, b) { return arguments.length; }\n");

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // The first problem is b's; its fix inserts the new tag before the rest tag and leaves the
    // rest tag in place.
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    assertEquals("/**\n * @param a\n * @param b\n * @param {...number} rest\n */\nfunction f(a, b) { return arguments.length; }\n",
                 file.getText());
  }
}
