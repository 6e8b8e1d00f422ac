// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

import javax.swing.Icon;

public final class ExecutionUtil {
  private ExecutionUtil() {
  }

  /** The icon marked as running; the stand-in draws no mark and gives the icon itself. */
  public static Icon getLiveIndicator(Icon base) {
    return base;
  }

  /** Reports a run's failure: the stand-in prints it. */
  public static void handleExecutionError(com.intellij.openapi.project.Project project, String toolWindowId,
                                          com.intellij.execution.configurations.RunProfile runProfile, com.intellij.execution.ExecutionException e) {
    System.err.println("Cannot run " + runProfile + ": " + e.getMessage());
  }

  /** Reports the failure of the named task: the stand-in prints it. */
  public static void handleExecutionError(com.intellij.openapi.project.Project project, String toolWindowId, String taskName, Throwable e) {
    System.err.println("Cannot run " + taskName + ": " + e.getMessage());
  }
}
