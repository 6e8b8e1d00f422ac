// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** Hands out modifiable models of modules and libraries (an application service). */
public class ModifiableModelsProvider {
  public static ModifiableModelsProvider getInstance() {
    return host.Registry.service(ModifiableModelsProvider.class);
  }

  /** A modifiable model of the module's facets. */
  public com.intellij.facet.ModifiableFacetModel getFacetModifiableModel(com.intellij.openapi.module.Module module) {
    return com.intellij.facet.FacetManager.getInstance(module).createModifiableModel();
  }
}
