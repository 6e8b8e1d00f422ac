/*
 * Writes minimal Spring annotation sources, two configuration classes and a spring.factories file
 * into a temp folder, then makes a module rooted there and adds a Spring facet. The registered
 * inspection is run on each configuration file's PSI. The module is disposed even when an
 * assertion fails.
 */
package com.intellij.spring.boot.cloud.model.bootstrap;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.spring.boot.cloud.SpringCloudBundle;
import com.intellij.spring.facet.SpringFacet;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * In a module with a Spring facet and Spring Cloud Commons, the registered inspection warns on a bootstrap
 * configuration (listed in spring.factories) that the Spring Boot application also scans, and not on one it doesn't.
 */
class SpringBootBootstrapConfigurationInspectionTest {
  @Test
  void bootstrapConfigurationScannedByTheApplicationIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The one Spring Cloud class written as source, so that the module counts as having Spring
    // Cloud Commons.
    write(dir, "org/springframework/cloud/bootstrap/BootstrapApplicationListener.java",
          "package org.springframework.cloud.bootstrap; public class BootstrapApplicationListener {}");
    write(dir, "org/springframework/stereotype/Component.java", "package org.springframework.stereotype; public @interface Component {}");
    // Configuration is meta-annotated with Component, so each configuration class is also a
    // component that a scan can pick up.
    write(dir, "org/springframework/context/annotation/Configuration.java",
          "package org.springframework.context.annotation; @org.springframework.stereotype.Component public @interface Configuration {}");
    write(dir, "org/springframework/context/annotation/ComponentScan.java", "package org.springframework.context.annotation; public @interface ComponentScan {}");
    // SpringBootApplication carries Configuration and ComponentScan, so App scans its own package,
    // com.example, and the packages below it.
    write(dir, "org/springframework/boot/autoconfigure/SpringBootApplication.java", "package org.springframework.boot.autoconfigure; " +
          "@org.springframework.context.annotation.Configuration @org.springframework.context.annotation.ComponentScan public @interface SpringBootApplication {}");
    write(dir, "com/example/App.java", "package com.example; @org.springframework.boot.autoconfigure.SpringBootApplication public class App {}");
    // Lies under com.example, inside the application's scan.
    Path scanned = write(dir, "com/example/cloud/VaultConfig.java",
                         "package com.example.cloud; @org.springframework.context.annotation.Configuration public class VaultConfig {}");
    // Lies in another package, outside the scan.
    Path apart = write(dir, "other/KeyConfig.java", "package other; @org.springframework.context.annotation.Configuration public class KeyConfig {}");
    // Both classes are listed as bootstrap configurations, so their package is the only difference
    // between them.
    write(dir, "META-INF/spring.factories", "org.springframework.cloud.bootstrap.BootstrapConfiguration=com.example.cloud.VaultConfig, other.KeyConfig\n");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module's content root is the temp folder, so every written source belongs to it.
    Module module = modules.newModule("cloud-inspected", dir);
    try {
      // Without the Spring facet the inspection would have no Spring model to check.
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      SpringBootBootstrapConfigurationInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringBootBootstrapConfigurationInspection.class::isInstance).map(SpringBootBootstrapConfigurationInspection.class::cast)
        .findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(Registry.project());
      // The inspection is run directly on the PSI file found from the written path, with the
      // project's inspection manager.
      List<ProblemDescriptor> problems = inspection.processFile(
        PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(scanned)), manager);
      // Exactly one problem is expected, on VaultConfig's name, with the bundle's text as its
      // description.
      assertEquals(List.of("VaultConfig: " + SpringCloudBundle.message("spring.cloud.bootstrap.configuration.component.scanned")),
                   problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
      // The class outside the scan gives no problems.
      assertEquals(List.of(), inspection.processFile(
        PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(apart)), manager));
    }
    finally {
      // Disposed in finally so the shared project does not keep the module for later tests.
      modules.disposeModule(module);
    }
  }

  /**
   * Creates any missing parent folders, writes the text and returns the file's path.
   */
  private static Path write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }
}
