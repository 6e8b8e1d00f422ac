// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

/** The project's artifacts while they are being changed. */
public interface ModifiableArtifactModel extends ArtifactModel {
  ModifiableArtifact addArtifact(String name, ArtifactType artifactType);
}
