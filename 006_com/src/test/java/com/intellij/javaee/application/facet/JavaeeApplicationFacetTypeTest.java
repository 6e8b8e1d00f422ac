/*
 * Adds a facet of the registered Java EE application type, named "EAR", to a new module. Its
 * application descriptor is null until the descriptors configuration points at a written
 * META-INF/application.xml, and then the facet returns that file. Finally the facet is found by
 * its type id under the given name. The module is disposed in finally so it does not stay in the
 * project that Registry returns.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The registered Java EE application facet type: a facet of a module finds the application.xml it is configured with. */
class JavaeeApplicationFacetTypeTest {
  @Test
  void facetFindsItsApplicationXml(@TempDir Path dir) throws Exception {
    Launcher.load();
    JavaeeApplicationFacetType type = JavaeeApplicationFacetType.getInstance();
    assertEquals("Java EE Application", type.getPresentableName());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop-ear", dir);
    try {
      JavaeeApplicationFacetImpl facet = (JavaeeApplicationFacetImpl)FacetManager.getInstance(module).addFacet(type, "EAR", null);
      // No application.xml has been configured yet, so there is no descriptor.
      assertNull(facet.getApplicationDescriptor());

      // Writes the file under META-INF and registers its URI string under the application.xml key;
      // the next getApplicationDescriptor call finds it through that configuration.
      Path applicationXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("application.xml"),
                                              "<application version=\"7\"><display-name>shop</display-name></application>");
      ((JavaeeApplicationFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA, applicationXml.toUri().toString());
      assertEquals("application.xml", facet.getApplicationDescriptor().getVirtualFile().getName());
      // Looking the facet up by type id returns it under the name given when it was added.
      assertEquals("EAR", FacetManager.getInstance(module).getFacetsByType(JavaeeApplicationFacet.ID).iterator().next().getName());
    }
    finally {
      // Runs even when an assertion fails, so the module is always removed.
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }
}
