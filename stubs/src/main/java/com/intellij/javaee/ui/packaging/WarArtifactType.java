// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;

public class WarArtifactType extends ArtifactType {
  private static final WarArtifactType ourInstance = new WarArtifactType();

  public static WarArtifactType getInstance() {
    return ourInstance;
  }
}
