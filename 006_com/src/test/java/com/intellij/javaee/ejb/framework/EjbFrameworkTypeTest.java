/*
 * Checks the EJB framework type from its static getInstance, its registration among the framework
 * type extensions, and the support provider it creates. One model and one configurable serve both
 * modules: the checkbox is the first child of the configurable's panel, and its checked and
 * visible state follows the version set on the model. Support is first added to a module at EJB
 * 3.1 with the box left unchecked, then, after switching the model to 2.1, to a second module.
 * Both modules are disposed in the finally block even when an assertion fails.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.facet.FacetManager;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModuleRootManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.*;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered EJB framework type: ejb-jar.xml is optional from EJB 3.0 on (the box shows the user's choice, unchecked at
 * first), required before (box checked and hidden); adding support makes one EJB facet, with the descriptor only where
 * it is required or asked for.
 */
class EjbFrameworkTypeTest {
  @Test
  void descriptorOnlyWhereRequiredOrAsked(@TempDir Path dir) throws Exception {
    Launcher.load();
    EjbFrameworkType type = EjbFrameworkType.getInstance();
    assertTrue(FrameworkTypeEx.EP_NAME.getExtensionList().contains(type));
    FrameworkSupportInModuleProvider provider = type.createProvider();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module ejb31 = modules.newModule("orders-ejb", Files.createDirectories(dir.resolve("orders")));
    Module ejb21 = modules.newModule("legacy-ejb", Files.createDirectories(dir.resolve("legacy")));
    try {
      FrameworkSupportModelBase model = new FrameworkSupportModelBase(Registry.project());
      FrameworkSupportInModuleConfigurable configurable = provider.createConfigurable(model);
      // The casts expect the component to be a JPanel with the checkbox at index 0; the box is
      // fetched once and then observed as the selected version changes.
      JCheckBox box = (JCheckBox)((JPanel)configurable.createComponent()).getComponent(0);
      // At 2.1 the descriptor is required, so the box is checked and hidden from the user.
      model.setSelectedVersion(type.getId(), new EjbFrameworkVersion(EjbDescriptorVersion.EJB_VERSION_2_1));
      assertTrue(box.isSelected());
      assertFalse(box.isVisible());
      // Switching to 3.1 unchecks the box: the checked state forced by 2.1 is not carried over
      // into the user's choice.
      model.setSelectedVersion(type.getId(), new EjbFrameworkVersion(EjbDescriptorVersion.EJB_VERSION_3_1));
      assertFalse(box.isSelected());
      assertTrue(box.isVisible());

      // The box is still unchecked at 3.1, so a single facet is added and no ejb-jar.xml is
      // written under orders/META-INF.
      configurable.addSupport(ejb31, ModuleRootManager.getInstance(ejb31).getModifiableModel(), ModifiableModelsProvider.getInstance());
      assertEquals(1, FacetManager.getInstance(ejb31).getFacetsByType(EjbFacet.ID).size());
      assertFalse(Files.exists(dir.resolve("orders/META-INF/ejb-jar.xml")));

      // The version is changed on the same model before the second addSupport, so this module gets
      // a descriptor whose root carries version 2.1.
      model.setSelectedVersion(type.getId(), new EjbFrameworkVersion(EjbDescriptorVersion.EJB_VERSION_2_1));
      configurable.addSupport(ejb21, ModuleRootManager.getInstance(ejb21).getModifiableModel(), ModifiableModelsProvider.getInstance());
      assertTrue(Files.readString(dir.resolve("legacy/META-INF/ejb-jar.xml")).contains("<ejb-jar version=\"2.1\">"));
      // After addSupport the provider reports support as already present in the 2.1 module.
      assertTrue(provider.isSupportAlreadyAdded(ejb21, new com.intellij.openapi.roots.ui.configuration.FacetsProvider() {}));
    }
    finally {
      // Disposal runs for both modules whether or not the assertions above passed.
      modules.disposeModule(ejb31);
      modules.disposeModule(ejb21);
    }
  }
}
