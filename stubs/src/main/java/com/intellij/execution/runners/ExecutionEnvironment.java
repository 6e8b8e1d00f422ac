// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

/**
 * Holds one run's executor, project, profile, runner and settings in plain fields. Only the
 * four-argument constructor sets the runner and the settings, and it takes the runner settings
 * from the runner's createConfigurationData, so the other constructors leave getRunner and
 * getRunnerSettings null until they are set.
 */
public class ExecutionEnvironment extends com.intellij.openapi.util.UserDataHolderBase {
  private long myExecutionId;

  public long getExecutionId() {
    return myExecutionId;
  }

  public void setExecutionId(long executionId) {
    myExecutionId = executionId;
  }

  /** The data context the run was started in; none in the stand-in host. */
  public com.intellij.openapi.actionSystem.DataContext getDataContext() {
    return null;
  }

  void setRunnerSettings(com.intellij.execution.configurations.RunnerSettings settings) {
    myRunnerSettings = settings;
  }

  private com.intellij.openapi.project.Project myProject;
  private com.intellij.execution.Executor myExecutor;
  private com.intellij.execution.configurations.RunProfile myRunProfile;

  public ExecutionEnvironment() {
  }

  public ExecutionEnvironment(com.intellij.execution.Executor executor, com.intellij.openapi.project.Project project,
                              com.intellij.execution.configurations.RunProfile runProfile) {
    myExecutor = executor;
    myProject = project;
    myRunProfile = runProfile;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public com.intellij.execution.Executor getExecutor() {
    return myExecutor;
  }

  public com.intellij.execution.configurations.RunProfile getRunProfile() {
    return myRunProfile;
  }

  public com.intellij.execution.configurations.RunProfileState getState() throws com.intellij.execution.ExecutionException {
    // A null run profile gives a null state rather than a failure, and AsyncProgramRunner.execute
    // then runs nothing.
    return myRunProfile == null ? null : myRunProfile.getState(myExecutor, this);
  }

  private ProgramRunner<?> myRunner;
  private com.intellij.execution.RunnerAndConfigurationSettings mySettings;
  private com.intellij.execution.configurations.RunnerSettings myRunnerSettings;
  private com.intellij.execution.ui.RunContentDescriptor myContentToReuse;

  /** An environment of a run of the settings' configuration by the runner. */
  public ExecutionEnvironment(com.intellij.execution.Executor executor, ProgramRunner<?> runner,
                              com.intellij.execution.RunnerAndConfigurationSettings settings, com.intellij.openapi.project.Project project) {
    this(executor, project, settings.getConfiguration());
    myRunner = runner;
    mySettings = settings;
    // as the host does: the runner's own settings for this configuration go with the run
    Object data = runner.createConfigurationData(new com.intellij.execution.configurations.ConfigurationInfoProvider() { });
    if (data instanceof com.intellij.execution.configurations.RunnerSettings runnerSettings) myRunnerSettings = runnerSettings;
  }

  void setRunner(ProgramRunner<?> runner) {
    myRunner = runner;
  }

  public ProgramRunner<?> getRunner() {
    return myRunner;
  }

  public com.intellij.execution.RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() {
    return mySettings;
  }

  public com.intellij.execution.configurations.RunnerSettings getRunnerSettings() {
    return myRunnerSettings;
  }

  public com.intellij.execution.ui.RunContentDescriptor getContentToReuse() {
    return myContentToReuse;
  }

  public void setContentToReuse(com.intellij.execution.ui.RunContentDescriptor contentToReuse) {
    myContentToReuse = contentToReuse;
  }

  private com.intellij.execution.configurations.ConfigurationPerRunnerSettings myConfigurationSettings;

  /** The run configuration's settings for this runner. */
  public com.intellij.execution.configurations.ConfigurationPerRunnerSettings getConfigurationSettings() {
    return myConfigurationSettings;
  }

  public void setConfigurationSettings(com.intellij.execution.configurations.ConfigurationPerRunnerSettings settings) {
    myConfigurationSettings = settings;
  }
}
