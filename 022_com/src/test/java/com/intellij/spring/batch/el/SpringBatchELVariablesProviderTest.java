/*
 * Builds two modules in a temp folder, one of which holds a source copy of Spring Batch's Job
 * interface, and asks the registered EL variables provider for the variables of a context file in
 * each. The modules are disposed in finally, so a failed assertion does not leave them behind in
 * the shared project.
 */
package com.intellij.spring.batch.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered Spring Batch EL variables: an expression in a module that holds Spring Batch's Job class sees the job
 * and step maps; one in another module of the same project, which does not, sees none.
 */
class SpringBatchELVariablesProviderTest {
  @Test
  void onlyTheModuleWithSpringBatchGetsTheVariables(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path batch = Files.createDirectories(dir.resolve("batch/org/springframework/batch/core"));
    // Only the interface's package and name matter here; this source file under the batch root is
    // what sets the batch module apart from the web one.
    Files.writeString(batch.resolve("Job.java"), "package org.springframework.batch.core; public interface Job {}");
    Path batchContext = Files.writeString(dir.resolve("batch/job.xml"), "<beans/>");
    Files.createDirectories(dir.resolve("web"));
    // Both context files are just <beans/>, so any difference in their variables comes from the
    // module each one sits in.
    Path webContext = Files.writeString(dir.resolve("web/app.xml"), "<beans/>");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module batchModule = modules.newModule("batch-jobs", dir.resolve("batch"));
    Module webModule = modules.newModule("web-app", dir.resolve("web"));
    try {
      SpringBatchELVariablesProvider provider = Registry.<Object>extensions(SpringElContextsExtension.class.getName()).stream()
        .filter(SpringBatchELVariablesProvider.class::isInstance).map(SpringBatchELVariablesProvider.class::cast).findFirst().orElseThrow();
      // The names must come in this order, with jobParameters first.
      assertEquals(List.of("jobParameters", "jobExecutionContext", "stepExecutionContext"),
                   provider.getContextVariables(file(batchContext)).stream().map(PsiVariable::getName).toList());
      // Copying into a List lets an empty result compare equal whatever collection type the
      // provider returns.
      assertEquals(List.of(), List.copyOf(provider.getContextVariables(file(webContext))));
    }
    finally {
      modules.disposeModule(batchModule);
      modules.disposeModule(webModule);
    }
  }

  /**
   * Resolves a path through the local file system to its PSI file in the shared project.
   */
  private static PsiFile file(Path path) {
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }
}
