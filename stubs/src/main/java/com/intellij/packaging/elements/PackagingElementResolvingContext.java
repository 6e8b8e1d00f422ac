// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** What the elements of artifacts' layouts resolve in: the project's artifacts. */
public interface PackagingElementResolvingContext {
  default com.intellij.packaging.artifacts.ArtifactModel getArtifactModel() {
    return new com.intellij.packaging.artifacts.ArtifactModel() {
    };
  }

  default com.intellij.openapi.roots.ui.configuration.ModulesProvider getModulesProvider() {
    return new com.intellij.openapi.roots.ui.configuration.ModulesProvider() {
    };
  }

  default ManifestFileProvider getManifestFileProvider() {
    return new ManifestFileProvider() {
    };
  }

  default com.intellij.openapi.roots.ui.configuration.FacetsProvider getFacetsProvider() {
    return new com.intellij.openapi.roots.ui.configuration.FacetsProvider() {
    };
  }
}
