// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

/** Builds the environment of a run. */
public class ExecutionEnvironmentBuilder {
  private final Project myProject;
  private final Executor myExecutor;
  private final RunProfile myRunProfile;

  private ExecutionEnvironmentBuilder(Project project, Executor executor, RunProfile runProfile) {
    myProject = project;
    myExecutor = executor;
    myRunProfile = runProfile;
  }

  public static ExecutionEnvironmentBuilder create(Project project, Executor executor, RunProfile runProfile) {
    return new ExecutionEnvironmentBuilder(project, executor, runProfile);
  }

  public ExecutionEnvironment build() {
    return new ExecutionEnvironment(myExecutor, myProject, myRunProfile);
  }
}
