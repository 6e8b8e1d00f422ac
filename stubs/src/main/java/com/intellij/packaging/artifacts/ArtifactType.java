// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

public class ArtifactType {
  public javax.swing.Icon getIcon() {
    return null;
  }

  /** Where an element of the kind goes in an artifact of the type by default; none here. */
  public String getDefaultPathFor(com.intellij.packaging.elements.PackagingElementOutputKind kind) {
    return null;
  }

}
