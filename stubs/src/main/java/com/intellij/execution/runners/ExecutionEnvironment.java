// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

public class ExecutionEnvironment {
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
    return myRunProfile == null ? null : myRunProfile.getState(myExecutor, this);
  }
}
