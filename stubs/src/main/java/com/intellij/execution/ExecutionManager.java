// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

import java.util.function.Function;

public class ExecutionManager {
  private static final ExecutionManager INSTANCE = new ExecutionManager();

  public static ExecutionManager getInstance(Project project) {
    return INSTANCE;
  }

  /** Gets the environment's state and hands it to the starter, at once. */
  public RunContentDescriptor startRunProfile(ExecutionEnvironment environment, Function<RunProfileState, RunContentDescriptor> starter)
    throws ExecutionException {
    return starter.apply(environment.getState());
  }

  public com.intellij.execution.ui.RunContentManager getContentManager() {
    return new com.intellij.execution.ui.RunContentManager();
  }

  /** Runs the task for the environment; the stand-in builds nothing first. */
  public void compileAndRun(Runnable startRunnable, ExecutionEnvironment environment, RunProfileState state, Runnable onCancelRunnable) {
    startRunnable.run();
  }

  /** Starts the configuration again; the stand-in has no run window to restart it in. */
  public void restartRunProfile(Project project, Executor executor, ExecutionTarget target, RunnerAndConfigurationSettings configuration,
                                com.intellij.execution.process.ProcessHandler processHandler) {
  }
}
