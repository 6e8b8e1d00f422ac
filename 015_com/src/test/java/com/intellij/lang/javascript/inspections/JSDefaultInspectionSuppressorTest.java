package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSDefaultInspectionSuppressorTest {
  /** The job: a "noinspection" comment before a statement suppresses the named inspection there; the statement fix writes one. */
  @Test
  void noInspectionCommentsSuppress() throws Exception {
    // Every report from loading the host must have an empty failed list. The report's own text is
    // the assertion message, so a plugin that fails to load shows up here, not as a bare exception
    // from a lookup below.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The suppressor is picked by type from everything registered at that extension point. If it
    // is not registered, orElseThrow fails the test at this point.
    InspectionSuppressor suppressor = host.Registry.<Object>extensions("com.intellij.lang.inspectionSuppressor").stream()
      .filter(JSDefaultInspectionSuppressor.class::isInstance).map(InspectionSuppressor.class::cast).findFirst().orElseThrow();
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSOctalIntegerInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("a.js", JavascriptLanguage.INSTANCE,
      "//noinspection JSOctalInteger\nlet a = 010;\nlet b = 011;\n");
    // Both 010 and 011 are leading-zero literals, so two problems come back in document order, and
    // the first one belongs to the statement under the comment.
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    // Mapping each problem to its suppression flag gives [true, false], because only the first
    // statement has the comment above it.
    assertEquals(List.of(true, false), problems.stream().map(p -> suppressor.isSuppressedFor(p.getPsiElement(), "JSOctalInteger")).toList());
    // Suppression is matched by inspection id: the same element is not suppressed for a different
    // id.
    assertFalse(suppressor.isSuppressedFor(problems.get(0).getPsiElement(), "JSBitwiseOperatorUsage"));
    SuppressQuickFix[] fixes = suppressor.getSuppressActions(problems.get(1).getPsiElement(), "JSOctalInteger");
    // Only the first action is applied. It puts a comment line of its own before the second
    // statement, which is exactly the text expected below.
    fixes[0].applyFix(project, problems.get(1));
    assertEquals("//noinspection JSOctalInteger\nlet a = 010;\n//noinspection JSOctalInteger\nlet b = 011;\n", file.getText());
    // The element was fetched before the edit, and it now answers true because the new comment
    // sits above its statement.
    assertTrue(suppressor.isSuppressedFor(problems.get(1).getPsiElement(), "JSOctalInteger"));
  }
}
