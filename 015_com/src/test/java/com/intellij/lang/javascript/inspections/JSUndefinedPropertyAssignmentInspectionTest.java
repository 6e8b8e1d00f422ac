package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSUndefinedPropertyAssignmentInspectionTest {
  /**
   * The job: an assignment to a property that the qualifier's documented type lacks is reported (the qualified reference
   * resolves to the assignment itself), not one of a member of that type, nor one on an untyped object.
   */
  @Test
  void assignmentToAnUndefinedPropertyIsReported() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSUndefinedPropertyAssignmentInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    // a file on disk, as the host opens it: with its name (the resolve asks whether it is a declaration file)
    Path path = Files.createTempDirectory("js").resolve("a.js");
    Files.writeString(path, "/** @type {{a: number}} */\nvar r;\nr.b = 1;\nr.a = 2;\nvar p = {};\np.c = 3;\n");
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("b"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    assertEquals("Assigned property 'b' is not defined in type {a: number}", problems.get(0).getDescriptionTemplate());
  }
}
