package com.intellij.docker.runtimes;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.deploymentSource.DockerComposeDeploymentSourceType;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The runtimes of one connected Docker server: it deploys the server's tasks and keeps their runtimes in its cache. */
public class DockerRuntimesManagerImpl implements DockerRuntimesManagerService.DockerRuntimesManager {
  private final DockerRuntimeContext myContext;
  private final DockerRuntimesCache myCache;

  public DockerRuntimesManagerImpl(@NotNull DockerServerRuntimeInstance serverInstance) {
    myContext = new DockerRuntimeContext(serverInstance);
    myCache = new DockerRuntimesCache(this, myContext);
  }

  /** The runtimes of the agent's containers and images, kept in the cache and brought up to date. */
  public @NotNull List<CloudApplicationRuntime> refreshStructure(DockerAgentApplication @NotNull [] agentApps) {
    return myCache.refreshStructure(agentApps);
  }

  @Override
  public boolean isConnected() {
    return myContext.getAgent().isConnected();
  }

  @Override
  public @Nullable DockerRuntimesManagerService.ComposeServiceStatus findComposeServiceStatus(@NotNull String composeApp,
                                                                                              @NotNull String service) {
    ComposeApplicationRuntime application = myCache.findComposeApplicationRuntime(composeApp);
    ComposeServiceRuntime serviceRuntime = application == null ? null : application.findService(service);
    return serviceRuntime == null ? null : serviceRuntime.getContainerStatus();
  }

  /** A Compose deployment brings up its services; any other runs a container (or builds an image) through the agent. */
  public void deploy(@NotNull DeploymentTask<DockerDeploymentConfiguration> task,
                     @NotNull DeploymentLogManager logManager,
                     @NotNull ServerRuntimeInstance.DeploymentOperationCallback callback) {
    try {
      if (task.getSource().getType() instanceof DockerComposeDeploymentSourceType) {
        myCache.createComposeRuntime(task, logManager).deploy(callback);
      }
      else {
        myCache.createDeploymentRuntime(task, logManager).deploy(callback);
      }
    }
    catch (ServerRuntimeException e) {
      callback.errorOccurred(e.getMessage());
    }
  }
}
