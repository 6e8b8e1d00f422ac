// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/** Links Go file positions in a run's output; the stand-in links nothing. */
public class GoConsoleFilter implements Filter {
  private final String myWorkingDirectoryUrl;

  public GoConsoleFilter(Project project, Module module, String workingDirectoryUrl) {
    myWorkingDirectoryUrl = workingDirectoryUrl;
  }

  public String getWorkingDirectoryUrl() {
    return myWorkingDirectoryUrl;
  }

  @Override
  public Result applyFilter(String line, int entireLength) {
    return null;
  }
}
