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
}
