/*
 * Represents one Docker container or image as a deployment runtime, backed by an agent application
 * object that performs the actual Docker work. setApplication copies the container and image
 * fields from that object and picks a container or image status. It must run before most
 * operations, because they read myAgentApplication without a null check. Each agent operation goes
 * through makeAgentPromise: the call is submitted to the server task executor, executed on the
 * agent executor, and its result completes a CompletableFuture. Status-changing tasks apply a
 * transition status at once and a target status on completion, flagging the change in an atomic
 * boolean that setApplication clears. setParent keeps the old and new parent runtimes informed of
 * this child.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerDeploymentStatus;
import com.intellij.docker.agent.DockerAgent;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.DockerAgentProgressCallback;
import com.intellij.docker.agent.DockerAgentRepositoryConfig;
import com.intellij.docker.agent.DockerUtil;
import com.intellij.docker.agent.OngoingProcess;
import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.docker.agent.settings.DockerAgentContainerInspection;
import com.intellij.docker.agent.settings.DockerSystemInfo;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.registry.DockerAgentRepositoryConfigImpl;
import com.intellij.docker.registry.DockerRepositoryModel;
import com.intellij.docker.registry.RegistryRuntimeTask;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.runtime.ServerConnectionImpl;
import com.intellij.remoteServer.impl.runtime.deployment.DeploymentImpl;
import com.intellij.remoteServer.runtime.ConnectionStatus;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerApplicationRuntime extends CloudApplicationRuntime {
  private static final Logger LOG = Logger.getInstance(DockerApplicationRuntime.class);

  private final DockerRuntimeContext myContext;
  /**
   * Set by internalChangeStatus when a task applies its target status, and read-and-cleared by
   * checkAndClearInternalChangeStatus, which setApplication calls on every refresh from the agent.
   */
  private final AtomicBoolean myStatusChangedInternally = new AtomicBoolean();

  /**
   * These fields are volatile because setApplication can run on executor threads, for example
   * through handleContainerUpdateResult inside an agent computable, while getters are read from
   * other threads.
   */
  private volatile DockerParentRuntime myParent;
  private volatile DockerAgentApplication myAgentApplication;

  private volatile String @Nullable [] myContainerNames;
  private volatile String myImageId;
  private volatile DockerDeploymentStatus myStatusWithCustomText;
  private volatile Set<String> myImageRepoTags;
  private volatile String myImageParentId;
  private volatile String myContainerId;

  public DockerApplicationRuntime(@NotNull final DockerRuntimeContext context, @NotNull final String uniqueName, @Nullable DockerParentRuntime parent) {
    super(uniqueName);
    myContext = context;
    // myParent is still null here, so setParent only registers this runtime with the new parent
    // through childAdded.
    setParent(parent);
  }

  public DockerAgent getAgent() {
    return getRuntimeContext().getAgent();
  }

  @NotNull
  final DockerRuntimeContext getRuntimeContext() {
    return myContext;
  }

  @Override
  @NotNull
  protected DockerCloudConfiguration getServerConfiguration() {
    return myContext.getServerConfiguration();
  }

  @Override
  protected ServerTaskExecutor getTaskExecutor() {
    return myContext.getServerExecutor();
  }

  @Override
  public AgentTaskExecutor getAgentTaskExecutor() {
    return myContext.getAgentExecutor();
  }

  @Override
  @Nullable
  public DeploymentLogManager getDeploymentLogManager(@NotNull Project project) {
    Deployment deployment = getDeploymentModel();
    return deployment == null ? null : deployment.getOrCreateLogManager(project);
  }

  @Override
  protected ServerType<?> getCloudType() {
    return DockerCloudType.getInstance();
  }

  /**
   * A non-null container id selects a container status; otherwise an image status is used, with a
   * null status text replaced by an empty string. Repo tags are stored only in the image branch,
   * so a container keeps whatever tags were stored earlier.
   */
  void setApplication(final DockerAgentApplication agentApplication) {
    myAgentApplication = agentApplication;

    myContainerId = agentApplication.getContainerId();
    myContainerNames = agentApplication.getContainerNames();
    myImageId = agentApplication.getImageId();
    myImageParentId = agentApplication.getImageParentId();
    @NlsSafe final String statusText = agentApplication.getAgentApplicationStatus();
    if (myContainerId != null) {
      myStatusWithCustomText = DockerDeploymentStatus.newContainerStatus(statusText);
    }
    else {
      myStatusWithCustomText = DockerDeploymentStatus.newImageStatus(statusText == null ? "" : statusText);
      myImageRepoTags = ContainerUtil.set(agentApplication.getImageRepoTags());
    }
    // The returned flag is discarded; the call only resets it, so a refresh from the agent counts
    // as an external change.
    checkAndClearInternalChangeStatus();
    setupDeploymentPresentableName();
  }

  public String getContainerId() {
    // Guards on myAgentApplication, so null is returned until an application has been set.
    return myAgentApplication != null ? myContainerId : null;
  }

  public String @Nullable [] getContainerNames() {
    return myContainerNames;
  }

  @Nullable
  public String getContainerName() {
    // Picks the alphabetically smallest name, and the TreeSet also drops duplicates: for ["web",
    // "/api", "web"] the result is "/api".
    return myContainerNames == null || myContainerNames.length == 0 ? null : new TreeSet<>(Arrays.asList(myContainerNames)).first();
  }

  @Override
  public void setDeploymentModel(@NotNull Deployment deployment) {
    super.setDeploymentModel(deployment);
    // Both this method and setApplication push the name. Whichever of the two runs second applies
    // it, because the helper returns early while no application is set.
    setupDeploymentPresentableName();
  }

  protected void setupDeploymentPresentableName() {
    // myAgentApplication is not initialized yet -> it will be called later after initialization ends
    if (myAgentApplication == null) return;
    final Deployment deployment = getDeploymentModel();
    if (deployment instanceof DeploymentImpl) {
      ((DeploymentImpl)deployment).setPresentableName(getPresentableName());
    }
  }

  @Nullable
  @NlsSafe
  public final String getPresentableName() {
    // Requires setApplication to have run, since myAgentApplication is dereferenced directly.
    return myAgentApplication.getPresentableName();
  }

  public String getImageId() {
    return myImageId;
  }

  @NotNull
  public Set<String> getImageRepoTags() {
    // Returns a fresh copy, so callers may modify it without touching the stored set. The result
    // is empty when no tags have been stored.
    return Optional.ofNullable(myImageRepoTags).map(HashSet::new).orElse(new HashSet<>());
  }

  public String getImageParentId() {
    return myImageParentId;
  }

  @Nullable
  @Override
  public DeploymentStatus getStatus() {
    // Stays null until setApplication or internalChangeStatus has stored a status.
    return myStatusWithCustomText == null ? null : myStatusWithCustomText.getStatus();
  }

  boolean checkAndClearInternalChangeStatus() {
    // getAndSet reports a true value once and resets it atomically, so two concurrent checks
    // cannot both see the same internal change.
    return myStatusChangedInternally.getAndSet(false);
  }

  /**
   * A null newStatus re-applies the current status to the deployment model without flagging an
   * internal change.
   */
  private void internalChangeStatus(@Nullable DockerDeploymentStatus newStatus) {
    if (newStatus != null) {
      myStatusWithCustomText = newStatus;
      myStatusChangedInternally.set(true);
    }
    myStatusWithCustomText.apply(getDeploymentModel());
  }

  @Nullable
  @Override
  public String getStatusText() {
    return myStatusWithCustomText == null ? null : myStatusWithCustomText.getCustomText();
  }

  @Override
  @Nullable
  public CloudApplicationRuntime getParent() {
    // The parent is held as a DockerParentRuntime and exposed through asDockerRuntime.
    return myParent == null ? null : myParent.asDockerRuntime();
  }

  @Nullable
  public final Navigatable computeNavigatable(@NotNull Project project) {
    DockerRuntimeNavigatable runtimeNavigatable = computeRuntimeNavigatable(project);
    return runtimeNavigatable == null ? null : runtimeNavigatable.getNavigatable();
  }

  @Nullable
  public final VirtualFile computeVirtualFile(@NotNull Project project) {
    DockerRuntimeNavigatable runtimeNavigatable = computeRuntimeNavigatable(project);
    return runtimeNavigatable == null ? null : runtimeNavigatable.getVirtualFile();
  }

  @Nullable
  protected DockerRuntimeNavigatable computeRuntimeNavigatable(@NotNull Project project) {
    // Only a container whose parent is a compose service gets a navigation target; images and
    // standalone containers yield null.
    if (getContainerId() != null) {
      CloudApplicationRuntime parent = getParent();
      if (parent instanceof ComposeServiceRuntime) {
        return ((ComposeServiceRuntime)parent).computeRuntimeNavigatable(project);
      }
    }
    return null;
  }

  public void setParent(@Nullable DockerParentRuntime parent) {
    // Detaches from the old parent before attaching to the new one, so moving a runtime leaves it
    // registered with a single parent through this method.
    if (myParent != null) {
      myParent.childRemoved(this);
    }
    myParent = parent;
    if (myParent != null) {
      myParent.childAdded(this);
    }
  }

  public void startContainer() {
    new StatusChangingTask() {
      @Override
      protected void doAgentTask() {
        myAgentApplication.startContainer();
      }
    }.run(DockerDeploymentStatus.STARTING, DockerDeploymentStatus.STARTED);
  }

  public void stopContainer() {
    new StatusChangingTask() {
      @Override
      protected void doAgentTask() {
        myAgentApplication.stopContainer();
      }
    }.run(DockerDeploymentStatus.STOPPING, DockerDeploymentStatus.STOPPED);
  }

  public void deleteContainer() {
    // The name and connection are read on the calling thread, before the task starts, and used
    // after deletion to dispose the logs kept under that deployment name.
    final Deployment deployment = getDeploymentModel();
    final String deploymentName = deployment == null ? null : deployment.getName();
    final ServerConnection<?> connection = deployment == null ? null : deployment.getConnection();
    new StatusChangingTask() {
      @Override
      protected void doAgentTask() {
        myAgentApplication.deleteContainer();
      }
    }.run(DockerDeploymentStatus.DELETING, DockerDeploymentStatus.DELETED)
      .thenRunAsync(() -> {
        // StatusChangingTask turns a failure into normal completion after reporting it. This step
        // therefore runs on the EDT even when deletion failed, but only while the connection is
        // still connected.
        if (connection instanceof ServerConnectionImpl && connection.getStatus() == ConnectionStatus.CONNECTED) {
          ((ServerConnectionImpl<?>)connection).disposeAllLogs(deploymentName);
        }
      }, EdtExecutorService.getInstance());
  }

  public void showLog(final Project project, Runnable onDone) {
    // LoggingTask.perform supplies the logging handler that receives the container's log output;
    // onDone is passed through to it.
    new LoggingTask(this) {
      @Override
      protected void run(CloudAgentLoggingHandler loggingHandler) {
        myAgentApplication.showLog(loggingHandler);
      }
    }.perform(project, onDone);
  }

  public CompletableFuture<String> promiseInspectJson() {
    return makeAgentPromise(myAgentApplication::computeInspectJson);
  }

  public CompletableFuture<String> promiseProcessesJson() {
    return makeAgentPromise(myAgentApplication::computeProcessesJson);
  }

  public CompletableFuture<DockerSystemInfo> promiseSystemInfo() {
    return makeAgentPromise(myAgentApplication::getSystemInfo);
  }

  /**
   * The future is returned at once, before the task runs. A ServerRuntimeException thrown by the
   * agent call completes it exceptionally; otherwise it completes with the agent's result.
   */
  protected final <T> CompletableFuture<T> makeAgentPromise(@NotNull Computable<? extends T> agentComputable) {
    final CompletableFuture<T> result = new CompletableFuture<>();
    getTaskExecutor().submit(() -> {
      try {
        T agentResult = getAgentTaskExecutor().execute(agentComputable);
        result.complete(agentResult);
      }
      catch (ServerRuntimeException e) {
        result.completeExceptionally(e);
      }
    });
    return result;
  }

  /**
   * Declared to return Void so it can be passed directly to CompletableFuture.exceptionally. It
   * logs at debug level and shows the exception message as an error notification.
   */
  public Void reportError(Throwable ex) {
    LOG.debug(ex);
    getCloudNotifier().showMessage(ex.getMessage(), MessageType.ERROR);
    return null;
  }

  public CompletableFuture<DockerAgentContainerInspection> promiseInspect() {
    return makeAgentPromise(() -> myAgentApplication.inspect());
  }

  public void attach(Project project, Runnable onDone) {
    new LoggingTask(this) {
      @Override
      protected void run(CloudAgentLoggingHandler loggingHandler) {
        myAgentApplication.attach(loggingHandler);
      }
    }.perform(project, onDone);
  }

  public void exec(Project project, final String command, final String logName, Runnable onDone) {
    new LoggingTask(this) {
      @Override
      protected void run(CloudAgentLoggingHandler loggingHandler) {
        // The command string is split with shell-like quoting, so sh -c "ls -l" becomes ["sh",
        // "-c", "ls -l"].
        String[] cmdParts = ParametersListUtil.parseToArray(command);
        myAgentApplication.exec(loggingHandler, cmdParts, logName);
      }
    }.perform(project, onDone);
  }

  public CompletableFuture<byte[]> captureExecOutput(String @NotNull [] command, boolean includeErr) {
    // Delegates straight to the agent application, without going through either executor.
    return myAgentApplication.captureExecOutput(command, includeErr);
  }

  public void deleteImage() {
    new StatusChangingTask() {
      @Override
      protected void doAgentTask() {
        myAgentApplication.deleteImage();
      }
    }.run(DockerDeploymentStatus.DELETING, DockerDeploymentStatus.DELETED);
  }

  /**
   * A failure is reported to the user, and the returned future then completes with null instead of
   * exceptionally.
   */
  public CompletableFuture<String> createContainer() {
    return makeAgentPromise(() -> {
      return myAgentApplication.createContainer();
    }).exceptionally(e -> {
      reportError(e);
      return null;
    });
  }

  @Override
  public boolean isUndeploySupported() {
    // Because undeploy is reported as unsupported, callers are expected not to reach undeploy,
    // which throws.
    return false;
  }

  @Override
  public void undeploy(DeploymentRuntime.@NotNull UndeploymentTaskCallback callback) {
    throw new UnsupportedOperationException();
  }

  public void pushImage(final Project project, final DockerRepositoryModel repositoryModel) {
    final DockerAgentRepositoryConfig repositoryConfig = new DockerAgentRepositoryConfigImpl(repositoryModel);
    // The qualified tag is computed once and used in both the progress message and the success
    // message.
    @NlsSafe String qualifiedReference = repositoryConfig.getQualifiedTag();
    new RegistryRuntimeTask() {
      @Override
      protected OngoingProcess doPerform(DockerAgentProgressCallback progressCallback) {
        return myAgentApplication.pushImage(repositoryConfig, progressCallback);
      }
    }.performAsyncWithNotification(project, getTaskExecutor(), getAgentTaskExecutor(),
                                   DockerBundle.message("DockerApplicationRuntime.progress.message.pushing", qualifiedReference),
                                   DockerBundle.message("DockerApplicationRuntime.progress.message.pushed.successfully", qualifiedReference));
  }

  @NotNull
  public CompletableFuture<DockerAgentApplication.ContainerUpdateResult> updateContainer(@NotNull DockerAgentContainerConfig config) {
    // The result is handled inside the agent computable, before the future completes. Callers
    // chaining on the future therefore already see the replacement application.
    return makeAgentPromise(() -> {
      DockerAgentApplication.ContainerUpdateResult result = myAgentApplication.updateContainer(config);
      handleContainerUpdateResult(result);
      return result;
    });
  }

  /**
   * Example: the current container id is "a1" and the result reports removed "a1" and created "b2"
   * with a new application, so setApplication switches to it. If created equals removed, the
   * container was updated in place and nothing changes.
   */
  protected final void handleContainerUpdateResult(@Nullable DockerAgentApplication.ContainerUpdateResult updateResult) {
    if (updateResult == null) {
      return;
    }
    String oldId = updateResult.getRemovedContainerId();
    String newId = updateResult.getCreatedContainerId();

    // StringUtil.equals is null-safe. When both ids are null, execution continues and the oldId
    // null check below returns.
    if (!StringUtil.equals(oldId, getContainerId())) {
      // oldId should be an ID of the current container. Otherwise nothing to do.
      return;
    }

    DockerAgentApplication newAgentApp = updateResult.getCreatedAgentApplication();

    if (newAgentApp == null || oldId == null || newId == null || newId.equals(oldId)) {
      // no new container replaced the current one
      return;
    }

    setApplication(newAgentApp);
  }

  @Override
  public String toString() {
    // The application name is shortened with DockerUtil.shortedId for display.
    String hash = Optional.ofNullable(getApplicationName()).map(DockerUtil::shortedId).orElse(null);
    return "@" + Integer.toHexString(hashCode()) + " id: " + hash + ", " +
           (myContainerId == null ? "[IMG]: " + getImageRepoTags() : "[CNT]: " + Arrays.toString(getContainerNames()));
  }

  public DockerAgentApplication getAgentApplication() {
    return myAgentApplication;
  }

  @Nullable
  public RemoteServer<?> getServer() {
    Deployment deployment = getDeploymentModel();
    if (deployment == null) return null;
    // Assumes any deployment model present here has a connection.
    return deployment.getConnection().getServer();
  }

  /**
   * Applies the transition status synchronously on the caller's thread. The target status is
   * applied in whenComplete whether the agent call succeeds or fails, so a failed stop still ends
   * at STOPPED.
   */
  private abstract class StatusChangingAgentComputable<T> {
    public CompletableFuture<T> run(DockerDeploymentStatus transitionStatus, DockerDeploymentStatus targetStatus) {
      transitionStatus.apply(getDeploymentModel());
      CompletableFuture<T> result = makeAgentPromise(this::computeOnAgent);
      return result.whenComplete((t, ex) -> internalChangeStatus(targetStatus));
    }

    protected abstract T computeOnAgent();
  }

  private abstract class StatusChangingTask extends StatusChangingAgentComputable<Void> {
    @Override
    public CompletableFuture<Void> run(DockerDeploymentStatus transitionStatus, DockerDeploymentStatus targetStatus) {
      // Failures are reported through reportError, and the returned future then completes normally
      // with null.
      final CompletableFuture<Void> mayFail = super.run(transitionStatus, targetStatus);
      return mayFail.exceptionally(DockerApplicationRuntime.this::reportError);
    }

    @Override
    protected Void computeOnAgent() {
      // Adapts the void agent action to the Void-returning computable that makeAgentPromise
      // expects.
      doAgentTask();
      return null;
    }

    protected abstract void doAgentTask();
  }

  /**
   * Pairs a navigation target with the file it points to, if there is one.
   */
  protected interface DockerRuntimeNavigatable {
    @NotNull
    Navigatable getNavigatable();

    @Nullable
    VirtualFile getVirtualFile();
  }

  protected static class DockerRuntimeVirtualFileNavigatable implements DockerRuntimeNavigatable {
    private final Project myProject;
    private final VirtualFile myVirtualFile;

    DockerRuntimeVirtualFileNavigatable(@NotNull Project project, @NotNull VirtualFile virtualFile) {
      myProject = project;
      myVirtualFile = virtualFile;
    }

    @Override
    @NotNull
    public Navigatable getNavigatable() {
      // Offset 0 opens the file at its start.
      return PsiNavigationSupport.getInstance().createNavigatable(myProject, myVirtualFile, 0);
    }

    @Override
    @NotNull
    public VirtualFile getVirtualFile() {
      return myVirtualFile;
    }
  }
}
