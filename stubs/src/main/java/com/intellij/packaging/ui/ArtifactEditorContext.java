// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;

/** What an artifact's editor works on: the project and the modules and facets as the settings dialog holds them. */
public interface ArtifactEditorContext extends com.intellij.packaging.elements.PackagingElementResolvingContext {
  default Project getProject() {
    return null;
  }

  default ModulesProvider getModulesProvider() {
    return new ModulesProvider() {};
  }

  default FacetsProvider getFacetsProvider() {
    return new FacetsProvider() {};
  }
}
