// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;

/** Attaches a debugger to a process. */
public interface XAttachDebugger {
  default String getDebuggerDisplayName() {
    return "";
  }

  default void attachDebugSession(Project project, XAttachHost attachHost, ProcessInfo processInfo) throws ExecutionException {
  }
}
