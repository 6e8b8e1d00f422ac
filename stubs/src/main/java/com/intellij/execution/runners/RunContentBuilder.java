// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.ui.RunContentDescriptor;

/** Shows a run's console and process; the stand-in host has no run tool window, so the descriptor is kept in the registry. */
public class RunContentBuilder {
  private final ExecutionResult myResult;
  private final ExecutionEnvironment myEnvironment;

  public RunContentBuilder(ExecutionResult result, ExecutionEnvironment environment) {
    myResult = result;
    myEnvironment = environment;
  }

  public RunContentDescriptor showRunContent(RunContentDescriptor contentToReuse) {
    RunContentDescriptor descriptor = new RunContentDescriptor(myResult.getExecutionConsole(), myResult.getProcessHandler());
    host.Registry.addExtension("runContent", descriptor);
    // the host starts the run's process once its content is shown
    if (myResult.getProcessHandler() != null && !myResult.getProcessHandler().isStartNotified()) myResult.getProcessHandler().startNotify();
    return descriptor;
  }
}
