// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration.artifacts;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.ui.ArtifactEditor;

/** The artifacts being edited in the project's structure dialog. */
public interface ArtifactsStructureConfigurableContext extends PackagingElementResolvingContext {
  /** Runs the change of the artifact's layout. */
  default void editLayout(Artifact artifact, Runnable action) {
    action.run();
  }

  default CompositePackagingElement<?> getRootElement(Artifact artifact) {
    return artifact.getRootElement();
  }

  default ArtifactEditor getOrCreateEditor(Artifact artifact) {
    return new ArtifactEditorEx() {};
  }

  ModifiableArtifactModel getOrCreateModifiableArtifactModel();
}
