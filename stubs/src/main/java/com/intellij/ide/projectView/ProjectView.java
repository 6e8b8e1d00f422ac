// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** The project tool window's views; the stand-in host shows none. */
public class ProjectView {
  public static ProjectView getInstance(Project project) {
    return project.getService(ProjectView.class);
  }

  public void changeView(String viewId) {
  }

  public void select(Object element, VirtualFile file, boolean requestFocus) {
  }

  /** Redraws the project view (the stand-in shows none). */
  public void refresh() {
  }
}
