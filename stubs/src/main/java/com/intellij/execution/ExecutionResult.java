// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;

public interface ExecutionResult {
  default ProcessHandler getProcessHandler() {
    return null;
  }

  default com.intellij.execution.ui.ExecutionConsole getExecutionConsole() {
    return null;
  }
}
