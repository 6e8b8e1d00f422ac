/*
 * Collects the compose files and services of one Compose project and runs docker-compose up over
 * them. The constructor takes the project name from the first task's first file.
 * appendDeploymentTask merges each later task's files and services into insertion-ordered sets, so
 * a repeated file or service counts once. deploy builds the up command through the runtime helper
 * and runs it asynchronously through ComposeExternalRuntime.runCli. On completion it either
 * reports the error message or passes this runtime to the callback and keeps the deployment model
 * that the callback returns.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.compose.cli.AbstractDockerComposeCmdCliBuilder;
import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The services of docker-compose files that a deployment brings up ("docker-compose up -d"); a later deployment of the same Compose
 * project adds its files and services to this one.
 */
public class ComposeDeploymentRuntime extends ComposeApplicationRuntime {
  private final Project myProject;
  private final Set<File> myComposeFiles = new LinkedHashSet<>();
  private final Set<String> myServices = new LinkedHashSet<>();

  public ComposeDeploymentRuntime(@NotNull DockerRuntimesCache cache,
                                  @NotNull DeploymentTask<DockerDeploymentConfiguration> task,
                                  @NotNull DeploymentLogManager logManager) throws ServerRuntimeException {
    // The lowercased name from the first file becomes the application name, which
    // getComposeProjectName returns.
    super(cache.getRuntimeContext(), projectName(task));
    myProject = task.getProject();
    appendDeploymentTask(task);
  }

  private static @NotNull String projectName(@NotNull DeploymentTask<DockerDeploymentConfiguration> task) throws ServerRuntimeException {
    // The first file is the main source file when one is set, otherwise the first secondary file.
    // With no file at all, the runtime cannot be created.
    File first = ContainerUtil.getFirstItem(composeFiles(task));
    if (first == null) throw new ServerRuntimeException("No Docker Compose file");
    return StringUtil.toLowerCase(DockerComposeConfigurationUtil.getDockerComposeProjectName(first.toPath()));
  }

  private static @NotNull List<File> composeFiles(@NotNull DeploymentTask<DockerDeploymentConfiguration> task) {
    DockerDeploymentConfiguration settings = task.getConfiguration();
    List<String> paths = new ArrayList<>();
    // A blank main path is skipped, so it never becomes a file.
    if (!StringUtil.isEmptyOrSpaces(settings.getSourceFilePath())) paths.add(settings.getSourceFilePath());
    paths.addAll(settings.getSecondarySourceFiles());
    List<File> result = new ArrayList<>();
    for (String path : paths) {
      // Without a project, the path is used as given; with one, the helper resolves it for the
      // project.
      result.add(task.getProject() == null ? new File(path) : DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(task.getProject(), path));
    }
    return result;
  }

  void appendDeploymentTask(@NotNull DeploymentTask<DockerDeploymentConfiguration> task) {
    // The sets keep first-insertion order and ignore entries already present, so the first task's
    // files stay first.
    myComposeFiles.addAll(composeFiles(task));
    myServices.addAll(task.getConfiguration().getServices());
  }

  @Override
  public @NotNull String getComposeProjectName() {
    return getApplicationName();
  }

  @Override
  protected @Nullable RemoteDockerRuntime getRuntimeHelper() throws ServerRuntimeException {
    return RemoteDockerRuntime.create(getServerConfiguration(), myProject);
  }

  @Override
  public @NotNull CompletableFuture<Void> executeCli(@NotNull AbstractDockerComposeCmdCliBuilder<?> builder) {
    return ComposeExternalRuntime.runCli(builder.buildCommandLine());
  }

  @Override
  protected @NotNull List<File> getComposeFiles() {
    // Returns a copy, so callers cannot change the collected files.
    return new ArrayList<>(myComposeFiles);
  }

  /** Brings up the services (all of the files' services when none is named); the callback hears of this runtime or of the error. */
  public void deploy(@NotNull ServerRuntimeInstance.DeploymentOperationCallback callback) {
    CompletableFuture<Void> up;
    try {
      // A ServerRuntimeException while building the command is reported through the callback, and
      // no process is started.
      up = executeCli(DockerComposeCliUtil.buildUpCommand(requireRuntimeHelper())
                        .withFiles(getComposeFilePaths())
                        .withDetached(true)
                        .withServices(myServices.toArray(new String[0])));
    }
    catch (ServerRuntimeException e) {
      callback.errorOccurred(e.getMessage());
      return;
    }
    up.whenComplete((done, error) -> {
      if (error != null) {
        // runCli fails with a CompletionException that wraps the ServerRuntimeException, so the
        // cause carries the readable message; an error without a cause is reported as is.
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        callback.errorOccurred(cause.getMessage());
        return;
      }
      Deployment model = callback.succeeded(this);
      // When the callback returns null, the earlier deployment model stays in place.
      if (model != null) setDeploymentModel(model);
    });
  }
}
