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

  /** The editor of the artifact whose problems are shown (the stand-in opens no editors: none). */
  default ArtifactEditor getThisArtifactEditor() {
    return null;
  }

  /** The editor of the artifact, opened where it is not (the stand-in opens no editors: none). */
  default ArtifactEditor getOrCreateEditor(com.intellij.packaging.artifacts.Artifact artifact) {
    return null;
  }

  /** The module's root model to change, kept until the settings are applied. */
  default com.intellij.openapi.roots.ModifiableRootModel getOrCreateModifiableRootModel(com.intellij.openapi.module.Module module) {
    return com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getModifiableModel();
  }
}
