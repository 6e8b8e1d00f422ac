// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** A fix offered for a problem of an artifact. */
public abstract class ArtifactProblemQuickFix {
  private final String myActionName;

  protected ArtifactProblemQuickFix() {
    this(null);
  }

  protected ArtifactProblemQuickFix(String actionName) {
    myActionName = actionName;
  }

  /** The fix's name as the host offers it. */
  public String getActionName() {
    return myActionName;
  }

  public abstract void performFix(ArtifactEditorContext artifactEditorContext);
}
