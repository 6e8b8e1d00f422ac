// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration.artifacts;

import com.intellij.packaging.ui.ArtifactEditor;

/** An artifact's editor with its trees. */
public interface ArtifactEditorEx extends ArtifactEditor {
  default void rebuildTries() {
  }
}
