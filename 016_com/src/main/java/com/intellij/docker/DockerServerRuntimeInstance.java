package com.intellij.docker;

import com.intellij.docker.agent.DockerAgent;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.events.DockerEvent;
import com.intellij.docker.registry.DockerRegistry;
import com.intellij.docker.registry.RegistryAuthCallback;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.docker.runtimes.DockerRuntimesManagerImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.CloudServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.messages.Topic;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A connection to one Docker server: the Docker agent, loaded from the bundled client library, talks to the engine.
 */
public class DockerServerRuntimeInstance
  extends CloudServerRuntimeInstance<DockerDeploymentConfiguration, DockerAgent, DockerCloudConfiguration> {
  private static final Logger LOG = Logger.getInstance(DockerServerRuntimeInstance.class);
  private static final String SPECIFICS_MODULE_NAME = "intellij.clouds.docker.agent.rt";
  private static final String SPECIFICS_JAR_PATH = "specifics/dockerAgent.jar";
  private static final String AGENT_CLASS_NAME = "com.intellij.docker.agent.DockerAgentImpl";
  private final DockerRuntimesManagerImpl myRuntimesManager = new DockerRuntimesManagerImpl(this);

  /** The engine's events (a container made, started or destroyed, an image pulled or deleted), with the server they come from. */
  public static final Topic<EventsListener> EVENTS_TOPIC = Topic.create("Docker events", EventsListener.class);

  public interface EventsListener {
    void onDockerEvent(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event);
  }

  public DockerServerRuntimeInstance(@NotNull DockerCloudConfiguration configuration,
                                     @NotNull ServerTaskExecutor taskExecutor,
                                     @Nullable List<File> clientLibrary) throws Exception {
    super(configuration, taskExecutor, clientLibrary == null ? Collections.emptyList() : clientLibrary, Collections.emptyList(),
          SPECIFICS_MODULE_NAME, SPECIFICS_JAR_PATH, DockerAgent.class, AGENT_CLASS_NAME);
  }

  /** Connects the agent to the engine that the configuration names; the callback hears of this runtime or of the error. */
  @Override
  public void connect(@NotNull ServerConnector.ConnectionCallback<DockerDeploymentConfiguration> callback) {
    CloudAgentLogger logger = new CloudAgentLogger() {
      @Override
      public void debugEx(Exception e) {
        LOG.debug(e);
      }

      @Override
      public void debug(String message) {
        LOG.debug(message);
      }
    };
    try {
      getAgentTaskExecutor().execute(() -> {
        getAgent().connect(getConfiguration(), logger, getAgentTaskExecutor());
        return null;
      });
    }
    catch (ServerRuntimeException e) {
      callback.errorOccurred(e.getMessage());
      return;
    }
    callback.connected(this);
  }

  /** Runs the host's deployment task on this server: a container, an image build or the services of Compose files. */
  @Override
  public void deploy(@NotNull DeploymentTask<DockerDeploymentConfiguration> task,
                     @NotNull DeploymentLogManager logManager,
                     @NotNull DeploymentOperationCallback callback) {
    myRuntimesManager.deploy(task, logManager, callback);
  }

  /** Logs in to the registry through the agent; the callback hears whether the engine accepted the account. */
  public void imageRegistryAuth(@NotNull DockerRegistry registry, @NotNull RegistryAuthCallback callback) {
    try {
      getAgentTaskExecutor().execute(() -> {
        getAgent().imageRegistryAuth(registry.getAuthConfig());
        return null;
      });
    }
    catch (ServerRuntimeException e) {
      callback.errorOccurred(e.getMessage());
      return;
    }
    callback.succeeded();
  }

  /** The runtimes of the engine's containers and images, read through the agent. */
  public @NotNull List<CloudApplicationRuntime> getApplications() throws ServerRuntimeException {
    DockerAgentApplication[] agentApps = getAgentTaskExecutor().execute(() -> getAgent().getApplications());
    return myRuntimesManager.refreshStructure(agentApps);
  }

  /** Later, the runtime of the container (else of the image) of that id, or null where the engine has none. */
  public @NotNull CompletableFuture<DockerApplicationRuntime> findRuntimeLater(@NotNull String id, boolean containerNotImage) {
    return CompletableFuture.supplyAsync(() -> {
      try {
        for (CloudApplicationRuntime runtime : getApplications()) {
          if (runtime instanceof DockerApplicationRuntime docker &&
              (containerNotImage ? id.equals(docker.getContainerId()) : docker.getContainerId() == null && id.equals(docker.getImageId()))) {
            return docker;
          }
        }
        return null;
      }
      catch (ServerRuntimeException e) {
        throw new CompletionException(e);
      }
    }, AppExecutorUtil.getAppExecutorService());
  }

  @NotNull
  public AgentTaskExecutor getDockerAgentTaskExecutor() {
    return getAgentTaskExecutor();
  }

  @Override
  public void disconnect() {
    getAgent().disconnect();
  }
}
