// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.project;

import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** The artifacts an import changes. */
public interface PackagingModifiableModel {
  ModifiableArtifactModel getModifiableArtifactModel();

  PackagingElementResolvingContext getPackagingElementResolvingContext();
}
