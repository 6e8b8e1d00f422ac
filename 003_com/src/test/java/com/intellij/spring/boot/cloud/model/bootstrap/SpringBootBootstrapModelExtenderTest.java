/*
 * Checks the registered bootstrap model extender in three tests. Without Spring Cloud Commons it
 * adds no file sets. With a module holding the Spring Cloud class and a spring.factories list, it
 * adds one bootstrap file set, registered with the facet and made a dependency of the Boot set. A
 * third test checks the bundle texts that the inspection and the file set name use.
 */
package com.intellij.spring.boot.cloud.model.bootstrap;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.spring.boot.cloud.SpringCloudBundle;
import com.intellij.spring.boot.model.SpringBootModelExtender;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;
import com.intellij.spring.facet.SpringFileSetService;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringBootBootstrapModelExtenderTest {
  @Test
  void moduleWithoutSpringCloudCommonsGetsNoBootstrapFileSet() throws Exception {
    Launcher.load();
    List<SpringBootModelExtender> extenders = Registry.extensions(SpringBootModelExtender.class.getName());
    SpringBootModelExtender extender = extenders.stream()
      .filter(e -> e instanceof SpringBootBootstrapModelExtender).findFirst().orElseThrow();

    // The facet is made directly and belongs to no module, so no Spring Cloud class can be found
    // for it.
    SpringFileSet bootFileSet = new SpringFileSet("boot", "Boot", new SpringFacet());
    assertTrue(extender.getAdditionalFileSets(bootFileSet).isEmpty());
  }

  /**
   * A module with a Spring facet and Spring Cloud Commons gets a bootstrap file set of the configurations that its
   * spring.factories lists, registered with the facet and depended on by the Boot file set.
   */
  @Test
  void bootstrapConfigurationsOfSpringFactoriesFormTheBootstrapFileSet(@TempDir Path dir) throws Exception {
    Launcher.load();
    SpringBootModelExtender extender = Registry.<SpringBootModelExtender>extensions(SpringBootModelExtender.class.getName()).stream()
      .filter(e -> e instanceof SpringBootBootstrapModelExtender).findFirst().orElseThrow();
    Files.writeString(Files.createDirectories(dir.resolve("org/springframework/cloud/bootstrap")).resolve("BootstrapApplicationListener.java"),
                      "package org.springframework.cloud.bootstrap; public class BootstrapApplicationListener {}");
    // Listed as "VaultConfig" in the default package; "Missing" names no class in the module.
    Path config = Files.writeString(dir.resolve("VaultConfig.java"), "public class VaultConfig {}");
    Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("spring.factories"),
                      "org.springframework.cloud.bootstrap.BootstrapConfiguration=VaultConfig, Missing\n");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("cloud-app", dir);
    try {
      // The facet added here is the one SpringFacet.getInstance returns on the next line, so the
      // Boot set and the check against the facet's sets refer to the same facet.
      SpringFacet facet = FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      SpringFileSet boot = new SpringFileSet("boot", "Boot", SpringFacet.getInstance(module));
      List<SpringFileSet> added = extender.getAdditionalFileSets(boot);
      // One set is made even though one listed name has no class.
      assertEquals(1, added.size());
      assertTrue(added.get(0).hasFile(LocalFileSystem.getInstance().findFileByNioFile(config)));
      // The new set is registered as a model provider set of the facet.
      assertEquals(Set.copyOf(added), SpringFileSetService.getInstance().getModelProviderSets(facet));
      // The Boot set depends on the bootstrap set.
      assertEquals(Set.copyOf(added), boot.getDependencyFileSets());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void inspectionWarningTextComesFromTheBundle() {
    String text = SpringCloudBundle.message("spring.cloud.bootstrap.configuration.component.scanned");
    assertFalse(text.isBlank());
    // The file set name message takes the Boot set's name as its argument and includes it.
    assertTrue(SpringCloudBundle.message("spring.cloud.bootstrap.file.set.name", "Boot").contains("Boot"));
  }
}
