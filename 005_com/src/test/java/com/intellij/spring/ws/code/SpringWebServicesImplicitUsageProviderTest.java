/*
 * Checks that the Spring Web Services implicit-usage provider, looked up among the host's
 * registered providers, counts a class annotated with @Endpoint as used and does not count another
 * class of the same file. The test writes a stub annotation and the source into a temporary
 * folder, makes that folder a module, and asks the provider about each class.
 */
package com.intellij.spring.ws.code;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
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

import static org.junit.jupiter.api.Assertions.*;

class SpringWebServicesImplicitUsageProviderTest {
  /** The registered provider, found as the host finds it: an @Endpoint class is used, a plain class is not. */
  @Test
  void endpointClassesOfTheUsersCodeAreImplicitlyUsed(@TempDir Path dir) throws Exception {
    // Loads the host before any extension or project is looked up.
    Launcher.load();
    Path annotations = Files.createDirectories(dir.resolve("org/springframework/ws/server/endpoint/annotation"));
    Files.writeString(annotations.resolve("Endpoint.java"), "package org.springframework.ws.server.endpoint.annotation; public @interface Endpoint {}");
    Path source = Files.createDirectories(dir.resolve("shop")).resolve("Orders.java");
    Files.writeString(source, """
      package shop;
      import org.springframework.ws.server.endpoint.annotation.Endpoint;
      @Endpoint
      public class Orders {
      }
      class Helper {
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module roots at the temporary folder, so the stub annotation and Orders.java share it;
    // it is disposed in finally so the shared project drops it after the test.
    Module module = modules.newModule("ws-endpoints", dir);
    try {
      ImplicitUsageProvider provider = ImplicitUsageProvider.EP_NAME.getExtensionList().stream()
        .filter(SpringWebServicesImplicitUsageProvider.class::isInstance).findFirst().orElseThrow();
      PsiClass[] classes = ((PsiJavaFile)PsiManager.getInstance(Registry.project())
        .findFile(LocalFileSystem.getInstance().findFileByIoFile(source.toFile()))).getClasses();

      // getClasses follows source order: index 0 is Orders, index 1 is Helper.
      assertTrue(provider.isImplicitUsage(classes[0]));
      assertFalse(provider.isImplicitUsage(classes[1]));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
