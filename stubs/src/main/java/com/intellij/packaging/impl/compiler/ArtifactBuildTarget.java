// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.compiler;

import com.intellij.packaging.artifacts.Artifact;

/** The build's target of one artifact. */
public class ArtifactBuildTarget {
  private final Artifact myArtifact;

  public ArtifactBuildTarget(Artifact artifact) {
    myArtifact = artifact;
  }

  public Artifact getArtifact() {
    return myArtifact;
  }
}
