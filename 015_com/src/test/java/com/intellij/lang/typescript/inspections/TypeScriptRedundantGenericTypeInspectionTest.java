/*
 * Runs the registered redundant-generic inspection over uses of a class whose type parameter
 * defaults to string. Only a type argument list equal to the defaults is reported, and its fix
 * deletes the list.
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

class TypeScriptRedundantGenericTypeInspectionTest {
  /** The job: type arguments that are their parameters' defaults are reported (not others), and the fix drops them. */
  @Test
  void defaultTypeArgumentsAreReportedAndRemoved() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(TypeScriptRedundantGenericTypeInspection.class::isInstance).map(LocalInspectionTool.class::cast)
      .findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(
      "a.ts", JavaScriptSupportLoader.TYPESCRIPT, "class Box<T = string> { v: T; }\nlet b: Box<string>;\nlet c: Box<number>;\n");
    // Box<number> differs from the default and must not be reported, so a single problem is
    // expected.
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("<string>: Type arguments <string> are redundant: they are their parameters' defaults"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    // With the list removed the reference is the bare class name.
    assertTrue(file.getText().contains("let b: Box;\n"), file.getText());
  }
}
