// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

public class ArtifactType {
  public javax.swing.Icon getIcon() {
    return null;
  }

}
