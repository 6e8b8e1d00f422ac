/*
 * Checks that adding JSF support through the framework type registered beneath web support writes
 * WEB-INF/faces-config.xml under the module's web root. A web facet whose root is the temporary
 * web folder is set up first. Then the type's provider gives a configurable, whose component is
 * built before addSupport runs against the module's modifiable root model.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModuleRootManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Adding JSF support to a web module through the registered framework type. */
class JsfCoreFrameworkTypeTest {
  @Test
  void addsAFacesConfigBelowTheWebRoot(@TempDir Path dir) throws Exception {
    // createDirectories returns web/WEB-INF; getParent gives the web folder used as root.
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      // The root is given as a URI string mapped to "/", and the faces-config is expected in its
      // WEB-INF folder.
      facet.addWebRootNoFire(web.toUri().toString(), "/");
      // The JSF type is picked by class from every registered framework type; orElseThrow fails
      // the test if it is not registered.
      FrameworkTypeEx type = Registry.<Object>extensions("com.intellij.framework.type").stream()
        .filter(JsfCoreFrameworkType.class::isInstance).map(FrameworkTypeEx.class::cast).findFirst().orElseThrow();
      // offered beneath the web support
      assertEquals("facet:web", type.getUnderlyingFrameworkTypeId());

      // The configurable is created without a model.
      FrameworkSupportInModuleConfigurable configurable = type.createProvider().createConfigurable(null);
      configurable.createComponent();   // its "create faces-config.xml" box starts checked
      // Support is added with a fresh modifiable root model and the shared models provider.
      configurable.addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel(), ModifiableModelsProvider.getInstance());

      Path config = web.resolve("WEB-INF/faces-config.xml");
      // Only the tag's presence is checked, so the assertion holds for any JSF version's template.
      assertTrue(Files.readString(config).contains("<faces-config"), "faces-config.xml from the template of the module's JSF version");
    }
    finally {
      // Runs even after a failed assertion, so the module is always removed from the project.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
