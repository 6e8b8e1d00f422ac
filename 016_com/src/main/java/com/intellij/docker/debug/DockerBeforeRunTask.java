/*
 * Holds a before-run step that names a Docker run configuration and carries the remote-server
 * request of the main run. The name is the only mutable state. getDockerRunConfig looks the name
 * up among the project's run settings on each call, and getTargetRunConfig wraps the match so that
 * a launcher can be created from it. A null name, or a name matching no Docker deployment
 * configuration, gives null from both.
 */
package com.intellij.docker.debug;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.remoteDebug.RemoteServerRequest;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The step before a run that first runs a Docker run configuration of the project, named by the task, for the request of the
 * main run.
 */
public class DockerBeforeRunTask extends BeforeRunTask<DockerBeforeRunTask> {
  private final Project myProject;
  private final RemoteServerRequest myRequest;
  /**
   * Starts as null; the task UI's applyTo writes the selected name here.
   */
  private String myDockerRunConfigName;

  public DockerBeforeRunTask(@NotNull Project project, @NotNull RemoteServerRequest request) {
    // The provider's ID ties this task to DockerBeforeRunTaskProvider.
    super(DockerBeforeRunTaskProvider.ID);
    myProject = project;
    myRequest = request;
  }

  public @NotNull RemoteServerRequest getRequest() {
    return myRequest;
  }

  public @Nullable String getDockerRunConfigName() {
    return myDockerRunConfigName;
  }

  public void setDockerRunConfigName(@Nullable String dockerRunConfigName) {
    myDockerRunConfigName = dockerRunConfigName;
  }

  /** The project's Docker run configuration of the task's name, else null. */
  @SuppressWarnings("unchecked")
  public @Nullable DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> getDockerRunConfig() {
    if (myDockerRunConfigName == null) return null;
    // The lookup runs again on each call, so a renamed or deleted configuration stops matching;
    // when names repeat, the first match in RunManager's order wins.
    for (RunnerAndConfigurationSettings settings : RunManager.getInstance(myProject).getAllSettings()) {
      if (settings.getConfiguration() instanceof DeployToServerRunConfiguration<?, ?> runConfig &&
          runConfig.getServerType() instanceof DockerCloudType &&
          myDockerRunConfigName.equals(runConfig.getName())) {
        // The type arguments are not checked at runtime; the cast relies on the DockerCloudType
        // server check above.
        return (DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration>)runConfig;
      }
    }
    return null;
  }

  public @Nullable TargetRunConfig getTargetRunConfig() {
    DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> runConfig = getDockerRunConfig();
    return runConfig == null ? null : new TargetRunConfig(runConfig);
  }

  /** The Docker run configuration that the task runs. */
  public static final class TargetRunConfig {
    private final DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> myRunConfig;

    TargetRunConfig(@NotNull DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> runConfig) {
      myRunConfig = runConfig;
    }

    /**
     * Each call returns a new launcher over the wrapped configuration.
     */
    public @NotNull DockerBeforeRunTaskLauncherBase createLauncher(@NotNull ExecutionEnvironment env, @NotNull DockerBeforeRunTask task) {
      return new DockerBeforeRunTaskLauncherBase(myRunConfig);
    }
  }
}
