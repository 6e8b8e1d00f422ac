/*
 * Keeps one connected Docker agent per configuration and project pair and offers container, image,
 * pull and build operations on top of it. create looks up a shared map under a lock and, on a
 * miss, builds a runtime whose constructor blocks until DockerConnector reports success or an
 * error. The agent and task executor captured on connect are then used by every query. Synchronous
 * queries go through executeAgentTask, while the async pull and build calls go straight to the
 * agent. A project-bound runtime is dropped from the map when its project is disposed.
 */
package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerConnector;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.agent.DockerAgent;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.docker.agent.DockerAgentProgressCallback;
import com.intellij.docker.agent.DockerAgentRepositoryConfig;
import com.intellij.docker.agent.DockerRepoTag;
import com.intellij.docker.agent.OngoingProcess;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.registry.RegistryRuntimeTask;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.impl.runtime.ServerTaskExecutorImpl;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.Function;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connected Docker agent shared per configuration and project.
 */
public final class RemoteDockerRuntime {
  private static final Logger LOG = Logger.getInstance("#" + RemoteDockerRuntime.class);

  /**
   * Cache shared by all callers, keyed by configuration and project (the project may be null).
   * LinkedHashMap is not thread-safe, so every read and write goes through myDockerRuntimeMapLock.
   */
  private static final Map<Pair<DockerCloudConfiguration, Project>, RemoteDockerRuntime> myDockerRuntimeMap = new LinkedHashMap<>();
  private static final Lock myDockerRuntimeMapLock = new ReentrantLock();

  private final DockerCloudConfiguration myAccount;
  @Nullable
  private final Project myProject;
  private AgentTaskExecutor myAgentTaskExecutor;
  private DockerAgent myDockerAgent;

  public static RemoteDockerRuntime create(@NotNull DockerCloudConfiguration config,
                                           @Nullable Project project) throws ServerRuntimeException {
    // The lock is held while the constructor connects, so concurrent create calls for any key wait
    // until that connection finishes. Two threads asking for the same key therefore never build
    // two runtimes.
    myDockerRuntimeMapLock.lock();
    RemoteDockerRuntime dockerRuntime;
    try {
      Pair<DockerCloudConfiguration, Project> key = Pair.create(config, project);
      dockerRuntime = myDockerRuntimeMap.get(key);
      // If the constructor throws, nothing is stored, so the next create call for the same key
      // tries to connect again.
      if (dockerRuntime == null) {
        dockerRuntime = new RemoteDockerRuntime(config, project);
        myDockerRuntimeMap.put(key, dockerRuntime);

        // Runtimes created with a null project are never registered for disposal and stay in the
        // map.
        if (project != null) {
          Disposer.register(project,
                            () -> forgetRuntime(key));
        }
      }

    }
    finally {
      myDockerRuntimeMapLock.unlock();
    }
    return dockerRuntime;
  }

  /**
   * Runs when the project is disposed, so a later create for the same pair connects afresh.
   */
  private static void forgetRuntime(Pair<DockerCloudConfiguration, Project> key) {
    myDockerRuntimeMapLock.lock();
    try {
      myDockerRuntimeMap.remove(key);
    }
    finally {
      myDockerRuntimeMapLock.unlock();
    }
  }

  private RemoteDockerRuntime(DockerCloudConfiguration account, @Nullable Project project) throws ServerRuntimeException {
    myAccount = account;
    myProject = project;
    // Starting the semaphore down makes waitFor below block until one of the two callbacks calls
    // up.
    Semaphore semaphore = new Semaphore();
    semaphore.down();

    final Ref<ServerRuntimeException> errorRef = Ref.create();
    // Exactly one callback is expected. On success it fills both agent fields, and on failure it
    // records the error. Either way it releases the constructor.
    new DockerConnector(account, new ServerTaskExecutorImpl()).connect(new ServerConnector.ConnectionCallback<DockerDeploymentConfiguration>() {
      @Override
      public void connected(@NotNull ServerRuntimeInstance<DockerDeploymentConfiguration> serverRuntimeInstance) {
        DockerServerRuntimeInstance dockerServerRuntimeInstance = (DockerServerRuntimeInstance)serverRuntimeInstance;
        myDockerAgent = dockerServerRuntimeInstance.getAgent();
        myAgentTaskExecutor = dockerServerRuntimeInstance.getDockerAgentTaskExecutor();
        semaphore.up();
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        errorRef.set(new ServerRuntimeException(errorMessage));
        semaphore.up();
      }
    });
    // An instance only escapes after a successful connect. On failure the stored
    // ServerRuntimeException is rethrown from the constructor.
    semaphore.waitFor();
    if (!errorRef.isNull()) {
      throw errorRef.get();
    }
  }

  /**
   * Delegates to RemoteDockerRuntimeUtil with the executor captured at connect time. getContainers
   * and getImages both route through here.
   */
  public <T> T executeAgentTask(Computable<T> computable) throws ServerRuntimeException {
    return RemoteDockerRuntimeUtil.executeAgentTask(myAgentTaskExecutor, computable);
  }

  public DockerAgent getAgent() {
    return myDockerAgent;
  }

