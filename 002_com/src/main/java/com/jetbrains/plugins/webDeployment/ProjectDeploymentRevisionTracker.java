/*
 * Provides the project-level deployment revision tracker and clears its data when remote-overwrite
 * prompting is turned off. The constructor passes the project name and base path to the base
 * tracker. It rejects a default project or a project without a base path by throwing
 * IllegalStateException. The nested listener reacts to option changes by closing and clearing the
 * tracker when the prompt mode is NONE.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;

import org.jetbrains.annotations.NotNull;

public class ProjectDeploymentRevisionTracker extends DeploymentRevisionTrackerBase {
  public ProjectDeploymentRevisionTracker(@NotNull final Project project) {
    super(project, project.getName(), getProjectPathForTracker(project));
  }

  private static String getProjectPathForTracker(@NotNull final Project project) {
    if (project.isDefault()) {
      throw new IllegalStateException("ProjectDeploymentRevisionTracker is non-default project service.");
    }
    final String projectBasePath = project.getBasePath();
    if (projectBasePath == null) throw new IllegalStateException("Non-default project with null base directory");
    return projectBasePath;
  }

  @NotNull
  public static DeploymentRevisionTracker getInstance(@NotNull final Project project) {
    // The lookup is by the DeploymentRevisionTracker interface, so the result is the registered
    // implementation, not necessarily this class.
    return ServiceManager.getService(project, DeploymentRevisionTracker.class);
  }

  static class ProjectDeploymentRevisionTrackerConfigChangeListener implements DeploymentConfigChangeListener {
    private final Project myProject;

    ProjectDeploymentRevisionTrackerConfigChangeListener(@NotNull Project project) {
      myProject = project;
    }

    @Override
    public void optionsChanged() {
      // Skipping default projects avoids reaching the tracker, whose constructor throws for them.
      if (myProject.isDefault()) {
        return;
      }
      if (PublishConfig.getInstance(myProject).getPromptOnRemoteOverwrite() == PublishConfig.PromptOnRemoteOverwrite.NONE) {
        // The cast assumes the service registered for this project is this class; any other
        // implementation would cause a ClassCastException here.
        final ProjectDeploymentRevisionTracker projectTracker = (ProjectDeploymentRevisionTracker)getInstance(myProject);
        // The map is closed first, and then the tracker's files are cleared.
        projectTracker.closeMap();
        projectTracker.clearFiles();
      }
    }
  }
}
