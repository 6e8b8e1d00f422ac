// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.Change;

import java.util.Collection;

public interface CheckinProjectPanel {
  Project getProject();

  default String getCommitMessage() {
    return "";
  }

  default Collection<Change> getSelectedChanges() {
    return java.util.List.of();
  }
}
