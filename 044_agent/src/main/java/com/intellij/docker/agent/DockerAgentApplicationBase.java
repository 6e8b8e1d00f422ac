/*
 * Implements the Docker-side operations for one container or image on behalf of the agent, using a
 * shared context that supplies the Docker client, JSON mapper, logger, error handler and log
 * manager. Most public operations wrap one or more Docker client calls in an ApiTaskBase subclass
 * that is built with an error handler and run through perform(). The current container id is
 * stored here and read by nearly every container command, and updateContainer replaces it with the
 * id of the container it creates. Log, attach and exec sessions are built as pipe objects and
 * registered with the context's log manager under a key of id, pipe kind and project hash. The
 * pipes connect Docker stream callbacks to terminal streams through pairs of piped streams, and
 * the terminal pipes can send resize commands.
 */
package com.intellij.docker.agent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.async.ResultCallback;
import com.github.dockerjava.api.command.AttachContainerCmd;
import com.github.dockerjava.api.command.CreateContainerCmd;
import com.github.dockerjava.api.command.CreateContainerResponse;
import com.github.dockerjava.api.command.ExecCreateCmd;
import com.github.dockerjava.api.command.ExecStartCmd;
import com.github.dockerjava.api.command.InspectContainerResponse;
import com.github.dockerjava.api.command.InspectImageResponse;
import com.github.dockerjava.api.command.LogContainerCmd;
import com.github.dockerjava.api.command.PushImageCmd;
import com.github.dockerjava.api.command.ResizeContainerCmd;
import com.github.dockerjava.api.command.ResizeExecCmd;
import com.github.dockerjava.api.command.StartContainerCmd;
import com.github.dockerjava.api.command.SyncDockerCmd;
import com.github.dockerjava.api.command.TagImageCmd;
import com.github.dockerjava.api.command.TopContainerResponse;
import com.github.dockerjava.api.command.WaitContainerResultCallback;
import com.github.dockerjava.api.exception.DockerException;
import com.github.dockerjava.api.exception.NotFoundException;
import com.github.dockerjava.api.exception.NotModifiedException;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.Container;
import com.github.dockerjava.api.model.ExposedPort;
import com.github.dockerjava.api.model.Frame;
import com.github.dockerjava.api.model.HostConfig;
import com.github.dockerjava.api.model.Ports;
import com.github.dockerjava.api.model.StreamType;
import com.intellij.docker.agent.progress.TtySink;
import com.intellij.docker.agent.settings.DockerAgentContainerConfig;
import com.intellij.docker.agent.settings.DockerAgentContainerInspection;
import com.intellij.docker.agent.settings.DockerSystemInfo;
import com.intellij.docker.agent.util.PipedInputStream;
import com.intellij.docker.agent.util.PipedOutputStream;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.log.LogPipe;
import com.intellij.remoteServer.agent.util.log.TerminalListener;
import com.intellij.remoteServer.agent.util.log.TerminalPipe;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DockerAgentApplicationBase implements DockerAgentApplication {

  /**
   * Shared logger used by the pipes here for debug output, including whether log pipes emit their
   * per-packet debug traces.
   */
  static final Logger LOG = Logger.getLogger("#com.intellij.docker.DockerServerRuntimeInstance");

  /**
   * Supplies the client, mapper, logger, error handler, agent and log manager; every accessor
   * below reads from it on each call.
   */
  private final DockerAgentContext myContext;
  /**
   * Null until setContainerId is called; container commands, log keys and exec pipe ids all read
   * it, so it must be set before any of them run.
   */
  private String myContainerId;
  /**
   * Holds a private copy made by setContainerLabels; the getter returns this map itself, not a
   * copy.
   */
  private Map<String, String> myContainerLabels;

  public DockerAgentApplicationBase(DockerAgentContext context) {
    myContext = context;
  }

  protected final DockerClient getClient() {
    return myContext.getClient();
  }

  protected final ObjectMapper getObjectMapper() {
    return myContext.getObjectMapper();
  }

  protected final CloudAgentErrorHandler getErrorHandler() {
    return myContext.getErrorHandler();
  }

  protected final CloudAgentLogger getLogger() {
    return myContext.getLogger();
  }

  protected final DockerAgent getAgent() {
    return myContext.getAgent();
  }

  @Override
  public String getContainerId() {
    return myContainerId;
  }

  protected void setContainerId(String containerId) {
    myContainerId = containerId;
  }

  @Override
  public String[] getContainerNames() {
    // This class has no names to report, so getContainerName returns null unless a subclass
    // overrides this method.
    return null;
  }

  @Override
  public String getContainerName() {
    String[] names = getContainerNames();
    if (names == null || names.length == 0) return null;
    // Docker reports container names with a leading slash, which is removed, so "/web" becomes
    // "web"; only the first name is used.
    return names[0].startsWith("/") ? names[0].substring(1) : names[0];
  }

  public final Map<String, String> getContainerLabels() {
    return myContainerLabels;
  }

  protected void setContainerLabels(@Nullable Map<String, String> containerLabels) {
    // A copy is kept so later changes to the caller's map do not reach this object; null is stored
    // as null.
    myContainerLabels = containerLabels == null ? null : new HashMap<>(containerLabels);
  }

  public void startContainer() {
    new StateChangeTaskBase(getErrorHandler()) {
      @Override
      protected void doPerformStateChange() throws IOException, ApiTaskException {
        // Starting an already running container makes Docker answer "not modified", which
        // StateChangeTaskBase turns into an exception with a readable message.
        getClient().startContainerCmd(getContainerId()).exec();
      }
    }.perform();
  }

  public void stopContainer() {
    // Uses the context's error handler; callers that need a different handler call
    // stopContainerImmediate directly.
    stopContainerImmediate(getErrorHandler());
  }

  public void stopContainerImmediate(final CloudAgentErrorHandler errorHandler) {
    new StateChangeTaskBase(errorHandler) {
      @Override
      protected void doPerformStateChange() throws IOException, ApiTaskException {
        getClient().stopContainerCmd(getContainerId()).exec();
      }
    }.perform();
  }

  public void killContainer(CloudAgentErrorHandler errorHandler) {
    new StateChangeTaskBase(errorHandler) {
      @Override
      protected void doPerformStateChange() {
        // Kill is sent through StateChangeTaskBase too, so a "not modified" reply gets the same
        // message handling as start and stop.
        getClient().killContainerCmd(getContainerId()).exec();
      }
    }.perform();
  }

  public void deleteContainer() {
    new ApiTaskBase<Void>(getErrorHandler()) {
      @Override
      protected Void doPerform() throws IOException, ApiTaskException {
        // Force removes the container even if it is running.
        getClient().removeContainerCmd(getContainerId()).withForce(true)
          .exec();
        return null;
      }
    }.perform();
  }

  public void deleteContainerWithVolumes() {
    new ApiTaskBase<Void>(getErrorHandler()) {
      @Override
      protected Void doPerform() throws IOException, ApiTaskException {
        // Same forced removal as deleteContainer, and it also asks Docker to remove the volumes
        // attached to the container.
        getClient().removeContainerCmd(getContainerId()).withForce(true).withRemoveVolumes(true)
          .exec();
        return null;
      }
    }.perform();
  }

  public void deleteImage() {
    new ApiTaskBase<Void>(getErrorHandler()) {
      @Override
      protected Void doPerform() throws IOException, ApiTaskException {
        // Forced removal of the image; getImageId comes from the subclass and is not checked for
        // null here.
        getClient().removeImageCmd(getImageId())
          .withForce(true)
          .exec();
        return null;
      }
    }.perform();
  }

  public String createContainer() {
    return new ApiTaskBase<String>(getErrorHandler()) {
      @Override
      protected String doPerform() throws IOException, ApiTaskException {
        // The container is created from the image with no other settings and is started at once;
        // the new id is only returned and is not stored in myContainerId.
        final CreateContainerCmd createContainerCmd = getClient().createContainerCmd(getImageId());
        final CreateContainerResponse createContainerResponse = createContainerCmd.exec();
        final String containerId = createContainerResponse.getId();
        final StartContainerCmd startContainerCmd = getClient().startContainerCmd(containerId);
        startContainerCmd.exec();
        return containerId;
      }
    }.perform();
  }

  public String getWebUrl() {
    throw new UnsupportedOperationException();
  }

  public void showLog(CloudAgentLoggingHandler loggingHandler) {
    new ApiTaskBase<Object>(getErrorHandler()) {
      @Override
      protected Object doPerform() throws IOException, ApiTaskException {
        doShowLog(getContainerId(), loggingHandler);
        return null;
      }
    }.perform();
  }

  protected final void doShowLog(String containerId, CloudAgentLoggingHandler loggingHandler)
    throws IOException, ApiTaskException {
    // When the agent is not connected nothing is registered and no error is reported.
    if (!myContext.getAgent().isConnected()) return;
    DockerLogPipe logPipe = new DockerLogPipe(myContext, containerId, loggingHandler);
    final DockerAgentLogManager.PipeKey key =
      new DockerAgentLogManager.PipeKey(containerId, DockerAgentLogManager.PipeKind.LOG, loggingHandler.getProjectHash());
    myContext.getLogManager().startListeningPipe(key, logPipe);
  }

  public DockerSystemInfo getSystemInfo() {
    // With no image id there is nothing to inspect, so null is returned without calling Docker.
    if (getImageId() == null) {
      return null;
    }
    return new ApiTaskBase<DockerSystemInfo>(getErrorHandler()) {
      @Override
      protected DockerSystemInfo doPerform() throws IOException, ApiTaskException, InterruptedException {
        final InspectImageResponse inspect = getClient().inspectImageCmd(getImageId()).exec();
        // Only OS, OS version and architecture are taken from the image inspection.
        return new DockerSystemInfo.Impl(inspect.getOs(), inspect.getOsVersion(), inspect.getArch());
      }
    }.perform();
  }

  public String computeInspectJson() {
    return new ApiTaskBase<String>(getErrorHandler()) {
      @Override
      protected String doPerform() throws IOException, ApiTaskException {
        Object response;
        // A container is preferred: the image is inspected only when no container id is set, and
        // with neither id the task fails with an IllegalStateException.
        if (getContainerId() != null) {
          response = getClient().inspectContainerCmd(getContainerId()).exec();
        }
        else if (getImageId() != null) {
          response = getClient().inspectImageCmd(getImageId()).exec();
        }
        else {
          throw new ApiTaskException(new IllegalStateException("Can't inspect, neither image nor container"));
        }
        final ObjectMapper objectMapper = getObjectMapper();
        // The raw Docker response object is serialized with pretty printing, so the JSON follows
        // the client library's model fields.
        final String responseJson = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(response);
        assert responseJson != null;
        return responseJson;
      }
    }.perform();
  }

  public DockerAgentContainerInspection inspect() {
    return new ApiTaskBase<DockerAgentContainerInspection>(getErrorHandler()) {
      @Override
      protected DockerAgentContainerInspection doPerform() throws IOException, ApiTaskException {
        // Rebuilds a create-command style configuration from the running container, so it can be
        // shown or edited as settings.
        final InspectContainerResponse inspectResponse = getClient().inspectContainerCmd(getContainerId()).exec();
        final CreateContainerCmdInspection inspection = new CreateContainerCmdInspection(inspectResponse);
        final CreateContainerCmdConfig cmdConfig = new CreateContainerCmdConfig();
        final String containerName = inspectResponse.getName();
        if (containerName != null) {
          cmdConfig.withName(containerName);
        }
        // Values are copied from the inspection into the config, with binds first passed through
        // prepareBinds so subclasses can rewrite them.
        CreateContainerCmdValueTransfers.createContainerCmdValueTransfer(binds -> prepareBinds(binds))
          .transferFromTo(inspection, cmdConfig);

        return new DockerAgentContainerInspectionImpl(cmdConfig, inspectResponse.getState(), inspectResponse.getNetworkSettings());
      }
    }.perform();
  }

  public String computeProcessesJson() {
    return new ApiTaskBase<String>(getErrorHandler()) {
      @Override
      protected String doPerform() throws IOException, ApiTaskException {
        // Lists the processes running in the current container and returns them as pretty-printed
        // JSON.
        final TopContainerResponse response = getClient().topContainerCmd(getContainerId()).exec();
        final ObjectMapper objectMapper = getObjectMapper();
        return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(response);
      }
    }.perform();
  }

  public void attach(final CloudAgentLoggingHandler loggingHandler) {
    new ApiTaskBase<Object>(getErrorHandler()) {
      @Override
      protected Object doPerform() throws IOException, ApiTaskException {
        doAttach(getContainerId(), loggingHandler);
        return null;
      }
    }.perform();
  }

  protected void doAttach(String containerId, CloudAgentLoggingHandler loggingHandler) throws IOException, ApiTaskException {
    // Unlike doShowLog this checks the context's connection, not the agent's; when disconnected it
    // returns silently.
    if (!myContext.isConnected()) return;
    // The attach pipe starts the Docker attach call in its constructor, so it is already streaming
    // before it is registered.
    DockerAttachPipe attachPipe = new DockerAttachPipe(myContext, containerId, loggingHandler);
    final DockerAgentLogManager.PipeKey key =
      new DockerAgentLogManager.PipeKey(containerId, DockerAgentLogManager.PipeKind.ATTACH, loggingHandler.getProjectHash());
    myContext.getLogManager().startListeningPipe(key, attachPipe);
  }

  public OngoingProcess exec(final CloudAgentLoggingHandler loggingHandler, 
                             final String[] command, 
                             final String logName) {
    return new ApiTaskBase<OngoingProcess>(getErrorHandler()) {
      @Override
      protected OngoingProcess doPerform() throws IOException, ApiTaskException {
        return doExec(loggingHandler, command, logName);
      }
    }.perform();
  }

  protected OngoingProcess doExec(final CloudAgentLoggingHandler loggingHandler, 
                                  final String[] command, 
                                  final String logName) throws IOException, ApiTaskException {
    // Constructing the pipe creates and starts the exec inside the container, with stdin and a
    // TTY.
    final DockerExecPipe execPipe = new DockerExecPipe(myContext, loggingHandler, command, logName);
    final String pipeId = execPipe.getUniquePipeId();
    final DockerAgentLogManager.PipeKey key =
      new DockerAgentLogManager.PipeKey(pipeId, DockerAgentLogManager.PipeKind.EXEC, loggingHandler.getProjectHash());
    myContext.getLogManager().startListeningPipe(key, execPipe);
    return new OngoingProcessBase(getLogger()) {
      
      @Override
      public void cancel() {
        // Cancelling stops the whole container, not only the exec process.
        stopContainerImmediate(getErrorHandler());
      }

      @Override
      public void await() {
        // Waiting blocks until the container exits, not only until the exec command ends.
        waitForExitImmediate(getErrorHandler());
      }
    };
  }

  public CompletableFuture<byte[]> captureExecOutput(final String[] command, boolean includeErr) {
    // The exec is created without stdin or TTY so output arrives as separate stdout and stderr
    // frames; a failure here is thrown to the caller rather than put into the future.
    String newExecId = createExec(false, command);
    CompletableFuture<byte[]> promise = new CompletableFuture<>();
    try (ExecStartCmd execStartCmd = myContext.getClient().execStartCmd(newExecId)) {
      final ByteArrayOutputStream capturedOut = new ByteArrayOutputStream();
      // With includeErr both streams write into one buffer, so stdout and stderr bytes are
      // interleaved in arrival order; otherwise stderr goes to a separate buffer that is never
      // returned.
      final ByteArrayOutputStream capturedErr = includeErr ? capturedOut : new ByteArrayOutputStream();
      execStartCmd.withDetach(false).exec(new ExecStartResultCallback(capturedOut, capturedErr) {
        @Override
        public void onError(Throwable throwable) {
          // The future fails first, before the base callback handles the error.
          promise.completeExceptionally(throwable);
          super.onError(throwable);
        }

        @Override
        public void onComplete() {
          // An error may already have completed the future, and that failure is kept instead of
          // being overwritten with partial output.
          if (!promise.isDone()) {
            promise.complete(capturedOut.toByteArray());
          }
          super.onComplete();
        }
      });
    }
    catch (DockerException e) {
      // A Docker error while starting the exec fails the future instead of being thrown.
      promise.completeExceptionally(e);
    }
    return promise;
  }

  public OngoingProcess pushImage(final DockerAgentRepositoryConfig repositoryConfig,
                                  final DockerAgentProgressCallback progressCallback) {
    return new ApiTaskBase<OngoingProcess>(getErrorHandler()) {
      @Override
      protected OngoingProcess doPerform() throws IOException, ApiTaskException {
        final String repository = repositoryConfig.getQualifiedRepository();
        final String tag = repositoryConfig.getTag();
        // Tagging happens only when the qualified tag is missing from the image's repo tags; for
        // example tags ["app:1"] and qualified tag "registry/app:1" cause a new tag to be added
        // before the push.
        if (!hasImageTag()) {
          final TagImageCmd tagImageCmd = getClient().tagImageCmd(getImageId(), repository, tag);
          tagImageCmd.exec();
        }
        final PushImageCmd pushImageCmd = getClient().pushImageCmd(repository);
        final DockerAuthConfig customAuthConfig = repositoryConfig.getAuthConfig();
        // Without a custom auth config the push uses whatever authentication the client already
        // has.
        if (customAuthConfig != null) {
          pushImageCmd.withAuthConfig(new AuthConfigEx(customAuthConfig));
        }
        if (tag != null) {
          pushImageCmd.withTag(tag);
        }
        // The callback reports push progress and is returned as the OngoingProcess for the caller
        // to track.
        return pushImageCmd.exec(new PushImageResultCallbackImpl(progressCallback, getLogger(), repositoryConfig.getQualifiedTag()));
      }

      private boolean hasImageTag() {
        return Arrays.asList(getImageRepoTags()).contains(repositoryConfig.getQualifiedTag());
      }
    }.perform();
  }

  public ContainerUpdateResult updateContainer(final DockerAgentContainerConfig config) {
    return new ApiTaskBase<ContainerUpdateResult>(getErrorHandler()) {
      @Override
      protected ContainerUpdateResult doPerform() throws IOException, ApiTaskException {
        // The old container must be inspected before it is removed, because its settings are
        // merged into the new container.
        final InspectContainerResponse inspectResponse = getClient().inspectContainerCmd(getContainerId()).exec();
        final ContainerUpdateResultImpl result = new ContainerUpdateResultImpl(getImageId());

        final String oldContainerId = getContainerId();
        result.setRemovedContainerId(oldContainerId);

        // The old container is force-removed before the new one is created, since Docker requires
        // container names to be unique and the new one reuses the old name.
        getClient().removeContainerCmd(oldContainerId).withForce(true).exec();
        final CreateContainerCmdInspection inspection = new CreateContainerCmdInspection(inspectResponse);
        final CreateContainerCmd createContainerCmd = getClient().createContainerCmd(getImageId());
        final String containerName = inspectResponse.getName();
        if (containerName != null) {
          createContainerCmd.withName(containerName);
        }
        CreateContainerCmdValueTransfers.createMergeForUpdate(binds -> prepareBinds(binds))
          .mergeWithPriority(new DockerAgentContainerConfigImpl(config), inspection, createContainerCmd);
        // setupContainerConfig exposes every port that has a binding key, including keys whose
        // bindings are null; removeUnboundExposedPorts then drops those null entries from the
        // bindings only, so such ports stay exposed.
        setupContainerConfig(createContainerCmd);
        removeUnboundExposedPorts(createContainerCmd);
        final CreateContainerResponse createContainerResponse = createContainerCmd.exec();
        final String containerId = createContainerResponse.getId();
        // From here on this object refers to the new container, even if starting it or looking it
        // up fails.
        setContainerId(containerId);

        // The new container is started only when the application was not in a stopped state,
        // keeping the old running state.
        if (!DockerUtil.isStoppedStatus(getAgentApplicationStatus())) {
          getClient().startContainerCmd(containerId).exec();
        }

        // The new container is looked up by id; if it is not found the result still carries the
        // image and removed ids, but no created id.
        final DockerAgentApplication newAgentApplication = findContainer(containerId);
        if (newAgentApplication != null) {
          result.setNewAgentApplication(newAgentApplication);
        }
        return result;
      }

      private void removeUnboundExposedPorts(final CreateContainerCmd createContainerCmd) {
        // Assumes the create command has a host config, which the merge above is expected to
        // supply.
        Ports oldPorts = createContainerCmd.getHostConfig().getPortBindings();
        Ports newPorts = new Ports();
        for (final Iterator<Map.Entry<ExposedPort, Ports.Binding[]>> it = oldPorts.getBindings().entrySet().iterator(); it.hasNext(); ) {
          final Map.Entry<ExposedPort, Ports.Binding[]> next = it.next();
          // An exposed port with no binding array has no host binding and is left out of the
          // rebuilt set; for example {80/tcp: null, 8080/tcp: [9000]} becomes {8080/tcp: [9000]}.
          if (next.getValue() == null) {
            continue;
          }
          for (final Ports.Binding nextBinding : next.getValue()) {
            newPorts.bind(next.getKey(), nextBinding);
          }
        }
        createContainerCmd.getHostConfig().withPortBindings(newPorts);
      }
    }.perform();
  }

  protected void setupContainerConfig(CreateContainerCmd target) {
    // Any OOM score adjustment carried over from the old container or config is cleared before
    // creation.
    if (target.getHostConfig() != null && target.getHostConfig().getOomScoreAdj() != null) {
      target.getHostConfig().withOomScoreAdj(null);
    }
    exposeAllBoundPorts(target);
  }

  /**
   * Extension point to adjust binds before they are applied to a container.
   */
  protected Bind[] prepareBinds(final Bind[] binds) {
    // Returns the binds unchanged; subclasses may return a different array.
    return binds;
  }

  public String getImageUser() {
    return new ApiTaskBase<String>(getErrorHandler()) {
      @Override
      protected String doPerform() throws IOException, ApiTaskException {
        // Returns the user from the image's config, which may be empty if the image sets none.
        return getClient().inspectImageCmd(getImageId()).exec().getConfig().getUser();
      }
    }.perform();
  }

  public InputStream copyArchiveFromContainer(final String sourceDirPath) {
    return new ApiTaskBase<InputStream>(getErrorHandler()) {
      @Override
      protected InputStream doPerform() throws IOException, ApiTaskException {
        // Docker returns the path as a tar stream; the caller owns the returned stream and must
        // close it.
        return getClient().copyArchiveFromContainerCmd(getContainerId(), sourceDirPath).exec();
      }
    }.perform();
  }

  public void copyArchiveToContainer(final String remoteDirPath, 
                                     final String localDirPath) {
    new ApiTaskBase<Void>(getErrorHandler()) {
      @Override
      protected Void doPerform() throws IOException, ApiTaskException {
        // Uploads the local path as the host resource into the given directory inside the
        // container.
        return getClient().copyArchiveToContainerCmd(getContainerId())
          .withHostResource(localDirPath).withRemotePath(remoteDirPath).exec();
      }
    }.perform();
  }

  public int waitForExit() {
    return waitForExitImmediate(getErrorHandler());
  }

  protected final DockerAgentApplication findContainer(@NotNull String containerId) {
    // The id filter narrows the list to the requested container; only the first match is used.
    final List<Container> containers = getClient().listContainersCmd().withIdFilter(Collections.singletonList(containerId)).exec();
    return containers.isEmpty() ? null : new DockerAgentContainerImpl(myContext, containers.get(0));
  }

  public int waitForExitImmediate(final CloudAgentErrorHandler errorHandler) {
    // Exit code reported when the container no longer exists or the task returns no result.
    final int UNKNOWN = -1;
    final Integer result = new ApiTaskBase<Integer>(errorHandler) {
      @Override
      protected Integer doPerform() throws IOException, ApiTaskException {
        try {
          // Reads the field directly, so the container in use is the one set most recently through
          // setContainerId.
          return getClient().waitContainerCmd(myContainerId)
            .exec(new WaitContainerResultCallback())
            .awaitStatusCode();
        }
        catch (NotFoundException e) {
          // A container removed before or while waiting gives -1 instead of an error.
          return UNKNOWN;
        }
      }
    }.perform();
    // A null from perform() is also mapped to -1, so callers always get a number.
    return result == null ? UNKNOWN : result;
  }

  /**
   * Adds to the create command's exposed ports every port that has a host binding but is not yet
   * exposed, matched by port number and protocol. Example: exposed [80/tcp] and bindings for 80/udp
   * and 8080/tcp gives [80/tcp, 80/udp, 8080/tcp].
   */
  protected static void exposeAllBoundPorts(final CreateContainerCmd cmd) {
    // A command with no exposed ports is treated as an empty array rather than null.
    final ExposedPort[] allExposed = Optional.ofNullable(cmd.getExposedPorts())
      .orElseGet(() -> new ExposedPort[0]);
    // exposed ports with the same port number and protocol are collapsed, the last one wins
    final Map<ExposedPort, ExposedPort> exposedByPort = Stream.of(allExposed)
      .collect(Collectors.toMap(Function.identity(), Function.identity(), (oldValue, newValue) -> newValue, LinkedHashMap::new));
    // Takes the keys of the host port bindings, or none if there is no host config or binding map,
    // and keeps those not already exposed.
    final List<ExposedPort> notExposedWithBindings = Optional.ofNullable(cmd.getHostConfig())
      .map(HostConfig::getPortBindings).map(Ports::getBindings).orElse(Collections.emptyMap()).keySet()
      .stream()
      .filter(ep -> !exposedByPort.containsKey(ep))
      .collect(Collectors.toList());
    // When every bound port is already exposed, the command is left unchanged.
    if (notExposedWithBindings.isEmpty()) {
      return;
    }
    // The existing exposed ports keep their order, and the newly exposed bound ports follow them.
    final List<ExposedPort> fixedExposed = new ArrayList<>();
    fixedExposed.addAll(exposedByPort.values());
    fixedExposed.addAll(notExposedWithBindings);
    cmd.withExposedPorts(fixedExposed);
  }

  /**
   * Streams a container's combined stdout and stderr log into a LogPipe: the Docker log call feeds
   * a stream callback, whose input stream the pipe thread reads.
   */
  private static class DockerLogPipe extends LogPipe {

    private final StreamCallbackBase<Frame> myStreamCallback;
    private final LogContainerCmd myLogContainerCmd;

    DockerLogPipe(DockerAgentContext context,
                  String containerId,
                  CloudAgentLoggingHandler loggingHandler) throws IOException {
      super(containerId, "Log", context.getLogger(), loggingHandler);
      setLogDebugEnabled(LOG.isDebugEnabled());
      // Follows the log so new output keeps arriving until the channel is closed; timestamps are
      // left off.
      myLogContainerCmd = context.getClient().logContainerCmd(containerId)
        .withFollowStream(true)
        .withStdErr(true)
        .withStdOut(true)
        .withTimestamps(false);
      myStreamCallback = new StreamCallbackBase<Frame>(context.getLogger()) {
        @Override
        protected void onNextWrite(Frame packet) throws IOException {
          if (isLogDebugEnabled()) {
            debug(this + ": onNextWrite: " + getDebugPacketContents(packet));
          }
          // Once the pipe is closed, further packets are dropped and the Docker channel is asked
          // to close instead.
          if (isClosed()) {
            requestCloseChannel();
            return;
          }
          // Writing into this end makes the payload readable from the callback's input stream,
          // which the pipe reads.
          final PipedOutputStream reverseOfInputStream = getReverseOfInputStream();
          reverseOfInputStream.write(packet.getPayload());
          reverseOfInputStream.flush();
        }

        @Override
        public void onComplete() {
          if (isLogDebugEnabled()) {
            debug(this + ": onComplete: has closeable " + hasChannelCloseable());
          }
          super.onComplete();
        }

        @Override
        public void onStart(final Closeable closeable) {
          if (isLogDebugEnabled()) {
            debug(this + ": onStart: closeable " + closeable);
          }
          super.onStart(closeable);
          // The pipe thread is started only after Docker has opened the stream, and only if the
          // pipe was not closed meanwhile.
          if (!isClosed()) {
            startPipeThread();
            try {
              // A newline is written first so the log output starts on a fresh line.
              getReverseOfInputStream().write('\n');
            }
            catch (IOException e) {
              // A failed initial write is handled like any stream error.
              onError(e);
            }
          }
        }

        @Override
        public void close() throws IOException {
          if (isLogDebugEnabled()) {
            debug(this + ": close: requested");
          }
          super.close();
          final DockerLogPipe pipe = DockerLogPipe.this;
          // Closing the callback also closes the pipe, unless the pipe is already closed, which
          // avoids a loop because the pipe's close in turn closes the channel.
          if (!pipe.isClosed()) {
            if (isLogDebugEnabled()) {
              debug(this + ": additionally closing the pipe");
            }
            pipe.close();
          }
        }

        @Override
        public boolean requestCloseChannel() {
          final boolean result = super.requestCloseChannel();
          if (isLogDebugEnabled()) {
            debug(this + ": requestCloseChannel: requested: " + result);
          }
          return result;
        }

        @Override
        public String toString() {
          // Uses the identity hash so debug lines from different callbacks can be told apart.
          return "StreamCallbackBase@" + Integer.toHexString(System.identityHashCode(this));
        }

        private String getDebugPacketContents(final Frame packet) {
          final byte[] payload = packet.getPayload();
          if (payload == null) {
            return "<null>";
          }
          final String contents = new String(payload, StandardCharsets.UTF_8);
          // Splitting on any CR or LF alone means "a\r\nb" gives three pieces, one empty, and
          // trailing empty pieces are dropped.
          final String[] lines = contents.split("[\\r\\n]");
          final int DUMP_THRESHOLD = 25;
          // With several lines only the first 25 characters of the first and the last 25 of the
          // last are shown, for example "abc\ndef" gives "[2 lines]: abc .... def".
          if (lines.length >= 2) {
            final String firstLine = lines[0];
            final String lastLine = lines[lines.length - 1];
            return "[" + lines.length + " lines]: "
              + firstLine.substring(0, Math.min(firstLine.length(), DUMP_THRESHOLD)) + " .... "
              + lastLine.substring(Math.max(0, lastLine.length() - DUMP_THRESHOLD));
          }
          else {
            // A single line shorter than 50 characters is shown whole; a 60-character line shows
            // its first 25 and last 25 characters around " .... ".
            final String theOnlyLine = contents.length() < 2 * DUMP_THRESHOLD
                                       ? contents
                                       : contents.substring(0, DUMP_THRESHOLD)
                                         + " .... "
                                         + contents.substring(contents.length() - DUMP_THRESHOLD);
            return "[1 line]: " + theOnlyLine;
          }
        }
      };
    }

    @Override
    public void close() {
      debug("about to be closed, thread will quit soon, requesting netty channel close");
      // The Docker channel is asked to close first so the callback stops writing before the pipe's
      // own streams are shut.
      myStreamCallback.requestCloseChannel();
      super.close();
    }

    protected InputStream createInputStream(String containerId) {
      // The log data comes from the callback's stream, not from a stream made from the container
      // id.
      return myStreamCallback.getInputStream();
    }

    @Override
    public void open() {
      // Opening only starts the Docker log call; the pipe thread starts later from the callback's
      // onStart.
      myLogContainerCmd.exec(myStreamCallback);
    }

    protected void startPipeThread() {
      super.open();
    }
  }

  /**
   * Attaches to a running container's main process, sending terminal input to its stdin and its
   * stdout and stderr to the terminal, with colored status messages.
   */
  private static class DockerAttachPipe extends DockerColoredResizableTerminalPipe {

    private final String myContainerId;

    DockerAttachPipe(DockerAgentContext context, String containerId, CloudAgentLoggingHandler loggingHandler)
      throws IOException, ApiTaskException {
      super(context, "Attached Console", loggingHandler);
      myContainerId = containerId;
      final AttachContainerCmd attachContainerCmd = getAgentContext().getClient()
        .attachContainerCmd(containerId)
        .withFollowStream(true)
        .withStdErr(true)
        .withStdOut(true)
        .withStdIn(getReversedOutputStream());
      attachContainerCmd.exec(new ResultCallback.Adapter<Frame>() {
        @Override
        public void close() throws IOException {
          // When Docker closes the attach stream the pipe closes as well, before the callback's
          // own resources.
          DockerAttachPipe.this.close();
          super.close();
        }

        @Override
        public void onNext(Frame item) {
          try {
            OutputStream stream =
              item.getStreamType() == StreamType.STDERR ? getReversedStderr() : getReversedInputStream();
            stream.write(item.getPayload());
          }
          catch (IOException e) {
            // Write failures are only logged at debug level and the frame is dropped.
            getAgentContext().getLogger().debugEx(e);
          }
        }

        @Override
        public void onComplete() {
          coloredTtyPrint("Disconnected from container.", TtySink.Colors.BLUE);
          // hack: sleep to let pipe reader thread consume the message 
          // and paint it with appropriate color before we close the pipe streams
          try { Thread.sleep(1000); } catch (InterruptedException ignored) {}
          super.onComplete();
        }
      });
    }

    @Override
    @NotNull
    protected SyncDockerCmd<?> createResizeCommand(int width, int height) {
      // Resizes the container's TTY; height is passed before width here and in the exec pipe's
      // resize as well.
      return getAgentContext().getClient()
        .resizeContainerCmd(myContainerId)
        .withSize(height, width);
    }
  }

  /**
   * Wraps container state changes so a "not modified" reply, as Docker sends when the container is
   * already in the target state, carries a readable message.
   */
  private abstract static class StateChangeTaskBase extends ApiTaskBase<Void> {

    StateChangeTaskBase(CloudAgentErrorHandler errorHandler) {
      super(errorHandler);
    }

    @Override
    protected Void doPerform() throws IOException, ApiTaskException {
      try {
        doPerformStateChange();
        return null;
      }
      catch (NotModifiedException e) {
        final String message = e.getMessage();
        // The original exception is kept as the cause and its message is kept when present.
        throw new NotModifiedException(
          message == null ? "Possibly, container is in the target state already" : message, e
        );
      }
    }

    protected abstract void doPerformStateChange() throws IOException, ApiTaskException;
  }

  private String createExec(final boolean withStdIn, final String[] command) {
    // Stdin and TTY are switched on together, so an exec with stdin also gets a TTY and its output
    // then arrives as raw frames.
    try (ExecCreateCmd execCreateCmd = myContext.getClient().execCreateCmd(getContainerId())) {
      execCreateCmd
        .withAttachStdout(true)
        .withAttachStderr(true)
        .withAttachStdin(withStdIn)
        .withTty(withStdIn)
        .withCmd(command);
      return execCreateCmd.exec().getId();
    }
  }

  /**
   * Copies exec output frames to two streams, flushing after each frame so readers see output at
   * once.
   */
  private static class ExecStartResultCallback extends ResultCallback.Adapter<Frame> {
    private final OutputStream myStdout;
    private final OutputStream myStderr;

    ExecStartResultCallback(@NotNull final OutputStream out, @NotNull final OutputStream err) {
      myStdout = out;
      myStderr = err;
    }

    @Override
    public void onNext(Frame frame) {
      if (frame != null) {
        try {
          switch (frame.getStreamType()) {
            case STDOUT:
            // With a TTY, Docker sends one raw stream instead of separate stdout and stderr, so
            // raw frames are treated as stdout.
            case RAW:
              myStdout.write(frame.getPayload());
              myStdout.flush();
              break;
            case STDERR:
              myStderr.write(frame.getPayload());
              myStderr.flush();
              break;
            default:
              Logger.getLogger(ExecStartResultCallback.class).error("unknown stream type:" + frame.getStreamType());
          }
        }
        catch (IOException e) {
          // A write failure is passed to onError, which the subclasses use to fail a future or end
          // the stream.
          onError(e);
        }
      }
    }
  }

  /**
   * Runs a command inside the current container with stdin and a TTY, joining it to a resizable
   * terminal; it is an inner class because it needs the outer container id and createExec.
   */
  private class DockerExecPipe extends DockerResizableTerminalPipe {

    private final String myExecId;

    DockerExecPipe(DockerAgentContext context, CloudAgentLoggingHandler loggingHandler, String[] command, String logName)
      throws IOException, ApiTaskException {
      super(context, logName, loggingHandler);
      // The exec is created before it is started, and its id is kept for resizing and the pipe id.
      myExecId = DockerAgentApplicationBase.this.createExec(true, command);
      try (ExecStartCmd execStartCmd = getClient().execStartCmd(myExecId).withDetach(false)) {
        execStartCmd
          .withStdIn(getReversedOutputStream())
          .withTty(true);
        execStartCmd.exec(new ExecStartResultCallback(getReversedInputStream(), getReversedStderr()) {
          @Override
          public void close() throws IOException {
            // When Docker ends the exec stream the pipe is closed too, which closes its terminal
            // streams.
            DockerExecPipe.this.close();
            super.close();
          }
        });
      }
    }

    String getUniquePipeId() {
      // Shortened container id and exec id joined with ":exec:", so each exec gets a distinct key
      // in the log manager.
      return DockerUtil.shortedId(DockerAgentApplicationBase.this.getContainerId()) + ":exec:" + DockerUtil.shortedId(myExecId);
    }

    @Override
    @NotNull
    protected SyncDockerCmd<?> createResizeCommand(int width, int height) {
      // Resizes the TTY of this exec, not of the container.
      return myContext.getClient().resizeExecCmd(myExecId).withSize(height, width);
    }
  }

  /**
   * Adds tty printing to a resizable pipe by writing text into the same stream that carries the
   * process output, so it appears inline in the terminal.
   */
  public static abstract class DockerColoredResizableTerminalPipe extends DockerResizableTerminalPipe implements TtySink {

    protected DockerColoredResizableTerminalPipe(final DockerAgentContext context,
                                                 final String logPipeName,
                                                 final CloudAgentLoggingHandler loggingHandler)
      throws IOException {
      super(context, logPipeName, loggingHandler);
    }

    public void ttyPrint(final @NotNull String ttyText) {
      try {
        // Text is encoded as UTF-8; a failed write is only logged at debug level.
        getReversedInputStream().write(ttyText.getBytes(StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        getAgentContext().getLogger().debugEx(e);
      }
    }
  }

  public static abstract class DockerResizableTerminalPipe extends DockerTerminalPipeBase {

    /**
     * Volatile so a close on one thread is seen by resize calls on another.
     */
    private volatile boolean myIsClosed;

    protected DockerResizableTerminalPipe(final DockerAgentContext context,
                                          final String logPipeName,
                                          final CloudAgentLoggingHandler loggingHandler) throws IOException {
      super(context, logPipeName, loggingHandler);
    }

    protected final TerminalListener.TtyResizeHandler getTtyResizeHandler() {
      // Hands the terminal a handler that forwards each size change to the Docker resize command.
      return this::onTtyResize;
    }

    private void onTtyResize(int ttyWidth, int ttyHeight) {
      // After close no resize command is sent.
      if (myIsClosed) {
        return;
      }
      // A null command from createResizeCommand is allowed: try-with-resources skips closing it
      // and the check below skips executing it.
      try (final SyncDockerCmd<?> resizeCmd = createResizeCommand(ttyWidth, ttyHeight)) {
        if (resizeCmd != null) {
          try {
            resizeCmd.exec();
          }
          catch (DockerException e) {
            // A failed resize is logged at debug level and not reported, so terminal resizing
            // never stops the pipe.
            LOG.debug(e);
          }
        }
      }
      if (LOG.isDebugEnabled()) {
        LOG.debug("Pipe: " + this + " resized to: " + ttyWidth + ", " + ttyHeight);
      }
    }

    @Override
    public void close() {
      super.close();
      // The flag is set after the streams close, so a resize arriving during close may still reach
      // Docker.
      myIsClosed = true;
    }

    @Nullable
    protected abstract SyncDockerCmd<?> createResizeCommand(int width, int height);
  }

  /**
   * Records what updateContainer did: the image used, the id of the removed container, and the new
   * container once it has been found.
   */
  protected static class ContainerUpdateResultImpl implements ContainerUpdateResult {
    private final String myImageId;
    private String myNewId;
    private String myOldId;
    private DockerAgentApplication myNewAgentApplication;

    ContainerUpdateResultImpl(@NotNull String imageId) {
      myImageId = imageId;
    }

    void setNewAgentApplication(@NotNull DockerAgentApplication newContainer) {
      myNewAgentApplication = newContainer;
      // The created id comes from the found application, so it stays null whenever the new
      // container could not be found.
      myNewId = newContainer.getContainerId();
    }

    void setRemovedContainerId(@NotNull String oldContainerId) {
      myOldId = oldContainerId;
    }

    @NotNull
    public String getImageId() {
      return myImageId;
    }

    @Nullable
    public String getCreatedContainerId() {
      return myNewId;
    }

    @Nullable
    public DockerAgentApplication getCreatedAgentApplication() {
      return myNewAgentApplication;
    }

    @Nullable
    public String getRemovedContainerId() {
      return myOldId;
    }
  }
  
  /**
   * Holds three piped stream pairs linking Docker callbacks with the terminal: terminal output
   * flows to the container's stdin, process output flows back to the terminal, and stderr has its
   * own pair.
   */
  private abstract static class DockerTerminalPipeBase extends TerminalPipe {

    private final DockerAgentContext myAgentContext;
    private final PipedInputStream myInputStream;
    private final PipedOutputStream myReversedInputStream;
    private final OutputStream myOutputStream;
    private final PipedInputStream myReversedOutputStream;
    private final PipedInputStream myStderr;
    private final PipedOutputStream myReversedStderr;

    DockerTerminalPipeBase(@NotNull DockerAgentContext agentContext, String logPipeName, CloudAgentLoggingHandler loggingHandler)
      throws IOException {
      super(logPipeName, loggingHandler);

      myAgentContext = agentContext;

      // Bytes written to myOutputStream become readable here, which is what exec and attach use as
      // stdin.
      myReversedOutputStream = new SimpleTerminalPipe.MyPipedInputStream();
      myOutputStream = new SimpleTerminalPipe.MyPipedOutputStream(myReversedOutputStream);

      myInputStream = new SimpleTerminalPipe.MyPipedInputStream();
      // Callbacks write process output here and the terminal reads it from myInputStream.
      myReversedInputStream = new SimpleTerminalPipe.MyPipedOutputStream(myInputStream);

      myStderr = new SimpleTerminalPipe.MyPipedInputStream();
      // Callbacks write stderr here and it is read back from myStderr.
      myReversedStderr = new SimpleTerminalPipe.MyPipedOutputStream(myStderr);
    }

    protected PipedOutputStream getReversedInputStream() {
      return myReversedInputStream;
    }

    protected PipedInputStream getReversedOutputStream() {
      return myReversedOutputStream;
    }

    protected PipedOutputStream getReversedStderr() {
      return myReversedStderr;
    }

    @NotNull
    protected DockerAgentContext getAgentContext() {
      return myAgentContext;
    }

    @Override
    public void close() {
      try {
        // Only the writing ends are closed, which ends input for the readers on the other side; an
        // IOException is logged at debug level and super.close still runs.
        myOutputStream.close();
        myReversedInputStream.close();
        myReversedStderr.close();
      }
      catch (IOException e) {
        myAgentContext.getLogger().debugEx(e);
      }
      super.close();
    }

    protected OutputStream getOutputStream() {
      return myOutputStream;
    }

    protected InputStream getInputStream() {
      return myInputStream;
    }

    protected InputStream getStderr() {
      return myStderr;
    }
  }
}
