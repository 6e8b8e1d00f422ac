/*
 * Wraps one Docker agent application, either a container or an image deployment, and sends every
 * agent call through the owning runtime's executeAgentTask. An instance either wraps an existing
 * application or is built from a deployment config, in which case a deployment is created and
 * deployed before the instance is returned. A logging handler made per instance feeds the stdout,
 * stderr and stdin accessors and wait4AndGetOutput, while exec reads from a handler of its own.
 * The removal and immediate-stop methods log failures instead of throwing, so cleanup in finally
 * blocks never replaces the error that led to it. When creation reports a missing image, an
 * initializer such as a pull runs once and creation is retried.
 */
package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.DockerAgentPathMapperImpl;
import com.intellij.docker.agent.DockerAgent;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.DockerAgentDeployment;
import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.docker.agent.DockerAgentPathMapper;
import com.intellij.docker.agent.settings.DockerAgentContainerInspection;
import com.intellij.docker.agent.settings.DockerSystemInfo;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteDockerApplicationRuntime {

  private static final Logger LOG = Logger.getInstance(RemoteDockerApplicationRuntime.class);

  private final RemoteDockerRuntime myRuntime;
  private final RemoteDockerCloudLoggingHandler myLoggingHandler;
  /**
   * Not final: instances built from a config leave this null until create assigns the deployment,
   * and every operation below dereferences it.
   */
  private DockerAgentApplication myApplication;

  /**
   * Chains to the single-argument constructor so the runtime and logging handler are set before
   * the application is stored.
   */
  private RemoteDockerApplicationRuntime(@NotNull RemoteDockerRuntime runtime, @NotNull DockerAgentApplication application) {
    this(runtime);
    myApplication = application;
  }

  private RemoteDockerApplicationRuntime(@NotNull RemoteDockerRuntime runtime) {
    myRuntime = runtime;
    myLoggingHandler = new RemoteDockerCloudLoggingHandler(runtime.getProject());
  }

  public static RemoteDockerApplicationRuntime create(@NotNull RemoteDockerRuntime runtime,
                                                      @NotNull DockerAgentApplication application) {
    return new RemoteDockerApplicationRuntime(runtime, application);
  }

  /**
   * If createDeployment or deploy throws, the exception leaves this factory and no instance is
   * returned.
   */
  public static RemoteDockerApplicationRuntime create(@NotNull RemoteDockerRuntime runtime,
                                                      @NotNull DockerAgentDeploymentConfig config) throws ServerRuntimeException {
    RemoteDockerApplicationRuntime result = new RemoteDockerApplicationRuntime(runtime);
    result.create(config, runtime.getProject());
    return result;
  }

  public void start() throws ServerRuntimeException {
    executeAgentTask(() -> {
      myApplication.startContainer();
      return null;
    });
  }

  public void attach() throws ServerRuntimeException {
    executeAgentTask(() -> {
      myApplication.attach(myLoggingHandler);
      return null;
    });
  }

  /**
   * Attaches first so the logging handler is already connected to the container when it starts.
   */
  public void startAndAttach() throws ServerRuntimeException {
    attach();
    start();
  }

  /**
   * Uses a fresh handler rather than myLoggingHandler, so the command's output is kept apart from
   * the container's main streams; the exit code in the result is always 0.
   */
  @NotNull
  public ProcessOutput exec(final String @NotNull [] command) throws IOException, ServerRuntimeException {
    RemoteDockerCloudLoggingHandler loggingHandler = new RemoteDockerCloudLoggingHandler(myRuntime.getProject());
    executeAgentTask(() -> {
      myApplication.exec(loggingHandler, command, null);
      return null;
    });
    return consumeLogsToProcessOutput(loggingHandler);
  }


  /**
   * Builds the deployment through the agent and then deploys it under a display name. Without a
   * project, paths pass through unchanged in both directions. For build-only configs the name is
   * the first image tag, e.g. tags {"app:1", "app:latest"} give "app:1", while an empty tag array
   * or a blank first tag gives "untagged image". Otherwise the name is the container name, or
   * "untagged container" if that is blank.
   */
  private DockerAgentDeployment create(@NotNull final DockerAgentDeploymentConfig config, Project project) throws ServerRuntimeException {
    final DockerAgentPathMapper pathMapper = project == null
                                             ? new DockerAgentPathMapper() {
                                               @Override
                                               public String expandPath(String target) {
                                                 return target;
                                               }

                                               @Override
                                               public String collapsePath(String target) {
                                                 return target;
                                               }
                                             }
                                             : new DockerAgentPathMapperImpl(project);
    final DockerAgentDeployment deployment =
      executeAgentTask(() -> getAgent().createDeployment(config, myLoggingHandler, pathMapper));
    // Stored before deploy so the instance refers to the deployment as soon as it exists.
    myApplication = deployment;
    String displayName;
    if (config.isBuildImageOnly()) {
      String classifier = ArrayUtil.getFirstElement(config.getImageTags());
      displayName = StringUtil.isEmptyOrSpaces(classifier) ? "untagged image" : classifier;
    }
    else {
      String classifier = config.getContainerName();
      displayName = StringUtil.isEmptyOrSpaces(classifier) ? "untagged container" : classifier;
    }
    executeAgentTask(() -> {
      deployment.deploy(displayName);
      return null;
    });
    return deployment;
  }

  /**
   * The container and its volumes are removed in the finally block even when start, attach or
   * waiting fails; removal errors are only logged, so the original exception propagates.
   */
  public ProcessOutput startAndGetOutput() throws ServerRuntimeException, IOException {
    try {
      startAndAttach();
      return wait4AndGetOutput();
    } finally {
      removeContainerWithVolumes();
    }
  }

  /**
   * A ServerRuntimeException from the agent is logged at info level and swallowed; the two removal
   * methods below follow the same pattern.
   */
  public void removeContainer() {
    try {
      executeAgentTask(() -> {
        myApplication.deleteContainer();
        return null;
      });
    }
    catch (ServerRuntimeException e) {
      LOG.info(e.getMessage());
    }
  }

  public void removeImage() {
    try {
      executeAgentTask(() -> {
        myApplication.deleteImage();
        return null;
      });
    }
    catch (ServerRuntimeException e) {
      LOG.info(e.getMessage());
    }
  }

  public void removeContainerWithVolumes() {
    try {
      executeAgentTask(() -> {
        myApplication.deleteContainerWithVolumes();
        return null;
      });
    }
    catch (ServerRuntimeException e) {
      LOG.info(e.getMessage());
    }
  }



  /**
   * Invoked from the cancel hook in wait4AndGetOutput; messages the agent reports during the stop
   * go to the info log.
   */
  private void stopContainerImmediate() {
    try {
      executeAgentTask(() -> {
        myApplication.stopContainerImmediate(LOG::info);
        return null;
      });
    }
    catch (ServerRuntimeException e) {
      LOG.info(e.getMessage());
    }
  }

  /**
   * Every agent call in this class passes through here to the runtime, which decides how the task
   * is executed and turns failures into ServerRuntimeException.
   */
  public <T> T executeAgentTask(@NotNull Computable<T> runnable) throws ServerRuntimeException {
    return myRuntime.executeAgentTask(runnable);
  }

  /**
   * These streams come from the same handler that wait4AndGetOutput and startAndGetOutput consume.
   */
  public InputStream getStdout() {
    return myLoggingHandler.getTerminalOutput();
  }

  public InputStream getStderr() {
    return myLoggingHandler.getStderr();
  }

  public OutputStream getStdin() {
    return myLoggingHandler.getTerminalInput();
  }

  public void wait4terminal() {
    myLoggingHandler.wait4();
  }

  public int wait4Exit() throws ServerRuntimeException {
    return executeAgentTask(() -> myApplication.waitForExit());
  }

  /**
   * Both stream consumers are created before blocking on the exit code, and their text is
   * collected only after the container exits.
   */
  public ProcessOutput wait4AndGetOutput() throws IOException, ServerRuntimeException {
    ProcessOutput result = new ProcessOutput();
    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    InputStreamConsumer stdoutConsumer = InputStreamConsumer.consume(myLoggingHandler.getTerminalOutput());
    InputStreamConsumer stderrConsumer = InputStreamConsumer.consume(myLoggingHandler.getStderr());
    // Only indicators that accept state delegates get the hook. Cancelling then stops the
    // container on a pooled thread, so the cancelling thread does not block on the agent call.
    if (indicator instanceof ProgressIndicatorEx) {
      ((ProgressIndicatorEx)indicator).addStateDelegate(new AbstractProgressIndicatorExBase() {
        @Override
        public void cancel() {
          ApplicationManager.getApplication().executeOnPooledThread(() -> stopContainerImmediate());
        }
      });
    }
    int exitCode = wait4Exit();
    result.setExitCode(exitCode);
    result.appendStdout(stdoutConsumer.wait4Result());
    result.appendStderr(stderrConsumer.wait4Result());
    return result;
  }

  @NotNull
  private static ProcessOutput consumeLogsToProcessOutput(@NotNull RemoteDockerCloudLoggingHandler loggingHandler) throws IOException {
    final ProcessOutput result = new ProcessOutput();

    final InputStreamConsumer stdoutConsumer = InputStreamConsumer.consume(loggingHandler.getTerminalOutput());
    final InputStreamConsumer stderrConsumer = InputStreamConsumer.consume(loggingHandler.getStderr());

    result.setExitCode(0); // there is no way to wait for exit code here
    result.appendStdout(stdoutConsumer.wait4Result());
    result.appendStderr(stderrConsumer.wait4Result());

    return result;
  }

  public DockerAgentContainerInspection inspect() throws ServerRuntimeException {
    return executeAgentTask(() -> myApplication.inspect());
  }

  public DockerSystemInfo getSystemInfo() throws ServerRuntimeException {
    return executeAgentTask(() -> myApplication.getSystemInfo());
  }

  public RemoteDockerRuntime getDockerRuntime() {
    return myRuntime;
  }

  public DockerAgent getAgent() {
    return myRuntime.getAgent();
  }

  public DockerAgentApplication getAgentApplication() {
    return myApplication;
  }

  /**
   * The container and its volumes are removed even if the download throws.
   */
  public void downloadDirectoryAndRemove(String resourcePath,
                                         File targetFile,
                                         Map<String, String> remoteToLocalPathName,
                                         String machineName) throws IOException, ServerRuntimeException {
    try {
      downloadDirectory(resourcePath, targetFile, remoteToLocalPathName, machineName);
    } finally {
      removeContainerWithVolumes();
    }
  }

  /**
   * Reads the resource out of the current application through the runtime's agent executor; the
   * optional map and machine name are passed to the utility unchanged.
   */
  public void downloadDirectory(@NotNull String resourcePath,
                                @NotNull File targetFile,
                                @Nullable Map<String, String> remoteToLocalPathName,
                                @Nullable String machineName) throws IOException, ServerRuntimeException {
    RemoteDockerRuntimeUtil.download(myApplication,
                                     myRuntime.getAgentExecutor(),
                                     resourcePath,
                                     targetFile,
                                     remoteToLocalPathName,
                                     machineName);
  }

  public static void extractTar(@NotNull File tarFile,
                                @NotNull String resourcePath,
                                @NotNull File targetFile,
                                @Nullable Function<String, String> remoteToLocalPathName) throws IOException {
    RemoteDockerRuntimeUtil.extractTar(tarFile, resourcePath, targetFile, remoteToLocalPathName);
  }

  static void extractTar(@NotNull InputStream inputStream,
                         @NotNull String resourcePath,
                         @NotNull File targetFile,
                         @Nullable Map<String, String> remoteToLocalPathName) throws IOException {
    RemoteDockerRuntimeUtil.extractTar(inputStream, resourcePath, targetFile, remoteToLocalPathName);
  }

  static @NotNull String replacePathPrefix(@NotNull String path,
                                    @NotNull String newPrefix) {
    return RemoteDockerRuntimeUtil.replacePathPrefix(path, newPrefix);
  }

  public String getContainerId() {
    return getAgentApplication().getContainerId();
  }

  public interface ImageInitializer {
    void init() throws IOException, ServerRuntimeException;
  }

  /**
   * A missing image, signalled by WrappedNotFoundException, triggers the initializer and exactly
   * one more attempt. A second failure, or any other exception, propagates to the caller.
   */
  public static RemoteDockerApplicationRuntime createWithImageInitialization(RemoteDockerRuntime dockerRuntime,
                                                                             DockerAgentDeploymentConfig config,
                                                                             ImageInitializer initializer)
    throws ServerRuntimeException, IOException {
    try {
      return RemoteDockerApplicationRuntime.create(dockerRuntime, config);
    }
    catch (WrappedNotFoundException e) {
      LOG.debug("Image {", Arrays.toString(config.getImageTags()), "} has not been found", e);
      initializer.init();
    }

    return RemoteDockerApplicationRuntime.create(dockerRuntime, config);
  }

  public static RemoteDockerApplicationRuntime createWithPullImage(RemoteDockerRuntime dockerRuntime,
                                                                   DockerAgentDeploymentConfig config)
    throws IOException, ServerRuntimeException {
    // A single tag is required because only tags[0] is pulled. For example, {"repo:tag"} pulls
    // "repo:tag" when the first creation finds no image, while {} or {"a", "b"} throws IOException
    // before any agent call.
    String[] tags = config.getImageTags();
    if (tags.length != 1) {
      throw new IOException("Exactly one image tag or ID is required: " + Arrays.toString(tags));
    }
    return createWithImageInitialization(dockerRuntime, config, () -> dockerRuntime.pullImage(tags[0]));
  }
}
