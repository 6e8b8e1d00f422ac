/*
 * Drives the registered JPA external-system data service directly with library dependency nodes
 * and checks the JPA facets on an existing module. The test creates the IDE module first and
 * describes it with a GRADLE ModuleData of the same name. It then imports two libraries one after
 * another through a helper. Each import uses its own fresh modifiable models provider and commits
 * it, and the facet count is checked after each commit.
 */
package com.intellij.jpa.importer;

import com.intellij.facet.FacetManager;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.ProjectKeys;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.LibraryData;
import com.intellij.openapi.externalSystem.model.project.LibraryDependencyData;
import com.intellij.openapi.externalSystem.model.project.LibraryPathType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProviderImpl;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered data service: an imported module that depends on a library that configures JPA (Spring ORM) gets one JPA
 * facet; a dependency on another library adds none.
 */
class JpaExternalSystemDataServiceTest {
  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  void addsAJpaFacetForSpringOrm(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Named like the ModuleData built below; the facets are checked on this IDE module.
    Module module = ModuleManager.getInstance(project).newModule("jpa-imported", dir);
    try {
      AbstractProjectDataService service = Registry.<AbstractProjectDataService>extensions("com.intellij.externalProjectDataService").stream()
        .filter(JpaExternalSystemDataService.class::isInstance).findFirst().orElseThrow();
      ModuleData imported = new ModuleData("jpa-imported", new ProjectSystemId("GRADLE"), "JAVA_MODULE", "jpa-imported", dir.toString(), dir.toString());
      // The Guava dependency comes first, so a zero count here shows that an unrelated library
      // adds no facet before spring-orm adds one.
      importLibrary(service, project, imported, "com.google.guava:guava:33.0");
      assertEquals(0, FacetManager.getInstance(module).getFacetsByType(JpaFacet.ID).size());
      importLibrary(service, project, imported, "org.springframework:spring-orm:5.3.0");
      // After the second import the count is exactly one.
      assertEquals(1, FacetManager.getInstance(module).getFacetsByType(JpaFacet.ID).size());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Wraps one coordinate in a library dependency of the given module, imports that single node and
   * commits the models.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void importLibrary(AbstractProjectDataService service, Project project, ModuleData module, String name) {
    LibraryData library = new LibraryData(module.getOwner(), name);
    // The coordinate becomes a jar path with colons turned into dashes, for example
    // "org.springframework:spring-orm:5.3.0" gives
    // "/libs/org.springframework-spring-orm-5.3.0.jar".
    library.addPath(LibraryPathType.BINARY, "/libs/" + name.replace(':', '-') + ".jar");
    IdeModifiableModelsProviderImpl provider = new IdeModifiableModelsProviderImpl(project);
    // The node has no parent, and the project data argument is null.
    service.importData(List.of(new DataNode<>(ProjectKeys.LIBRARY_DEPENDENCY, new LibraryDependencyData(module, library), null)), null,
                       project, provider);
    // The commit applies the modifiable models before the test reads the facets back from
    // FacetManager.
    provider.commit();
  }
}
