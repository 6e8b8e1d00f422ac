// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;

/** The modules' and libraries' models that an import changes. */
public interface IdeModifiableModelsProvider extends IdeModelsProvider, com.intellij.openapi.util.UserDataHolder {
  default <T> T getModifiableModel(Class<T> modelClass) {
    return null;
  }

  default ModifiableRootModel getModifiableRootModel(Module module) {
    return null;
  }

  default ModifiableFacetModel getModifiableFacetModel(Module module) {
    return null;
  }
}
