// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

public class RunContentExecutor {
  public RunContentExecutor(Project project, ProcessHandler processHandler) {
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

  public void run() {
  }
}
