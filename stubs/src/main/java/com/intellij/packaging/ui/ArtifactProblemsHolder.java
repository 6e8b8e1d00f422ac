// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** Takes the problems that an artifact's checks find. */
public interface ArtifactProblemsHolder {
  default ArtifactEditorContext getContext() {
    return null;
  }

  default void registerError(String message, String problemTypeId, java.util.List<com.intellij.packaging.elements.PackagingElement<?>> pathToPlace,
                             ArtifactProblemQuickFix... quickFixes) {
  }
}
