// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** An artifact's layout element that takes in another artifact. */
public class ArtifactPackagingElement extends ComplexPackagingElement<Object> {
  public Artifact findArtifact(PackagingElementResolvingContext context) {
    return null;
  }
}
