// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

public class RunContentExecutor {
  private final Project myProject;
  private final ProcessHandler myProcessHandler;

  public RunContentExecutor(Project project, ProcessHandler processHandler) {
    myProject = project;
    myProcessHandler = processHandler;
  }

  public RunContentExecutor withFocusToolWindow(boolean focus) {
    return this;
  }

  public RunContentExecutor withFilter(Filter filter) {
    return this;
  }

  public RunContentExecutor withTitle(String title) {
    return this;
  }

  /** Shows the process's run tab, as the host does: its descriptor joins the project's run contents. */
  public void run() {
    com.intellij.execution.ui.RunContentManager.getInstance(myProject).showRunContent(
      com.intellij.execution.executors.DefaultRunExecutor.getRunExecutorInstance(), new com.intellij.execution.ui.RunContentDescriptor(myProcessHandler));
  }
}
