// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

/** Builds the environment of a run. */
public class ExecutionEnvironmentBuilder {
  private final Project myProject;
  private Executor myExecutor;
  private RunProfile myRunProfile;
  private com.intellij.execution.configurations.RunnerSettings myRunnerSettings;
  private com.intellij.execution.ui.RunContentDescriptor myContentToReuse;

  /** A copy of the environment's settings. */
  public ExecutionEnvironmentBuilder(ExecutionEnvironment environment) {
    // Unlike the platform's copy, the source's runner and execution id are not carried over.
    this(environment.getProject(), environment.getExecutor(), environment.getRunProfile());
    myRunnerSettings = environment.getRunnerSettings();
    myContentToReuse = environment.getContentToReuse();
  }

  /** The project is the configuration's. */
  public static ExecutionEnvironmentBuilder create(Executor executor, RunProfile runProfile) {
    Project project = runProfile instanceof com.intellij.execution.configurations.RunConfiguration configuration ? configuration.getProject() : null;
    return new ExecutionEnvironmentBuilder(project, executor, runProfile);
  }

  public ExecutionEnvironmentBuilder runnerSettings(com.intellij.execution.configurations.RunnerSettings settings) {
    myRunnerSettings = settings;
    return this;
  }

  public ExecutionEnvironmentBuilder contentToReuse(com.intellij.execution.ui.RunContentDescriptor content) {
    myContentToReuse = content;
    return this;
  }

  public ExecutionEnvironmentBuilder executor(Executor executor) {
    myExecutor = executor;
    return this;
  }

  private ExecutionEnvironmentBuilder(Project project, Executor executor, RunProfile runProfile) {
    myProject = project;
    myExecutor = executor;
    myRunProfile = runProfile;
  }

  public static ExecutionEnvironmentBuilder create(Project project, Executor executor, RunProfile runProfile) {
    return new ExecutionEnvironmentBuilder(project, executor, runProfile);
  }

  public ExecutionEnvironment build() {
    ExecutionEnvironment environment = new ExecutionEnvironment(myExecutor, myProject, myRunProfile);
    environment.setRunnerSettings(myRunnerSettings);
    environment.setContentToReuse(myContentToReuse);
    if (myRunner != null) environment.setRunner(myRunner);
    return environment;
  }

  public ExecutionEnvironmentBuilder(Project project, Executor executor) {
    this(project, executor, null);
  }

  private ProgramRunner<?> myRunner;

  public ExecutionEnvironmentBuilder runner(ProgramRunner<?> runner) {
    myRunner = runner;
    return this;
  }

  public ExecutionEnvironmentBuilder runProfile(RunProfile runProfile) {
    myRunProfile = runProfile;
    return this;
  }
}
