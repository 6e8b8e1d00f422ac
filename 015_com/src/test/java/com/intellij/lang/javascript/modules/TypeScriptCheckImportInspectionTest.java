/*
 * Checks TypeScriptCheckImportInspection on a file with two relative imports, where only one
 * target file exists. The test writes both files into a temporary folder and loads the host. It
 * then takes the inspection from the registered localInspection extensions and adds a module over
 * the folder to the project from host.Registry. Next it turns the TypeScript service off and runs
 * the inspection on a.ts. The finally block turns the service back on and disposes the module
 * whether or not the assertion holds.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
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
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptCheckImportInspectionTest {
  /** The job: with the TypeScript service off, the registered inspection reports the import whose module path does not resolve,
   *  and not the one beside it that does. */
  @Test
  void unresolvedImportIsReported(@TempDir Path dir) throws Exception {
    // b.ts exports x, so "./b" resolves and must produce no problem.
    Files.writeString(dir.resolve("b.ts"), "export const x = 1;\n");
    Files.writeString(dir.resolve("a.ts"), "import {x} from \"./b\";\nimport {y} from \"./missing\";\n");
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LocalInspectionTool inspection = host.Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(TypeScriptCheckImportInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("web", dir);
    // Turned off before processFile runs, so the problem comes from the inspection itself and not
    // from the TypeScript service.
    TypeScriptCompilerSettings.getSettings(project).setUseService(false);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.ts")));
      // Each problem is rendered as its element's text, then a colon, then its description; the
      // element covers the whole from "./missing" clause.
      assertEquals(List.of("from \"./missing\": Cannot resolve symbol './missing'"),
                   inspection.processFile(file, InspectionManager.getInstance(project)).stream()
                     .map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      // Sets the flag to true rather than to a saved earlier value.
      TypeScriptCompilerSettings.getSettings(project).setUseService(true);
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
