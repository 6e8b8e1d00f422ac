// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/** What a facet's settings tab edits: its module and project. */
public interface FacetEditorContext {
  default Module getModule() {
    return null;
  }

  default com.intellij.facet.Facet getFacet() {
    return null;
  }

  default Project getProject() {
    return getModule() == null ? null : getModule().getProject();
  }

  default boolean isNewFacet() {
    return false;
  }

  default com.intellij.openapi.roots.ui.configuration.FacetsProvider getFacetsProvider() {
    return new com.intellij.openapi.roots.ui.configuration.FacetsProvider() {};
  }

  /** The root model of the facet's module. */
  default com.intellij.openapi.roots.ModuleRootModel getRootModel() {
    return getModule() == null ? null : com.intellij.openapi.roots.ModuleRootManager.getInstance(getModule());
  }
}
