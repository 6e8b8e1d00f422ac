/*
 * Checks that the target class named by an inter-type member resolves to the Java class it names.
 * Each test creates a module rooted at a temporary folder, writes Java sources into it, and
 * disposes of the module in a finally block. The first test builds the aspect from text and
 * expects the reference to resolve to the class in the default package, with highlighting
 * reporting nothing. The second writes both files to disk in separate packages and relies on the
 * aspect's import.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjInterTypeReferenceTest {
  /** An inter-type member's target names a class of the module: the reference resolves to it, and highlighting the aspect runs clean. */
  @Test
  void interTypeTargetResolvesToTheModulesClass(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The sources are written under the module's root folder, so they belong to this module.
    Module module = modules.newModule("shop", dir);
    try {
      Path source = Files.writeString(dir.resolve("Service.java"), "public class Service {}\n");
      PsiJavaFile service = assertInstanceOf(PsiJavaFile.class,
        PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)));
      // The aspect has no file on disk, yet its reference is expected to find Service in the
      // module.
      PsiAspectJFile file = assertInstanceOf(PsiAspectJFile.class, PsiFileFactory.getInstance(Registry.project())
        .createFileFromText("Tracing.aj", AspectJLanguage.INSTANCE, "aspect Tracing {\n  int Service.count;\n}\n"));

      // The first inter-type declaration of the first aspect is int Service.count.
      PsiInterTypeReference reference = file.getAspects().get(0).getInterTypeDeclarations().get(0).getInterTypeReference();
      // The name as written in the aspect is Service.
      assertEquals("Service", reference.getReferencedClassName());
      // Identity with the class from the file on disk shows the reference resolved to that exact
      // PSI class.
      assertSame(service.getClasses()[0], reference.getReferencedClass());
      // runGeneralHighlighting returns the problems it finds; an empty list means nothing in the
      // aspect was reported.
      assertTrue(DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(file, true, true).isEmpty());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** An aspect file of another package names its target through an import: the target resolves to the imported class. */
  @Test
  void importedTargetResolvesToItsClass(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("shop", dir);
    try {
      // The folders shop and app match the package lines, so shop.Service sits at
      // shop/Service.java.
      Files.createDirectories(dir.resolve("shop"));
      Files.createDirectories(dir.resolve("app"));
      Path source = Files.writeString(dir.resolve("shop/Service.java"), "package shop;\npublic class Service {}\n");
      // Tracing lives in app and names Service only through import shop.Service; without the
      // import, the short name would not be in scope in package app.
      Path aspect = Files.writeString(dir.resolve("app/Tracing.aj"), "package app;\nimport shop.Service;\naspect Tracing {\n  int Service.count;\n}\n");
      PsiManager psiManager = PsiManager.getInstance(Registry.project());
      PsiJavaFile service = assertInstanceOf(PsiJavaFile.class, psiManager.findFile(LocalFileSystem.getInstance().findFileByNioFile(source)));
      PsiAspectJFile file = assertInstanceOf(PsiAspectJFile.class, psiManager.findFile(LocalFileSystem.getInstance().findFileByNioFile(aspect)));

      // The same identity check as above, this time reached through the import.
      assertSame(service.getClasses()[0], file.getAspects().get(0).getInterTypeDeclarations().get(0).getInterTypeReference().getReferencedClass());
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
