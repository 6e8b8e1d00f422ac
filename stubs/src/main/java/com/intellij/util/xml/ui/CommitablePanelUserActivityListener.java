// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** Applies a form's edits whenever the user changes one of its controls. */
public class CommitablePanelUserActivityListener implements com.intellij.ui.UserActivityListener {
  private final com.intellij.openapi.project.Project myProject;

  public CommitablePanelUserActivityListener(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  @Override
  public void stateChanged() {
    applyChanges();
  }

  /** Applies the edits (by default: nothing to apply). */
  protected void applyChanges() {
  }

  /** Commits the form. */
  protected void commit(Committable committable) {
    committable.commit();
  }
}
