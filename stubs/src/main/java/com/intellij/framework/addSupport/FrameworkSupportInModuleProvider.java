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

  /** The frameworks whose support this one needs (or may use, where optional). */
  public java.util.List<FrameworkDependency> getDependenciesFrameworkIds() {
    return java.util.List.of();
  }

  /** A framework that another's support needs, by id. */
  public static class FrameworkDependency {
    private final String myFrameworkId;
    private final boolean myOptional;

    private FrameworkDependency(String frameworkId, boolean optional) {
      myFrameworkId = frameworkId;
      myOptional = optional;
    }

    public static FrameworkDependency optional(String frameworkId) {
      return new FrameworkDependency(frameworkId, true);
    }

    public static FrameworkDependency required(String frameworkId) {
      return new FrameworkDependency(frameworkId, false);
    }

    public String getFrameworkId() {
      return myFrameworkId;
    }

    public boolean isOptional() {
      return myOptional;
    }
  }
}
