// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

/** The project's artifacts while they are being changed. */
public interface ModifiableArtifactModel extends ArtifactModel {
  ModifiableArtifact addArtifact(String name, ArtifactType artifactType);

  /** Adds an artifact of the type with the layout, imported from the external source. */
  default ModifiableArtifact addArtifact(String name, ArtifactType artifactType, com.intellij.packaging.elements.CompositePackagingElement<?> rootElement,
                                         com.intellij.openapi.roots.ProjectModelExternalSource externalSource) {
    return addArtifact(name, artifactType);
  }

  default Artifact findArtifact(String name) {
    for (Artifact artifact : getArtifacts()) {
      if (artifact.getName().equals(name)) return artifact;
    }
    return null;
  }

  default java.util.Collection<? extends Artifact> getAllArtifactsIncludingInvalid() {
    return java.util.List.of(getArtifacts());
  }

  default void removeArtifact(Artifact artifact) {
  }

  default ModifiableArtifact getOrCreateModifiableArtifact(Artifact artifact) {
    return (ModifiableArtifact)artifact;
  }
}
