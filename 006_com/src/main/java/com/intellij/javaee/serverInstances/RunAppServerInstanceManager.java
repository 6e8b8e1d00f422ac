package com.intellij.javaee.serverInstances;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The server instances of the project's running server configurations and their processes (the project service). */
public abstract class RunAppServerInstanceManager {
  public static RunAppServerInstanceManager getInstance(Project project) {
    return project.getService(RunAppServerInstanceManager.class);
  }

  @Nullable
  public abstract J2EEServerInstance findInstance(@NotNull CommonModel configuration);

  @Nullable
  public abstract ProcessHandler findHandler(J2EEServerInstance instance);

  /** Whether the debugger has stopped the server's process (so its silence is no disconnection). */
  public abstract boolean debuggerIsPaused(ProcessHandler processHandler);
}
