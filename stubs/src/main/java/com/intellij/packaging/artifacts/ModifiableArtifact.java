// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

/** An artifact whose settings are being changed. */
public interface ModifiableArtifact extends Artifact {

  default void setOutputPath(String outputPath) {
  }

  default void setProperties(ArtifactPropertiesProvider provider, ArtifactProperties<?> properties) {
  }
}
