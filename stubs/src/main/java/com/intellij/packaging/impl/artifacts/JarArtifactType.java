// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.artifacts.ArtifactType;

public class JarArtifactType extends ArtifactType {
  public static JarArtifactType getInstance() {
    return new JarArtifactType();
  }
}
