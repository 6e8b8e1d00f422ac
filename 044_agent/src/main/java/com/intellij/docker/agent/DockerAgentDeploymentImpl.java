/*
 * Deploys a Docker image or a freshly built image as a container, writing coloured progress lines
 * to a build-log TTY sink. deploy wraps a SingleDeployTask in an ApiTaskBase. The task first
 * resolves the image: it pulls by tag or id (checking local images first) or builds it, reading
 * the id and tag from the build stream. It then force-removes a previous container matched by name
 * or run-configuration label, and creates a new container from merged CLI and config options.
 * Unless disabled, it starts the container with log streaming or attach. myImageId and myImageTag
 * are shared between the task, the overridden setupContainerConfig hook and the getters, so image
 * resolution must finish before the container is created.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.command.CreateContainerCmd;
import com.github.dockerjava.api.command.CreateContainerResponse;
import com.github.dockerjava.api.command.InspectContainerResponse;
import com.github.dockerjava.api.command.StartContainerCmd;
import com.github.dockerjava.api.exception.DockerException;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.BuildResponseItem;
import com.github.dockerjava.api.model.Container;
import com.github.dockerjava.api.model.Image;
import com.github.dockerjava.api.model.PullResponseItem;
import com.github.dockerjava.api.model.ResponseItem;
import com.intellij.docker.agent.progress.DockerResponseItem;
import com.intellij.docker.agent.progress.DockerResponseItemTtyHandler;
import com.intellij.docker.agent.progress.ResponseItemCallbackTemplate;
import com.intellij.docker.agent.progress.TtySink;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.log.TerminalListener;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.docker.agent.progress.DockerResponseItem.fromAgentBuildItem;
import static com.intellij.docker.agent.progress.DockerResponseItem.fromAgentItem;
import static com.intellij.docker.agent.progress.TtySink.Colors.BLUE;
import static com.intellij.docker.agent.progress.TtySink.Colors.GREEN;
import static com.intellij.docker.agent.progress.TtySink.Colors.ORANGE;
import static com.intellij.docker.agent.progress.TtySink.Colors.RED;

public class DockerAgentDeploymentImpl extends DockerAgentApplicationBase implements DockerAgentDeployment {
  /**
   * Shared empty result for getImageRepoTags when no tag was captured, so callers get an empty
   * array rather than null.
   */
  private static final String[] NO_TAGS = new String[0];

  private final @NotNull DockerAgentDeploymentConfig myConfig;
  private final @NotNull CloudAgentLoggingHandler myLoggingHandler;
  /**
   * Every deploy, build and pull progress message goes through this sink; it is either a terminal
   * pipe or a plain println wrapper.
   */
  private final @NotNull TtySink myBuildLogTtySink;
  /**
   * Closed once at the end of deploy; TerminalListener.NULL stands in whenever no real terminal
   * exists.
   */
  private final @NotNull TerminalListener myBuildLogCloser;
  private final @NotNull VolumeMapper myVolumeMapper;

  /**
   * Written by doPrepareDeploy and read by getImageId and setupContainerConfig, possibly from
   * other threads, hence volatile.
   */
  private volatile String myImageId;
  private volatile String myImageTag;

  public DockerAgentDeploymentImpl(final @NotNull DockerAgentContext context,
                                   final @NotNull DockerAgentDeploymentConfig config,
                                   final @NotNull CloudAgentLoggingHandler loggingHandler,
                                   final @NotNull DockerAgentPathMapper pathMapper) {
    super(context);
    myConfig = config;
    myLoggingHandler = loggingHandler;

    context.getLogger().debug("DockerAgentDeploymentImpl:<init>: " + this);
    // With TTY support, output goes through a pipe into a "Build Log" terminal. createTerminal may
    // return null, so Optional maps that to TerminalListener.NULL and deploy can close it without
    // a null check.
    if (loggingHandler.isTtySupported()) {
      BuildLogTerminalPipe buildLogPipe = new BuildLogTerminalPipe(toString() + ":buildLog");
      myBuildLogTtySink = buildLogPipe;
      TerminalListener closer = loggingHandler.createTerminal("Build Log",
                                                              buildLogPipe.getTerminalInput(),
                                                              buildLogPipe.getTerminalOutput(), null);
      myBuildLogCloser = Optional.ofNullable(closer).orElse(TerminalListener.NULL);
    }
    else {
      myBuildLogTtySink = TtySink.wrapNonTty(loggingHandler::println);
      myBuildLogCloser = TerminalListener.NULL;
    }
    myVolumeMapper = new VolumeMapper(pathMapper);
  }

  /**
   * reportingHandler echoes each error in red on the build log before forwarding it to the base
   * error handler. A null result from doDeploy skips the success line.
   */
  public ContainerUpdateResult deploy(final @NotNull String displayName) {
    CloudAgentErrorHandler reportingHandler = error -> {
      myBuildLogTtySink.coloredTtyPrintln("Failed to deploy '" + displayName + "': " + error, RED);
      getErrorHandler().onError(error);
    };
    try {
      myBuildLogTtySink.coloredTtyPrintln("Deploying '" + displayName + "'...", BLUE);
      ContainerUpdateResult result = doDeploy(reportingHandler);
      if (result != null) {
        myBuildLogTtySink.coloredTtyPrintln("'" + displayName + "' has been deployed successfully.", GREEN);
      }
      return result;
    }
    finally {
      // Runs on success and failure alike: a blank separator, a one-second pause, then the
      // build-log terminal is closed. An interrupt ends the pause early and restores the thread's
      // interrupt flag.
      myBuildLogTtySink.ttyPrintln("");
      try {
        //noinspection BusyWait
        Thread.sleep(1000);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      myBuildLogCloser.close();
    }
  }

  private ContainerUpdateResult doDeploy(final CloudAgentErrorHandler errorHandler) {
    return new ApiTaskBase<ContainerUpdateResult>(errorHandler) {
      @Override
      protected ContainerUpdateResult doPerform() throws IOException, ApiTaskException {
        // The config stores the source type as a string; valueOf throws IllegalArgumentException
        // for a name that is not a DockerAgentSourceType constant.
        DockerAgentSourceType sourceType = DockerAgentSourceType.valueOf(myConfig.sourceType());
        return new SingleDeployTask(sourceType).deploy();
      }
    }.perform();
  }

  /**
   * Host paths in binds are expanded through the VolumeMapper built from the constructor's path
   * mapper; the deploy merge below also calls this for binds.
   */
  @Override
  protected Bind[] prepareBinds(final Bind[] binds) {
    return myVolumeMapper.expandPath(binds);
  }

  /**
   * Fails fast with ApiTaskException when the agent is disconnected. The build command writes its
   * own output to the build sink, and the callback receives the response items. An interrupt is
   * logged, re-flagged on the thread and rethrown as ApiTaskException.
   */
  private void buildImage(final @NotNull ResponseItemCallbackTemplate<BuildResponseItem> buildCallback) throws IOException, ApiTaskException {
    if (!getAgent().isConnected()) {
      throw new ApiTaskException("Not connected to docker");
    }
    myBuildLogTtySink.coloredTtyPrintln("Building image...", BLUE);
    BuildImageCmdWithCleanup buildImageCmd = BuildImageCmdWithCleanup.forConfig(getClient(), myConfig);
    buildImageCmd.withTtySink(myBuildLogTtySink);
    try {
      buildImageCmd.execBuildImage(buildCallback);
    }
    catch (InterruptedException e) {
      getLogger().debugEx(e);
      Thread.currentThread().interrupt();
      throw new ApiTaskException(e);
    }
  }

  @Override
  public void showLog(final CloudAgentLoggingHandler loggingHandler) { super.showLog(useOwnHandlerForHostProject(loggingHandler)); }

  @Override
  public void attach(final CloudAgentLoggingHandler loggingHandler) { super.attach(useOwnHandlerForHostProject(loggingHandler)); }

  /**
   * Picks the handler for showLog, attach and exec. A null handler, or one whose project hash
   * equals this deployment's handler, is replaced by myLoggingHandler; a handler from another
   * project is used as passed.
   */
  private CloudAgentLoggingHandler useOwnHandlerForHostProject(CloudAgentLoggingHandler passedHandler) {
    if (passedHandler == null) return myLoggingHandler; // provided handler can be null

    if (passedHandler.getProjectHash().equals(myLoggingHandler.getProjectHash())) {
      return myLoggingHandler; // same project, so use our own handler
    }
    return passedHandler; // delegate to passed handler handling
  }

  @Override
  public OngoingProcess exec(final CloudAgentLoggingHandler loggingHandler, final String[] command, final String logName) {
    return super.exec(useOwnHandlerForHostProject(loggingHandler), command, logName);
  }

  public String getContainerName() { return null; }

  public String getImageName() { throw new UnsupportedOperationException(); }

  @Override
  public String getImageId() { return myImageId; }

  /**
   * Returns one element holding the tag captured from the build stream, or NO_TAGS when none was
   * captured, as for images resolved by pull.
   */
  @Override
  public String[] getImageRepoTags() { return myImageTag == null ? NO_TAGS : new String[]{myImageTag}; }

  public String[] getContainerNames() { return null; }

  public String getImageParentId() { return null; }

  public @Nullable String getPresentableName() { return null; }

  public @NotNull String getUniqueName() { throw new UnsupportedOperationException(); }

  public @NotNull String getName() { throw new UnsupportedOperationException(); }

  @Override
  public @Nullable String getAgentApplicationStatus() {
    return null;
  }

  @Override
  public String toString() {
    // Identity-based name, e.g. "DockerAgentDeploymentImpl$1b6d3586"; the constructor appends
    // ":buildLog" to it to name the terminal pipe.
    return getClass().getSimpleName() + "$" + Integer.toHexString(System.identityHashCode(this));
  }

  /**
   * Forwards each build item to the TTY handler for display and keeps the last non-null tag and
   * digest seen in aux details. Later items overwrite earlier values, and the digest becomes the
   * deployed image id.
   */
  private static class BuildCallback extends TtySinkCallback<BuildResponseItem> {
    private String myImageId;
    private String myImageTag;

    BuildCallback(final TtySink ttySink) {
      super(ttySink);
    }

    @Override
    public void onNext(final BuildResponseItem item) {
      DockerResponseItem wrappedItem = fromAgentBuildItem(item).build();
      getTtyHandler().handleItem(wrappedItem);
      DockerResponseItem.AuxDetail aux = wrappedItem.getAux();
      if (aux != null) {
        if (aux.getTag() != null) myImageTag = aux.getTag();
        if (aux.getDigest() != null) myImageId = aux.getDigest();
      }
    }

    @Nullable String getBuiltImageId() { return myImageId; }

    @Nullable String getBuiltImageTag() { return myImageTag; }
  }

  @Override
  protected void setupContainerConfig(CreateContainerCmd target) {
    super.setupContainerConfig(target);
    if (myImageId != null) target.withImage(myImageId);
  }

  /**
   * Docker lists container names with a leading slash, so the pattern is normalised: "web" becomes
   * "/web", while "/web" stays as given. A container with null names never matches.
   */
  private static Predicate<Container> withContainerName(final @NotNull String name) {
    String searchPattern = name.startsWith("/") ? name : "/" + name;
    return container -> {
      String[] containerNames = container.getNames();
      return containerNames != null && Arrays.asList(containerNames).contains(searchPattern);
    };
  }

  /**
   * Matches only when the label exists with exactly this value; a container with a null label map
   * does not match.
   */
  private static Predicate<Container> withLabel(final @NotNull String label, final @NotNull String value) {
    return container -> {
      Map<String, String> allLabels = container.getLabels();
      return allLabels != null && value.equals(allLabels.get(label));
    };
  }

  /**
   * Prefix match after removing "sha256:" from both sides, so a short id such as "3f5a" matches an
   * image whose id is "sha256:3f5a…". Images with a null id never match.
   */
  private static Predicate<Image> idStartsWith(final @NotNull String idOrTag) {
    return img -> img.getId() != null && trimShaPrefix(img.getId()).startsWith(trimShaPrefix(idOrTag));
  }

  private static String trimShaPrefix(final @NotNull String imageId) {
    return imageId.startsWith("sha256:") ? imageId.substring("sha256:".length()) : imageId;
  }

  /**
   * Treats a null Boolean as false.
   */
  private static boolean safeValueOf(final @Nullable Boolean bool) { return bool != null && bool; }

  /**
   * Template for one deployment. deploy calls doPrepareDeploy first because that step sets
   * myImageId, which the result and createContainerCmd read. Subclasses supply the container name,
   * the parsed command config, the priority config and where the container id is stored.
   */
  private abstract class DeployTask {
    public ContainerUpdateResult deploy() throws IOException, ApiTaskException {
      String containerName = doPrepareDeploy();

      DockerAgentApplicationBase.ContainerUpdateResultImpl deployResult = new DockerAgentApplicationBase.ContainerUpdateResultImpl(myImageId);
      // Build-only and disconnected deployments return after image resolution, with no container
      // removed or created.
      if (myConfig.isBuildImageOnly()) return deployResult;

      if (!getAgent().isConnected()) return deployResult;

      String oldContainerId = findPreviousContainer();
      if (oldContainerId != null) {
        myBuildLogTtySink.coloredTtyPrintln("Existing container found: " + oldContainerId + ", removing...", BLUE);
        // withForce(true) removes the old container even if it is running; its id is recorded in
        // the result.
        getClient().removeContainerCmd(oldContainerId).withForce(true).exec();
        deployResult.setRemovedContainerId(oldContainerId);
      }

      myBuildLogTtySink.coloredTtyPrintln("Creating container...", BLUE);
      CreateContainerCmd createContainerCmd = getClient().createContainerCmd(myImageId);
      if (containerName != null) createContainerCmd.withName(containerName);

      CreateContainerCmdConfig cmdConfig = getContainerCmdConfig();
      // CLI-derived settings and the deployment's priority config are merged into the create
      // command, with binds passed through prepareBinds.
      CreateContainerCmdValueTransfers.createMergeForDeploy((binds) -> prepareBinds(binds))
        .mergeWithPriority(getPriorityConfig(), cmdConfig, createContainerCmd);
      setupContainerConfig(createContainerCmd);

      // TTY mode is enabled only when the logging handler supports a terminal.
      if (myLoggingHandler.isTtySupported()) createContainerCmd.withTty(true);

      CreateContainerResponse createContainerResponse = createContainerCmd.exec();

      String containerId = createContainerResponse.getId();
      setContainerId(containerId);

      String[] warnings = createContainerResponse.getWarnings();
      if (warnings != null) {
        for (String warning : warnings) {
          myBuildLogTtySink.coloredTtyPrintln("Warning: " + warning, ORANGE);
        }
      }

      // Skipped when disconnected or when only creation is requested. Attach needs both
      // attachStdin and stdinOpen to be true; a null for either counts as false, so output is
      // streamed as a log instead.
      if (getAgent().isConnected() && !myConfig.isCreateContainerOnly()) {
        boolean attach = safeValueOf(cmdConfig.isAttachStdin()) && safeValueOf(cmdConfig.isStdinOpen());
        startContainer(containerId, containerName, attach);
      }

      return deployResult;
    }

    /**
     * When no name was configured, the name Docker assigned is read back by inspecting the
     * container. doAttach or doShowLog is called before the start command is issued.
     */
    private void startContainer(final @NotNull String containerId, final @Nullable String containerName, final boolean attach)
      throws IOException,
             ApiTaskException {
      myBuildLogTtySink.coloredTtyPrintln("Container Id: " + containerId, BLUE);
      String preparedContainerName = containerName;
      if (preparedContainerName == null || preparedContainerName.isEmpty()) {
        InspectContainerResponse inspectResponse = getClient().inspectContainerCmd(containerId).exec();
        if (inspectResponse != null && inspectResponse.getName() != null) {
          preparedContainerName = inspectResponse.getName();
        }
      }

      // A null name gives an empty suffix, so the line reads "Container name: " with nothing after
      // it.
      String containerMessageSuffix = safeQuote(preparedContainerName);
      myBuildLogTtySink.coloredTtyPrintln("Container name: " + containerMessageSuffix, BLUE);
      if (attach) {
        myBuildLogTtySink.coloredTtyPrintln("Attaching to container " + containerMessageSuffix + "...", BLUE);
        doAttach(containerId, myLoggingHandler);
      }
      else {
        doShowLog(containerId, myLoggingHandler);
      }

      myBuildLogTtySink.coloredTtyPrintln("Starting container " + containerMessageSuffix, BLUE);
      StartContainerCmd startContainerCmd = getClient().startContainerCmd(containerId);
      startContainerCmd.exec();
    }

    /**
     * A configured container name takes precedence. Otherwise only the run-configuration label is
     * used, and without it there is no search. The listing includes stopped containers; if several
     * match, findAny returns one of them.
     */
    private @Nullable String findPreviousContainer() {
      Predicate<Container> condition = null;

      String containerName = myConfig.getContainerName();
      if (containerName != null && containerName.length() > 0) {
        condition = withContainerName(containerName);
      }
      else if (myConfig.getLabels() != null) {
        condition = Stream.of(myConfig.getLabels())
          .filter((l) -> "com.intellij.docker.source.run.configuration".equals(l.getKey()))
          .findAny()
          .map((label) -> withLabel("com.intellij.docker.source.run.configuration", label.getValue())
          ).orElse(null);
      }

      if (condition == null) return null;

      return getClient().listContainersCmd().withShowAll(true).exec()
        .stream()
        .filter(condition)
        .findAny()
        .map(Container::getId)
        .orElse(null);
    }

    protected abstract String doPrepareDeploy() throws IOException, ApiTaskException;

    protected abstract void setContainerId(final String containerId);

    protected abstract CreateContainerCmdConfig getContainerCmdConfig();

    protected abstract DockerAgentContainerConfigImpl getPriorityConfig();

    private String safeQuote(String text) { return text == null ? "" : "'" + text + "'"; }
  }

  private class SingleDeployTask extends DeployTask {

    private CreateContainerCmdConfig myContainerCmdConfig;
    private final DockerAgentSourceType mySourceType;

    SingleDeployTask(final DockerAgentSourceType sourceType) {
      super();
      mySourceType = sourceType;
    }

    /**
     * Parses custom run options into a fresh config kept for getContainerCmdConfig. For IMAGE
     * sources only the first tag is resolved, and the implicitly required images are pulled but
     * their ids discarded. Any other source is built, and a build stream without a digest is an
     * error. Returns the configured container name, which may be null.
     */
    @Override
    protected String doPrepareDeploy() throws IOException, ApiTaskException {
      CreateContainerCmdConfig cmdConfig = new CreateContainerCmdConfig();
      applyCustomRunCliOptions(cmdConfig);
      myContainerCmdConfig = cmdConfig;

      if (mySourceType == DockerAgentSourceType.IMAGE) {
        String[] allTags = myConfig.getImageTags();
        if (allTags == null || allTags.length == 0) throw new ApiTaskException("Either image tag or id is required");
        myImageId = pullImageIfNeeded(allTags[0]);

        String[] implicitlyRequired = myConfig.getImplicitlyRequiredImages();
        if (implicitlyRequired != null) {
          myBuildLogTtySink.coloredTtyPrintln("Checking implicitly required image dependencies: " + String.join(", ", implicitlyRequired),
                                              BLUE);
          for (String next : implicitlyRequired) {
            pullImageIfNeeded(next);
          }
        }
      }
      else {
        BuildCallback buildCallback = new BuildCallback(myBuildLogTtySink);
        buildImage(buildCallback);
        myImageId = buildCallback.getBuiltImageId();
        myImageTag = buildCallback.getBuiltImageTag();
        if (myImageId == null) throw new ApiTaskException("Can't retrieve image ID from build stream");
      }

      return myConfig.getContainerName();
    }

    /**
     * With no custom options nothing is parsed. The context folder for relative paths defaults to
     * the parent directory of the configured file when no custom folder is set.
     */
    private void applyCustomRunCliOptions(final CreateContainerCmd cmd) throws ApiTaskException {
      String[] cliOptions = myConfig.getCustomRunOptions();
      if (cliOptions == null) return;

      File context = myConfig.getCustomContextFolder();
      if (context == null && myConfig.getFile() != null) context = myConfig.getFile().getParentFile();

      DockerRunCliParser parser = new DockerRunCliParser();
      if (context != null) parser.setContextFolder(context);
      parser.parse(cmd, cliOptions);
    }

    @Override
    protected CreateContainerCmdConfig getContainerCmdConfig() { return myContainerCmdConfig; }

    /**
     * A new priority config is built from myConfig on every call.
     */
    @Override
    protected DockerAgentContainerConfigImpl getPriorityConfig() { return new DockerAgentContainerConfigImpl(myConfig); }

    protected void setContainerId(final String containerId) {
      DockerAgentDeploymentImpl.this.setContainerId(containerId);
    }

    /**
     * An input starting with "sha256:" is matched by id only and, if it is not local, returned
     * unchanged as an id. Anything else is parsed as a repo tag, e.g. "redis:latest", and matched
     * by id prefix or repo tags. On a local miss it is pulled, then looked up again, and still
     * missing means ApiTaskException.
     */
    private String pullImageIfNeeded(final @NotNull String imageTagOrId) throws ApiTaskException {
      Predicate<Image> filter = idStartsWith(imageTagOrId);

      DockerRepoTag tag;
      if (imageTagOrId.startsWith("sha256:")) {
        tag = null;
      }
      else {
        tag = DockerRepoTag.fromString(imageTagOrId);
        filter = filter.or((img) -> tag.matchesOneOfRepoTags(img.getRepoTags()));
      }

      // trying to use local image first
      Image localImage = findImageLocally(filter);

      if (localImage != null) return localImage.getId();
      if (tag == null) return imageTagOrId; // must be an id, not a repo tag

      myBuildLogTtySink.coloredTtyPrintln(MessageFormat.format("Unable to find image ''{0}'' locally", tag.getFullyQualifiedReference()), BLUE);
      DockerAgentRepositoryConfig endpoint = tag.toAgentRepositoryConfig();

      // Only relays pull progress items to the TTY handler; errors are printed by TtySinkCallback.
      class PullCallback extends TtySinkCallback<PullResponseItem> {
        PullCallback(final TtySink ttySink) { super(ttySink); }

        @Override
        public void onNext(final PullResponseItem agentItem) {
          DockerResponseItem wrappedItem = fromAgentItem(agentItem).build();
          getTtyHandler().handleItem(wrappedItem);
        }
      }

      // try-with-resources closes the callback after awaitCompletion returns or fails; interrupts
      // and IO errors become ApiTaskException.
      try (PullCallback callback = new PullCallback(myBuildLogTtySink)) {
        DockerAgentImpl agentImpl = (DockerAgentImpl)getAgent();
        agentImpl.preparePullImageCmd(endpoint).exec(callback);

        callback.awaitCompletion();
      }
      catch (InterruptedException | IOException e) {
        throw new ApiTaskException(e);
      }
      localImage = findImageLocally(filter);
      if (localImage == null) throw new ApiTaskException("No such image " + tag.getFullyQualifiedReference());
      return localImage.getId();
    }

    /**
     * A null or empty listing yields null. Otherwise any one image matching the filter is
     * returned, including intermediate images because of withShowAll.
     */
    private Image findImageLocally(final Predicate<Image> filter) {
      List<Image> images = getClient().listImagesCmd().withShowAll(true).exec();
      return images == null || images.isEmpty() ? null : images.stream().filter(filter).findAny().orElse(null);
    }
  }

  /**
   * Common base for build and pull callbacks: it keeps the stream's cancel handle from onStart and
   * prints each error to the sink before the template's own error handling.
   */
  private static abstract class TtySinkCallback<RI extends ResponseItem> extends ResponseItemCallbackTemplate<RI> {
    private final @NotNull DockerResponseItemTtyHandler myTtyHandler;
    private final @NotNull TtySink myTtySink;
    private Closeable myCancel;

    TtySinkCallback(final @NotNull TtySink ttySink) {
      myTtySink = ttySink;
      myTtyHandler = new DockerResponseItemTtyHandler(ttySink);
    }

    @Nullable Closeable getCancel() { return myCancel; }

    protected final @NotNull TtySink getTtySink() { return myTtySink; }

    protected final @NotNull DockerResponseItemTtyHandler getTtyHandler() { return myTtyHandler; }

    @Override
    public void onStart(final Closeable closeable) {
      myCancel = closeable;
    }

    @Override
    public void onError(final Throwable throwable) {
      ttyReportError(throwable);
      super.onError(throwable);
    }

    /**
     * Daemon errors get a user-friendly message prefixed "Error response from daemon:". Other
     * throwables show their message, or their class name when the message is null.
     */
    protected void ttyReportError(final Throwable throwable) {
      if (throwable instanceof DockerException) {
        String message = DockerErrorUtil.userFriendlyMessage((DockerException)throwable);
        getTtySink().coloredTtyPrintln("Error response from daemon: " + message, RED);
      }
      else {
        String message = Optional.ofNullable(throwable.getMessage()).orElse(throwable.getClass().getName());
        getTtySink().coloredTtyPrintln("Internal error: " + message, RED);
      }
    }

    @Override
    public void onComplete() {
      super.onComplete();
    }

    @Override
    protected void throwFirstError() {
      super.throwFirstError();
    }
  }
}
