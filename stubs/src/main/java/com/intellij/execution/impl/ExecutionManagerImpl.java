// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

import java.util.List;

public class ExecutionManagerImpl {
  /** The id of the run session that an environment belongs to. */
  public static final com.intellij.openapi.util.Key<Long> EXECUTION_SESSION_ID_KEY = com.intellij.openapi.util.Key.create("EXECUTION_SESSION_ID_KEY");

  /** Stops the run's process: the handler is asked to end its process (the stand-in has no run content to update). */
  public static void stopProcess(com.intellij.execution.process.ProcessHandler handler) {
    if (handler != null && !handler.isProcessTerminated()) handler.destroyProcess();
  }

  /** Whether the descriptor's run has a process that has not ended. */
  public static boolean isProcessRunning(RunContentDescriptor descriptor) {
    com.intellij.execution.process.ProcessHandler handler = descriptor == null ? null : descriptor.getProcessHandler();
    return handler != null && !handler.isProcessTerminated();
  }

  /** The run contents shown. */
  public static List<RunContentDescriptor> getAllDescriptors(Project project) {
    return com.intellij.execution.ui.RunContentManager.getInstance(project).getAllDescriptors();
  }
}
