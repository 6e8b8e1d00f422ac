// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** A fix offered for a problem of an artifact. */
public abstract class ArtifactProblemQuickFix {
  public abstract void performFix(ArtifactEditorContext artifactEditorContext);
}
