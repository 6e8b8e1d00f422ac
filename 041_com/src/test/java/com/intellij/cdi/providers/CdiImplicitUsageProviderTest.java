/*
 * Follows the same pattern: load, add a module in a temp folder, write sources, query the
 * registered provider, and dispose the module in finally. The sources are minimal Instance and
 * @Inject types, an interface, and a client with an injected field of that interface type. They
 * also include one implementation of the interface and one class that implements nothing. The
 * provider is then asked about the implementation and the unrelated class.
 */
package com.intellij.cdi.providers;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered implicit-usage provider over the module's own Java files: a class that an injection point of its
 * interface receives is used, a class that nothing injects is not.
 */
class CdiImplicitUsageProviderTest {
  @Test
  void aBeanInjectedThroughItsInterfaceIsUsed(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-usage", dir);
    try {
      write(dir, "javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write(dir, "javax/inject/Inject.java", "package javax.inject; public @interface Inject {}");
      write(dir, "shop/Greeter.java", "package shop; public interface Greeter {}");
      // The field's declared type is the interface, not FrenchGreeter, so FrenchGreeter can count
      // as used only through the interface it implements.
      write(dir, "shop/Client.java", "package shop; public class Client { @javax.inject.Inject Greeter greeter; }");
      PsiClass french = write(dir, "shop/FrenchGreeter.java", "package shop; public class FrenchGreeter implements Greeter {}");
      // Unused implements no interface and no field refers to it.
      PsiClass unused = write(dir, "shop/Unused.java", "package shop; public class Unused {}");
      ImplicitUsageProvider provider = Registry.<Object>extensions("com.intellij.implicitUsageProvider").stream()
        .filter(CdiImplicitUsageProvider.class::isInstance).map(ImplicitUsageProvider.class::cast).findFirst().orElseThrow();
      assertTrue(provider.isImplicitUsage(french));
      assertFalse(provider.isImplicitUsage(unused));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Each written file declares exactly one top-level class, so the first class of the file is the
   * one wanted; the cast holds because every path ends in .java.
   */
  private static PsiClass write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    PsiJavaFile psiFile = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(file, text)));
    return psiFile.getClasses()[0];
  }
}
