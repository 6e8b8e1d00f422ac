// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootModel;

/** The modules and their root models, as a settings dialog holds them (plainly: the project's). */
public interface ModulesProvider {
  default Module[] getModules() {
    return com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).getModules();
  }

  default ModuleRootModel getRootModel(Module module) {
    return com.intellij.openapi.roots.ModuleRootManager.getInstance(module);
  }
}
