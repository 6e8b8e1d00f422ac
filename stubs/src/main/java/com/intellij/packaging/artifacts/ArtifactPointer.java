// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

/** An artifact kept by name: the artifact while it exists. */
public interface ArtifactPointer {
  default Artifact getArtifact() {
    return null;
  }

  default String getArtifactName() {
    return null;
  }
}
