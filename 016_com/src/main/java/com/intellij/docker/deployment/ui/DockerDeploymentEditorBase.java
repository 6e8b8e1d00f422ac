package com.intellij.docker.deployment.ui;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the deployment pages of one Docker run configuration: it keeps the project that the page's fields look up
 * files in.
 */
public abstract class DockerDeploymentEditorBase extends SettingsEditor<DockerDeploymentConfiguration> {
  private final Project myProject;

  protected DockerDeploymentEditorBase(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  protected Project getProject() {
    return myProject;
  }

  @Override
  protected abstract void resetEditorFrom(@NotNull DockerDeploymentConfiguration configuration);

  @Override
  protected abstract void applyEditorTo(@NotNull DockerDeploymentConfiguration configuration) throws ConfigurationException;
}
