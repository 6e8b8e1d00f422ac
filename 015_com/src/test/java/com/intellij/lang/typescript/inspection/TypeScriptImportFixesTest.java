/*
 * Runs a registered inspection over a TypeScript file written into a temp directory and checks the
 * problems and quick fixes it reports. An unresolved call gets both a create-function fix and the
 * add-import fix.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.inspections.JSUnresolvedVariableInspection;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptImportFixesTest {
  /**
   * Loads, fails on any load report with failures, finds the first registered local inspection of
   * the given class, writes the text to a.ts in the given directory and runs the inspection over
   * that whole file.
   */
  private static List<ProblemDescriptor> run(Class<?> inspectionClass, Path dir, String text) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(inspectionClass::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
      Files.writeString(dir.resolve("a.ts"), text)));
    return inspection.processFile(file, InspectionManager.getInstance(project));
  }

  /** The job: the registered TypeScript updater gives an unresolved TypeScript name the add-import fix. */
  @Test
  void unresolvedTypeScriptNameGetsImportFix(@TempDir Path dir) throws Exception {
    List<ProblemDescriptor> problems = run(JSUnresolvedVariableInspection.class, dir, "foo(1);\n");
    // Exactly one problem is expected, on the unresolved name foo.
    assertEquals(List.of("foo"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    // The directory holds no file that exports foo, yet the add-import fix is offered, after the
    // create-function fix.
    assertEquals(List.of("Create function 'foo'", "Add Import Statement"),
                 Arrays.stream(problems.get(0).getFixes()).map(LocalQuickFix::getName).toList());
  }
}
