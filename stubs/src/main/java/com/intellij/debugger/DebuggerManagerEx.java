// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger;

import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

/** The project's debugger sessions; the stand-in host debugs nothing. */
public class DebuggerManagerEx extends DebuggerManager {
  private static final DebuggerManagerEx INSTANCE = new DebuggerManagerEx();

  public static DebuggerManagerEx getInstanceEx(Project project) {
    return INSTANCE;
  }

  public DebugProcess getDebugProcess(ProcessHandler processHandler) {
    return null;
  }

  public DebuggerSession getSession(DebugProcess process) {
    return null;
  }

  private final com.intellij.debugger.impl.DebuggerContextImpl myContext = new com.intellij.debugger.impl.DebuggerContextImpl();

  /** Where the debugger stands now, kept. */
  public com.intellij.debugger.impl.DebuggerContextImpl getContext() {
    return myContext;
  }
}
