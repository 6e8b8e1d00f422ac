// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

/** Where a diff is shown: its project. */
public class DiffContext {
  private final com.intellij.openapi.project.Project myProject;

  public DiffContext(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }
}
