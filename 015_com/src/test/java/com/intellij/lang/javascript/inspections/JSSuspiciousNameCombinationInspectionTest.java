/*
 * Tests the suspicious-name-combination inspection, found in the registry through its base class,
 * so any registered subclass matches. Four declarations are processed, and only one message is
 * expected, naming the value's name and the target's name.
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

class JSSuspiciousNameCombinationInspectionTest {
  /** The job: a value moved between names of different word groups (x and height) is reported, one of the same group is not. */
  @Test
  void namesOfDifferentGroupsAreReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSSuspiciousNameCombinationInspectionBase.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // The expected single message names boxHeight against x. left = width, y = top and topX =
    // height are not reported, even though two of them mix two words.
    String text = "var x = boxHeight;\nvar left = width;\nvar y = top;\nvar topX = height;\n";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE, text);

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Only the description template is compared here, so this assertion does not check where the
    // problem is placed.
    assertEquals(List.of("'boxHeight' should probably not be assigned to 'x'"),
                 problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
  }
}
