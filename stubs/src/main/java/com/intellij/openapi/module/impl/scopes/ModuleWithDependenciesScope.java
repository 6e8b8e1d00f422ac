// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module.impl.scopes;

import com.intellij.openapi.module.Module;
import com.intellij.psi.search.GlobalSearchScope;

/** A module's files with those of the modules and libraries it depends on. */
public class ModuleWithDependenciesScope extends GlobalSearchScope {
  private final Module myModule;

  public ModuleWithDependenciesScope(Module module) {
    myModule = module;
  }

  public Module getModule() {
    return myModule;
  }
}
