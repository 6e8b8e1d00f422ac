// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

import java.util.List;

public class ExecutionManagerImpl {
  /** The id of the run session that an environment belongs to. */
  public static final com.intellij.openapi.util.Key<Long> EXECUTION_SESSION_ID_KEY = com.intellij.openapi.util.Key.create("EXECUTION_SESSION_ID_KEY");

  public static List<RunContentDescriptor> getAllDescriptors(Project project) {
    return List.of();
  }
}
