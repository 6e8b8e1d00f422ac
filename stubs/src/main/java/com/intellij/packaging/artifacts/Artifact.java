// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

public interface Artifact extends com.intellij.openapi.util.UserDataHolder {
  default com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement() {
    return null;
  }

  default String getName() {
    return null;
  }

  default ArtifactType getArtifactType() {
    return null;
  }

  /** The folder or archive the artifact is built to; none known here. */
  default String getOutputPath() {
    return null;
  }

  /** The built file: the output folder, or the archive in it where the root is one; none known here. */
  default String getOutputFilePath() {
    return getOutputPath();
  }

  /** The artifact's properties of the provider; none kept here. */
  default ArtifactProperties<?> getProperties(ArtifactPropertiesProvider provider) {
    return null;
  }
}
