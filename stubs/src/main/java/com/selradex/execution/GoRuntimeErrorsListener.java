// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.openapi.project.Project;

/** Watches a Go program's output for runtime errors; the stand-in reports none. */
public class GoRuntimeErrorsListener extends ProcessAdapter {
  public GoRuntimeErrorsListener(Project project, boolean reportStatistics) {
  }
}
