package com.intellij.lang.javascript.modules.imports.providers;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.inspections.JSUnresolvedVariableInspection;
import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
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

class ES6ExportedCandidatesProviderTest {
  /**
   * The job: a name exported from one file of the project, found through the registered stub index, is the import
   * candidate of an unresolved use in another, and the registered add-import fix imports it; a name the file does not
   * export has no candidate.
   */
  @Test
  void exportedNameIsImported(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("app", dir);
    try {
      // a config of its own: where the project has configs, a file that none of them includes sees only what it imports
      Files.writeString(dir.resolve("tsconfig.json"), "{}\n");
      Files.writeString(dir.resolve("util.ts"), "export function foo(a) { return a; }\nfunction bar() {}\n");
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("a.ts"), "foo(1);\n")));
      LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
      assertTrue(JSImportCandidatesProvider.getCandidatesFromProviders(new JSImportPlaceInfo(problems.get(0).getPsiElement()), "bar").isEmpty());
      LocalQuickFix fix = Arrays.stream(problems.get(0).getFixes()).filter(f -> f.getName().equals("Add Import Statement")).findFirst().orElseThrow();
      fix.applyFix(project, problems.get(0));
      assertEquals("import {foo} from \"./util\"; foo(1); ", file.getText().replaceAll("\\s+", " "));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** An exported class and an exported const, each through the registered stub index, are imported where they are used. */
  @Test
  void exportedClassAndConstImported(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = host.Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("app", dir);
    try {
      Files.writeString(dir.resolve("tsconfig.json"), "{}\n");
      Files.writeString(dir.resolve("foo.ts"), "export class Foo {}\nexport const bar = 1;\n");
      LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(JSUnresolvedVariableInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      for (String use : new String[]{"new Foo();", "bar;"}) {
        PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(
          Files.writeString(dir.resolve(use.startsWith("new") ? "a.ts" : "b.ts"), use + "\n")));
        List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(project));
        LocalQuickFix fix = Arrays.stream(problems.get(0).getFixes()).filter(f -> f.getName().equals("Add Import Statement")).findFirst().orElseThrow();
        fix.applyFix(project, problems.get(0));
        String name = use.replaceAll("new |\\(\\);|;", "");
        assertEquals("import {" + name + "} from \"./foo\"; " + use + " ", file.getText().replaceAll("\\s+", " "));
      }
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
