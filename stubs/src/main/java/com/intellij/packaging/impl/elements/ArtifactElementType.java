// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElementType;

/** The kind of the layout element that takes in another artifact. */
public class ArtifactElementType extends PackagingElementType<ArtifactPackagingElement> {
  public static final ArtifactElementType ARTIFACT_ELEMENT_TYPE = new ArtifactElementType();

  public ArtifactElementType() {
    super("artifact", "Artifact");
  }
}
