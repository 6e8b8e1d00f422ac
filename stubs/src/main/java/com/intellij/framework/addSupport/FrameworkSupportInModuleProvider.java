// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.addSupport;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;

/** Adds a framework's support to a module: the add-framework page's entry of a framework type. */
public abstract class FrameworkSupportInModuleProvider {
  public abstract FrameworkTypeEx getFrameworkType();

  public abstract FrameworkSupportInModuleConfigurable createConfigurable(FrameworkSupportModel model);

  public boolean isEnabledForModuleType(ModuleType moduleType) {
    return true;
  }

  public boolean isSupportAlreadyAdded(Module module, FacetsProvider facetsProvider) {
    return false;
  }
}
