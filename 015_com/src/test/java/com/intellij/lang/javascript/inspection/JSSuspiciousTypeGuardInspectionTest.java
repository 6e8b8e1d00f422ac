package com.intellij.lang.javascript.inspection;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSSuspiciousTypeGuardInspectionTest {
  /**
   * The job: under a tsconfig with strictNullChecks, a typeof check that the declared type decides is reported (always
   * true, never true), one that narrows is not; the fix simplifies the if or puts the constant in place.
   */
  @Test
  void typeofChecksDecidedByTheTypeAreReportedAndSimplified() throws Exception {
    PsiFile file = strictFile("function f(s: string, u: string | number) {\n  if (typeof s === \"string\") a();\n" +
                              "  let b = typeof s == \"number\";\n  if (typeof u === \"number\") c();\n}\n");
    Project project = file.getProject();
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
    assertEquals(List.of("typeof s === \"string\": Redundant 'typeof' check: 's' is always 'string'",
                         "typeof s == \"number\": Suspicious 'typeof' check: 's' is never 'number'"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    problems.get(1).getFixes()[0].applyFix(project, problems.get(1));
    problems.get(0).getFixes()[0].applyFix(project, problems.get(0));
    assertEquals("function f(s: string, u: string | number) {\n  a();\n  let b = false;\n" +
                 "  if (typeof u === \"number\") c();\n}\n", file.getText());
  }

  /** The job: an instanceof check of a class that the declared type cannot be is reported; one that narrows is not. */
  @Test
  void unrelatedInstanceofIsReported() throws Exception {
    PsiFile file = strictFile("class A { a = 1 }\nclass B { b = 2 }\n" +
                              "function g(x: A, u: A | B) {\n  if (x instanceof B) y();\n  if (u instanceof A) z();\n}\n");
    assertEquals(List.of("x instanceof B: Suspicious 'instanceof' check: 'x' is not related to 'B'"),
                 inspection.processFile(file, InspectionManager.getInstance(file.getProject())).stream()
                   .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }

  private LocalInspectionTool inspection;
  private Module module;

  @AfterEach
  void removeModule() {
    if (module != null) ModuleManager.getInstance(module.getProject()).disposeModule(module);
  }

  /** A TypeScript file on disk under a tsconfig with strictNullChecks, in a module of the started host's project. */
  private PsiFile strictFile(String text) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(JSSuspiciousTypeGuardInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    Path dir = Files.createTempDirectory("guard").toRealPath();
    Files.writeString(dir.resolve("tsconfig.json"), "{\"compilerOptions\": {\"strictNullChecks\": true}}\n");
    Path path = Files.writeString(dir.resolve("a.ts"), text);
    module = ModuleManager.getInstance(project).newModule(dir.getFileName().toString(), dir);
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }
}
