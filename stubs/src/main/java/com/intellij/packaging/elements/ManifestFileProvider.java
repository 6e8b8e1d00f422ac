// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** Reads the manifests of an artifact's archives. */
public interface ManifestFileProvider {
  /** The Class-Path entries of the archive's manifest (the stand-in's layouts hold no manifests: none). */
  default java.util.List<String> getClasspathFromManifest(CompositePackagingElement<?> element, com.intellij.packaging.artifacts.ArtifactType artifactType) {
    return null;
  }
}
