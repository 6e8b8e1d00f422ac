// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.OrderEntry;

/** The project's modules as an import sees them. */
public interface IdeModelsProvider {
  default Module[] getModules() {
    return new Module[0];
  }

  default Module[] getModules(ProjectData projectData) {
    return getModules();
  }

  /** The project's module of the imported module's name, or null. */
  default Module findIdeModule(ModuleData module) {
    for (Module ideModule : getModules()) {
      if (ideModule.getName().equals(module.getInternalName())) return ideModule;
    }
    return null;
  }

  default OrderEntry[] getOrderEntries(Module module) {
    return new OrderEntry[0];
  }
}
