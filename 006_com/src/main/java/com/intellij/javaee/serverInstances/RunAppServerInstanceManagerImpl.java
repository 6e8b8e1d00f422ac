/*
 * Keeps no registry of its own: both lookups scan the project's running process handlers on every
 * call, keep only those that implement J2EEProcess and compare by reference, returning the first
 * match or null. debuggerIsPaused asks the project's debugger manager for the handler's debug
 * process and then for that process's session.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the server instances among the project's running processes: each server run's process knows its configuration and instance. */
public class RunAppServerInstanceManagerImpl extends RunAppServerInstanceManager {
  private final Project myProject;

  public RunAppServerInstanceManagerImpl(Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public J2EEServerInstance findInstance(@NotNull CommonModel configuration) {
    for (ProcessHandler handler : ExecutionManager.getInstance(myProject).getRunningProcesses()) {
      // Matches by identity, so a configuration object that is equal but distinct does not match.
      if (handler instanceof J2EEProcess && ((J2EEProcess)handler).getCommonStrategy() == configuration) {
        return ((J2EEProcess)handler).getServerInstance();
      }
    }
    return null;
  }

  @Nullable
  @Override
  public ProcessHandler findHandler(J2EEServerInstance instance) {
    for (ProcessHandler handler : ExecutionManager.getInstance(myProject).getRunningProcesses()) {
      // Identity match on the instance; the handler itself is returned so that the caller can stop
      // or query it.
      if (handler instanceof J2EEProcess && ((J2EEProcess)handler).getServerInstance() == instance) {
        return handler;
      }
    }
    return null;
  }

  @Override
  public boolean debuggerIsPaused(ProcessHandler processHandler) {
    DebuggerManagerEx debuggerManager = DebuggerManagerEx.getInstanceEx(myProject);
    DebugProcess debugProcess = debuggerManager.getDebugProcess(processHandler);
    // A process that was not started under the debugger has no debug process, so it counts as not
    // paused.
    if (debugProcess == null) return false;
    DebuggerSession session = debuggerManager.getSession(debugProcess);
    // True only when a session exists and is paused.
    return session != null && session.isPaused();
  }
}
