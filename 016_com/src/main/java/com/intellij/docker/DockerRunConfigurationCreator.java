package com.intellij.docker;

import com.intellij.docker.deploymentSource.DockerSingletonDeploymentSourceType;
import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.RunDialog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes Docker run configurations of a project's files, keeps them among the project's run configurations and runs them with
 * its executor (the run executor where none is given).
 */
public class DockerRunConfigurationCreator {
  private final Project myProject;
  private final @Nullable Executor myExecutor;

  public DockerRunConfigurationCreator(@NotNull Project project) {
    this(project, null);
  }

  public DockerRunConfigurationCreator(@NotNull Project project, @Nullable Executor executor) {
    myProject = project;
    myExecutor = executor;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** A new run configuration (not yet kept) that deploys the source file of that type to the server. */
  public @NotNull RunnerAndConfigurationSettings createConfiguration(@NotNull DockerSingletonDeploymentSourceType sourceType,
                                                                     @NotNull VirtualFile sourceFile,
                                                                     @Nullable RemoteServer<?> docker) {
    DeploymentSource source = sourceType.getSingletonSource();
    DockerDeploymentConfiguration configuration = DockerCloudType.getInstance().createDeploymentConfigurator(myProject).createDefaultConfiguration(source);
    DockerDeploymentConfiguration.ProjectAwareHelper.setSourceFile(myProject, configuration, sourceFile);
    return createSettings(source, configuration, docker);
  }

  /** Keeps a new run configuration of the source and its settings, and runs it on the server. */
  public void setupAndFireDeployment(@NotNull DeploymentSource source, @NotNull DockerDeploymentConfiguration configuration,
                                     @Nullable RemoteServer<?> server) {
    RunnerAndConfigurationSettings settings = createSettings(source, configuration, server);
    rememberConfiguration(settings);
    executeConfiguration(settings);
  }

  /** Keeps the configuration among the project's run configurations and selects it. */
  public void rememberConfiguration(@NotNull RunnerAndConfigurationSettings settings) {
    RunManager runManager = RunManager.getInstance(myProject);
    runManager.addConfiguration(settings);
    runManager.setSelectedConfiguration(settings);
  }

  public void executeConfiguration(@NotNull RunnerAndConfigurationSettings settings) {
    ProgramRunnerUtil.executeConfiguration(settings, getExecutor());
  }

  /** Opens the configuration's editor with that title and runs the configuration when the user accepts it. */
  public void openForEditingAndExecute(@NotNull RunnerAndConfigurationSettings settings, @NotNull String title) {
    if (RunDialog.editConfiguration(myProject, settings, title, getExecutor())) {
      executeConfiguration(settings);
    }
  }

  private @NotNull Executor getExecutor() {
    return myExecutor != null ? myExecutor : DefaultRunExecutor.getRunExecutorInstance();
  }

  private @NotNull RunnerAndConfigurationSettings createSettings(@NotNull DeploymentSource source,
                                                                @NotNull DockerDeploymentConfiguration configuration,
                                                                @Nullable RemoteServer<?> server) {
    File sourceFile = DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(myProject, configuration);
    String name = sourceFile == null ? source.getPresentableName()
                                     : DockerDeploymentConfiguration.ProjectAwareHelper.getPathToStore(myProject, sourceFile);
    DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> runConfiguration =
      new DeployToServerRunConfiguration<>(myProject, name, DockerCloudType.getInstance());
    runConfiguration.setServerName(server == null ? null : server.getName());
    runConfiguration.setDeploymentSource(source);
    runConfiguration.setDeploymentConfiguration(configuration);
    RunManager runManager = RunManager.getInstance(myProject);
    runManager.setUniqueNameIfNeeded(runConfiguration);
    return runManager.createConfiguration(runConfiguration, null);
  }
}
