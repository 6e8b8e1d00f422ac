// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger;

import com.intellij.debugger.engine.DebugProcessListener;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

/** The project's debugger; the listeners added for a process are kept (the stand-in host starts no debug process to tell them of). */
public class DebuggerManager {
  private final java.util.Map<ProcessHandler, java.util.List<DebugProcessListener>> myListeners = new java.util.HashMap<>();

  public static DebuggerManager getInstance(Project project) {
    return DebuggerManagerEx.getInstanceEx(project);
  }

  public synchronized void addDebugProcessListener(ProcessHandler processHandler, DebugProcessListener listener) {
    myListeners.computeIfAbsent(processHandler, k -> new java.util.ArrayList<>()).add(listener);
  }
}
