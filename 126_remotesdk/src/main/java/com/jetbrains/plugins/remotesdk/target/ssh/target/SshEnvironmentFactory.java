package com.jetbrains.plugins.remotesdk.target.ssh.target;

import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Makes the environments of an SSH run target for a project. */
public class SshEnvironmentFactory implements TargetEnvironmentFactory {
  private final Project myProject;
  private final SshTargetEnvironmentConfiguration myConfig;

  public SshEnvironmentFactory(@NotNull Project project, @NotNull SshTargetEnvironmentConfiguration config) {
    myProject = project;
    myConfig = config;
  }

  @Override
  public TargetEnvironmentConfiguration getTargetConfiguration() {
    return myConfig;
  }
}
