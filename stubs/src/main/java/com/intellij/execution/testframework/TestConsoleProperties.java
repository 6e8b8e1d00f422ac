// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework;

import com.intellij.openapi.project.Project;

/** The settings of a test run's console; disposed with it. */
public class TestConsoleProperties implements com.intellij.openapi.Disposable {
  private final Project myProject;

  public TestConsoleProperties(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  @Override
  public void dispose() {
  }
}
