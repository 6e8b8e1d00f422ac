package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSMissingSwitchBranchesInspectionTest {
  /** A file on disk, opened as the host opens it (a file made from text has no name here, which typing needs). */
  private static PsiFile open(Project project, String text) throws Exception {
    Path path = Files.createTempDirectory("js").resolve("a.ts");
    Files.writeString(path, text);
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  private static LocalInspectionTool registered(Class<?> type) {
    return host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(type::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
  }

  /** The job: a switch over a union of literals (written or through a type alias) that lacks some of them is reported with those it lacks; a full one is not. */
  @Test
  void missingLiteralsAreReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    PsiFile file = open(project, """
      type Size = 'S' | 'M' | 'L';
      function f(k: 'a' | 'b' | 'c', j: 'x' | 'y', s: Size) {
        switch (k) { case 'a': break; case "c": break; }
        switch (j) { case 'x': break; case 'y': break; }
        switch (s) { case 'M': break; }
      }
      """);
    List<ProblemDescriptor> problems = registered(JSMissingSwitchBranchesInspection.class).processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("Switch has no branches for 'b'", "Switch has no branches for 'S', 'L'"), problems.stream().map(ProblemDescriptor::getDescriptionTemplate).distinct().toList());
  }

  /** The job: a switch without a default is reported where its values cannot all be listed, not where its cases cover them. */
  @Test
  void missingDefaultIsReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    PsiFile file = open(project, """
      function f(n: number, j: 'x' | 'y') {
        switch (n) { case 1: break; }
        switch (j) { case 'x': break; case 'y': break; }
        switch (n) { case 2: break; default: }
      }
      """);
    List<ProblemDescriptor> problems = registered(JSMissingSwitchDefaultInspection.class).processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("switch (n) { case 1: break; }"), problems.stream().map(p -> p.getPsiElement().getText()).distinct().toList());
  }
}