  public AgentTaskExecutor getAgentExecutor() {
    return myAgentTaskExecutor;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public RemoteDockerApplicationRuntime findContainerByName(String containerName) throws ServerRuntimeException {
    return createName2ContainerMapping().fun(containerName);
  }

  /**
   * Containers are fetched once, when the mapping is built. The returned function then searches
   * that snapshot on every call, while findContainerByName rebuilds it each time.
   */
  public Function<String, RemoteDockerApplicationRuntime> createName2ContainerMapping() throws ServerRuntimeException {
    final DockerAgentApplication[] applications = getContainers();
    return containerName -> {
      for (DockerAgentApplication application : applications) {
        // Docker container names carry a leading "/". The match is exact, so for example "web"
        // does not match "/web-2", and the first application in list order wins. Applications with
        // no names, and null names, are skipped.
        if (application.getContainerNames() != null &&
            ContainerUtil.exists(application.getContainerNames(), n -> n != null && n.equals("/" + containerName))) {
          return RemoteDockerApplicationRuntime.create(this, application);
        }
      }
      return null;
    };
  }

  public DockerAgentApplication[] getContainers() throws ServerRuntimeException {
    return executeAgentTask(() -> getAgent().getContainers());
  }

  public DockerAgentApplication[] getImages() throws ServerRuntimeException {
    return getImages(null);
  }

  public DockerAgentApplication[] getImages(String label) throws ServerRuntimeException {
    return executeAgentTask(() -> getAgent().getImages(label));
  }

  @Nullable
  public DockerAgentApplication findImageByNameOrId(@NotNull String nameOrId) throws ServerRuntimeException {
    // Ids given with the sha256: prefix are matched by prefix, and anything else is matched as an
    // exact repository tag. A bare hex id without the prefix goes to findImageByName.
    return nameOrId.startsWith("sha256:")
           ? findImageByIdPrefix(nameOrId)
           : findImageByName(nameOrId);
  }

  /**
   * @param sha256id image identifier as image sha256:XXX or short sha256:prefix number
   */

  @Nullable
  public DockerAgentApplication findImageByIdPrefix(@NotNull String sha256id) throws ServerRuntimeException {
    // The lookup is the id without its prefix. For example, sha256:abc123 gives abc123, which has
    // 6 characters and proceeds, while sha256:abc gives abc and returns null without asking the
    // agent.
    final int MINIMAL_LOOKUP_LENGTH = 6;
    final String lookup = StringUtil.trimStart(sha256id, "sha256:");
    if (lookup.length() < MINIMAL_LOOKUP_LENGTH) {
      return null;
    }
    DockerAgentApplication[] images = getImages();

    // Image ids are also stripped of sha256: before comparison, so stored ids with or without the
    // prefix both match. The first image in list order whose id starts with the lookup wins.
    for (DockerAgentApplication next : images) {
      String nextId = next.getImageId();
      if (nextId != null) {
        String actualId = StringUtil.trimStart(nextId, "sha256:");
        if (actualId.startsWith(lookup)) {
          return next;
        }
      }
    }
    return null;
  }

  @Nullable
  public DockerAgentApplication findImageByName(@NotNull String imageName) throws ServerRuntimeException {
    // Tags are compared as exact strings, so ubuntu does not match ubuntu:latest. The first image
    // in list order that carries the tag is returned.
    DockerAgentApplication[] images = getImages();
    for (DockerAgentApplication image : images) {
      for (String imageTag : image.getImageRepoTags()) {
        if (StringUtil.equals(imageTag, imageName)) {
          return image;
        }
      }
    }
    return null;
  }

  /**
   * Failures are logged at debug level and rethrown unchanged.
   */
  public void pullImage(@NotNull final String imageName) throws ServerRuntimeException {
    LOG.debug("Pull image {" + imageName + "}");
    try {
      doPullImage(imageName);
      LOG.debug("Docker image {" + imageName + "} pulled successfully");
    }
    catch (ServerRuntimeException e) {
      LOG.debug("Failed to pull docker image {" + imageName + "}", e);
      throw e;
    }
  }

  /**
   * Requires a runtime created with a project; otherwise it throws NullPointerException before
   * touching the agent. The name is parsed the same way as for the synchronous pull.
   */
  public CompletableFuture<BlockingQueue<byte[]>> asyncPullImage(@NotNull String imageName) {
    if (myProject == null) {
      throw new NullPointerException();
    }
    final DockerAgentRepositoryConfig repositoryConfig = forImageName(imageName);
    return getAgent().asyncPullImage(repositoryConfig);
  }

  public CompletableFuture<BlockingQueue<byte[]>> asyncBuildImage(@NotNull final DockerAgentDeploymentConfig config) {
    if (myProject == null) {
      throw new NullPointerException();
    }
    return getAgent().createImageBuilder().asyncBuildImage(config);
  }

  /**
   * The pull runs as a RegistryRuntimeTask through performSync, using the agent task executor and
   * a progress title that names the image.
   */
  private void doPullImage(@NotNull final String imageName) throws ServerRuntimeException {
    final DockerAgentRepositoryConfig repositoryConfig = forImageName(imageName);

    new RegistryRuntimeTask() {
      @Override
      protected OngoingProcess doPerform(DockerAgentProgressCallback progressCallback) {
        return RemoteDockerRuntime.this.getAgent().pullImage(repositoryConfig, progressCallback);
      }
    }
      .performSync(new ServerTaskExecutorImpl(), myAgentTaskExecutor,
                   DockerBundle.message("RemoteDockerRuntime.progress.title.pulling.image", imageName));
  }

  public DockerCloudConfiguration getAccount() {
    return myAccount;
  }

  /**
   * Parses the image name with DockerRepoTag.fromString and converts the result into the agent's
   * repository configuration.
   */
  private static DockerAgentRepositoryConfig forImageName(String imageName) {
    DockerRepoTag repoTag = DockerRepoTag.fromString(imageName);
    return repoTag.toAgentRepositoryConfig();
  }
}
