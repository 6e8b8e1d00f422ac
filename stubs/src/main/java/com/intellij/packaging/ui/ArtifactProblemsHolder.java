// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** Takes the problems that an artifact's checks find. */
public interface ArtifactProblemsHolder {
  default ArtifactEditorContext getContext() {
    return null;
  }

  /** Reports a warning of the artifact (printed by the stand-in). */
  default void registerWarning(String message, String problemTypeId, java.util.List<com.intellij.packaging.elements.PackagingElement<?>> pathToPlace,
                               ArtifactProblemQuickFix... quickFixes) {
    System.out.println("artifact warning " + problemTypeId + ": " + message);
  }

  default void registerError(String message, String problemTypeId, java.util.List<com.intellij.packaging.elements.PackagingElement<?>> pathToPlace,
                             ArtifactProblemQuickFix... quickFixes) {
  }
}
