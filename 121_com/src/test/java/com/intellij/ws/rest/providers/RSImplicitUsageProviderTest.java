/*
 * Checks that the registered implicit usage provider counts a method as used when it carries @GET
 * or a module's own annotation meta-annotated with @HttpMethod, and does not count an unannotated
 * method. Stub annotations and a resource class go into a temporary module, and the provider is
 * taken from the registered extensions and asked about each method of the parsed class.
 */
package com.intellij.ws.rest.providers;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered implicit usage provider: methods with an HTTP method annotation, the module's own custom ones too, are used by the runtime. */
class RSImplicitUsageProviderTest {
  @Test
  void resourceMethodsAreUsedImplicitly(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-implicit", dir);
    try {
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/GET.java"), "package javax.ws.rs;\npublic @interface GET {}\n");
      Files.writeString(dir.resolve("javax/ws/rs/HttpMethod.java"), "package javax.ws.rs;\npublic @interface HttpMethod { String value(); }\n");
      Files.createDirectories(dir.resolve("api"));
      // LOCK marks an HTTP method only through its @HttpMethod meta-annotation, which the provider
      // must follow for lock() to count as used.
      Files.writeString(dir.resolve("api/LOCK.java"), "package api;\n@javax.ws.rs.HttpMethod(\"LOCK\")\npublic @interface LOCK {}\n");
      Path source = Files.writeString(dir.resolve("api/Items.java"), """
        package api;
        public class Items {
          @javax.ws.rs.GET public String get() { return ""; }
          @LOCK public String lock() { return ""; }
          public String helper() { return ""; }
        }
        """);
      PsiJavaFile file = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // The provider is filtered by its concrete class but cast to the interface, so only
      // isImplicitUsage is exercised.
      ImplicitUsageProvider provider = Registry.<Object>extensions("com.intellij.implicitUsageProvider").stream()
        .filter(RSImplicitUsageProvider.class::isInstance).map(ImplicitUsageProvider.class::cast).findFirst().orElseThrow();
      // getClasses()[0] is Items, the file's only class; the list comparison relies on getMethods
      // keeping declaration order.
      List<String> used = Arrays.stream(file.getClasses()[0].getMethods()).filter(provider::isImplicitUsage).map(m -> m.getName()).toList();
      assertEquals(List.of("get", "lock"), used);
    }
    finally {
      // This runs even when an assertion fails, so the module always leaves the project.
      modules.disposeModule(module);
    }
  }
}
