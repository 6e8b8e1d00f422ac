/*
 * Runs the registered duplicate-union inspection over three declarations and checks that each
 * repeated member of a union is reported at every place it occurs. Applying the first fix to a
 * two-member union leaves a single type.
 */
package com.intellij.lang.typescript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptDuplicateUnionOrIntersectionTypeInspectionTest {
  /** The job: a type written twice in a union is reported at both places; in a union of two the fix keeps one. */
  @Test
  void duplicateTypesInAUnionAreReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(TypeScriptDuplicateUnionOrIntersectionTypeInspection.class::isInstance).map(LocalInspectionTool.class::cast)
      .findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(
      "a.ts", JavaScriptSupportLoader.TYPESCRIPT, "let x: string | number | string;\nlet y: number | number;\nlet z: string | number;\n");
    // x repeats string, y repeats number, and z has no repeat, so four problems are expected.
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("string", "string", "number", "number"),
                 problems.stream().map(p -> p.getPsiElement().getText()).sorted(java.util.Comparator.reverseOrder()).toList());
    // number is duplicated only in y, so the first number problem belongs to the union of two.
    ProblemDescriptor inPair = problems.stream().filter(p -> p.getPsiElement().getText().equals("number")).findFirst().orElseThrow();
    inPair.getFixes()[0].applyFix(project, inPair);
    // Only y's declaration is checked; the fix collapses `number | number` to `number`.
    assertTrue(file.getText().contains("let y: number;\n"), file.getText());
  }
}
