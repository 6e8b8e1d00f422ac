// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

/** Told when an artifact of the project is added, removed or changed. */
public interface ArtifactListener {
  default void artifactAdded(Artifact artifact) {
  }

  default void artifactRemoved(Artifact artifact) {
  }

  default void artifactChanged(Artifact artifact, String oldName) {
  }
}
