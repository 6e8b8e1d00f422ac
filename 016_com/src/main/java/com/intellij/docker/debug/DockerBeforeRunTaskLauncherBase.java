/*
 * Starts a Docker run configuration as a before-run step and reports the outcome through a
 * CompletableFuture. The configuration is checked first, then its named Docker server, deployment
 * source and settings are resolved; if any is missing, the method throws at once. Deployment then
 * happens in callbacks: the connection manager connects when needed, the server runtime deploys an
 * anonymous task, and an error from either step completes the promise exceptionally.
 */
package com.intellij.docker.debug;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;
import com.intellij.remoteServer.impl.runtime.log.DeploymentLogManagerImpl;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerConnectionManager;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the Docker run configuration of a before-run task: connects to its Docker server and deploys its source there. The promise
 * gets "true" once the deployment has started, or the error.
 */
public class DockerBeforeRunTaskLauncherBase {
  private final DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> myRunConfig;

  public DockerBeforeRunTaskLauncherBase(@NotNull DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> runConfig) {
    myRunConfig = runConfig;
  }

  public void startAsBeforeRunStep(@NotNull CompletableFuture<String> promise) throws RuntimeConfigurationException {
    // Throws RuntimeConfigurationException for an invalid configuration before any connection is
    // made, so callers must handle both this exception and a failed promise.
    myRunConfig.checkConfiguration();
    // Looked up by name among the servers of DockerCloudType; a deleted or renamed server gives
    // null.
    RemoteServer<DockerCloudConfiguration> server =
      RemoteServersManager.getInstance().findByName(myRunConfig.getServerName(), DockerCloudType.getInstance());
    DeploymentSource source = myRunConfig.getDeploymentSource();
    DockerDeploymentConfiguration settings = myRunConfig.getDeploymentConfiguration();
    // Missing pieces surface as a thrown exception, not through the promise, which stays
    // incomplete in that case.
    if (server == null || source == null || settings == null) {
      throw new RuntimeConfigurationException(DockerBundle.message("DockerBeforeRunTaskLauncherBase.error.incomplete", myRunConfig.getName()));
    }
    Project project = myRunConfig.getProject();
    // An anonymous task that hands the source, settings and project resolved above to deploy.
    DeploymentTask<DockerDeploymentConfiguration> deploymentTask = new DeploymentTask<>() {
      @Override
      public DeploymentSource getSource() {
        return source;
      }

      @Override
      public DockerDeploymentConfiguration getConfiguration() {
        return settings;
      }

      @Override
      public Project getProject() {
        return project;
      }
    };
    ServerConnection<DockerDeploymentConfiguration> connection = ServerConnectionManager.getInstance().getOrCreateConnection(server);
    connection.connectIfNeeded(new ServerConnector.ConnectionCallback<>() {
      @Override
      public void connected(@NotNull ServerRuntimeInstance<DockerDeploymentConfiguration> serverRuntime) {
        serverRuntime.deploy(deploymentTask, new DeploymentLogManagerImpl(), new ServerRuntimeInstance.DeploymentOperationCallback() {
          @Override
          public Deployment succeeded(@NotNull DeploymentRuntime deployment) {
            // The promise is typed CompletableFuture<String>, so success is reported as the text
            // "true" once the deploy operation calls succeeded.
            promise.complete(Boolean.TRUE.toString());
            return null;
          }

          @Override
          public void errorOccurred(@NotNull String errorMessage) {
            // Deploy errors arrive as plain text and are wrapped in an Exception, the same way
            // connection errors are below.
            promise.completeExceptionally(new Exception(errorMessage));
          }
        });
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        // Connection failures complete the same promise, so callers see one failure path for both
        // steps.
        promise.completeExceptionally(new Exception(errorMessage));
      }
    });
  }
}
