/*
 * Drives the framework type's support provider the way the add-framework wizard does. A model with
 * Java EE 7 selected decides which application versions are offered. addSupport then adds an
 * application facet and writes META-INF/application.xml for version 7 under the module directory.
 * Once support is added, the provider reports it, and a second addSupport adds no second facet.
 * The module is disposed in finally.
 */
package com.intellij.javaee.application.framework;

import com.intellij.facet.FacetManager;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered Java EE application framework type: its provider adds an EAR facet to a module with the chosen version's
 * META-INF/application.xml, once; a version later than the chosen Java EE version is not offered.
 */
class JavaeeApplicationFrameworkTypeTest {
  @Test
  void addsApplicationFacetWithDescriptor(@TempDir Path dir) throws Exception {
    Launcher.load();
    JavaeeApplicationFrameworkType type = JavaeeApplicationFrameworkType.getInstance();
    FrameworkSupportInModuleProvider provider = type.createProvider();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop-ear", dir);
    try {
      // The new module has no application facet, so support counts as not yet added; the
      // FacetsProvider passed overrides nothing.
      assertFalse(provider.isSupportAlreadyAdded(module, new FacetsProvider() {}));
      FrameworkSupportModelBase model = new FrameworkSupportModelBase(Registry.project());
      JavaeeApplicationFrameworkVersion javaee7 = new JavaeeApplicationFrameworkVersion(JavaeeVersion.JAVAEE_7);
      model.setSelectedVersion(type.getId(), javaee7);
      // The same version is selected both under the type's own id and under "JavaEE".
      model.setSelectedVersion("JavaEE", javaee7);
      assertTrue(javaee7.getAvailabilityCondition().isAvailableFor(model));
      // With Java EE 7 selected, version 7 is offered and version 8, being later, is not.
      assertFalse(new JavaeeApplicationFrameworkVersion(JavaeeVersion.JAVAEE_8).getAvailabilityCondition().isAvailableFor(model));

      // addSupport works on the module's modifiable root model and the shared
      // ModifiableModelsProvider, and creates both the facet and the descriptor file.
      provider.createConfigurable(model).addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel(),
                                                    ModifiableModelsProvider.getInstance());
      JavaeeApplicationFacetImpl facet =
        (JavaeeApplicationFacetImpl)FacetManager.getInstance(module).getFacetsByType(JavaeeApplicationFacet.ID).iterator().next();
      Path applicationXml = dir.resolve("META-INF/application.xml");
      // The written descriptor carries the selected version, 7, on its root tag.
      assertTrue(Files.readString(applicationXml).contains("<application version=\"7\">"));
      // Both sides are absolute paths with forward slashes, so the URI path of the file on disk
      // matches the virtual file's path.
      assertEquals(applicationXml.toUri().getPath(), facet.getApplicationDescriptor().getVirtualFile().getPath());

      assertTrue(provider.isSupportAlreadyAdded(module, new FacetsProvider() {}));
      provider.createConfigurable(model).addSupport(module, ModuleRootManager.getInstance(module).getModifiableModel(),
                                                    ModifiableModelsProvider.getInstance());
      // Still one facet after the second addSupport, so support is added once only.
      assertEquals(1, FacetManager.getInstance(module).getFacetsByType(JavaeeApplicationFacet.ID).size());
    }
    finally {
      // Runs even when an assertion fails, so the module is always removed.
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }
}
