// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.openapi.project.Project;

public abstract class ExecutionTargetManager {
  public static ExecutionTarget getActiveTarget(Project project) {
    return null;
  }
}
