// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes.actions.diff;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.Change;

/** Shows changes in the diff viewer (the stand-in has none). */
public class ShowDiffAction {
  public static void showDiffForChange(Project project, Iterable<? extends Change> changes) {
  }
}
