// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

import java.util.ArrayList;
import java.util.Collection;

/** The artifacts of a project. */
public interface ArtifactModel {
  default Artifact[] getArtifacts() {
    return new Artifact[0];
  }

  /** The artifacts of the type. */
  default Collection<? extends Artifact> getArtifactsByType(ArtifactType type) {
    Collection<Artifact> result = new ArrayList<>();
    for (Artifact artifact : getArtifacts()) {
      if (type.equals(artifact.getArtifactType())) result.add(artifact);
    }
    return result;
  }
}
