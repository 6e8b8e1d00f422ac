package com.selradex.vgo.imports;

import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ThreeState;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoImportResolverTest {
  /**
   * The registered Go modules resolver answers only while the integration is on: then it turns off the canonical and
   * relative import-path checks, and a relative import of a file outside every module resolves to nothing, without
   * looking the path up in the SDK (a non-relative first part asks the Go SDK service, whose licence check ends the
   * process).
   */
  @Test
  void answersOnlyWhileGoModulesAreOn(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = Registry.project();
    GoImportResolver resolver = GoImportResolver.EP_NAME.getExtensionList().stream()
      .filter(VgoImportResolver.class::isInstance).findFirst().orElseThrow();
    PsiFile file = PsiManager.getInstance(project).findFile(
      LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(folder.resolve("main.go"), "package main\n")));
    GoImportReference relative = (GoImportReference)new GoImportReferenceSet(new PsiElement() {
      @Override
      public String getText() {
        return "./lib";
      }

      @Override
      public PsiFile getContainingFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return project;
      }
    }).getReference(0);

    assertNull(resolver.resolve(relative));
    assertEquals(ThreeState.UNSURE, resolver.supportsCanonicalImportPath(project, null));

    VgoProjectSettings.getInstance(project).setIntegrationEnabled(true);
    try {
      assertEquals(ThreeState.NO, resolver.supportsCanonicalImportPath(project, null));
      assertEquals(ThreeState.NO, resolver.supportsRelativeImportPaths(project, null));
      assertEquals(0, resolver.resolve(relative).length);
    }
    finally {
      VgoProjectSettings.getInstance(project).setIntegrationEnabled(false);
    }
  }
}
