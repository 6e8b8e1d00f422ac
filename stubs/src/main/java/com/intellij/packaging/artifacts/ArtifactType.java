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

  /** The root of a new artifact of the type. */
  public com.intellij.packaging.elements.CompositePackagingElement<?> createRootElement(String artifactName) {
    return com.intellij.packaging.elements.PackagingElementFactory.getInstance().createArtifactRootElement();
  }
}
