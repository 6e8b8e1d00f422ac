/*
 * Connects to a Docker daemon through the docker-java library and offers container, image, volume,
 * pull, registry login, image build and deployment operations over that connection. connect first
 * probes the daemon with a client pinned to API 1.24, reads the API version the daemon reports,
 * caps it at 1.40, then builds the long-lived client and stores it in myClient. Every other
 * operation reads that shared client, so it requires a successful connect first. Many operations
 * run as ApiTaskBase subclasses built with the error handler stored by connect. Container, image
 * and deployment objects reach the agent's client, logger and log manager through
 * DockerAgentContextImpl, and disconnect closes the event listener and the client.
 */
package com.intellij.docker.agent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.api.async.ResultCallback;
import com.github.dockerjava.api.command.ListImagesCmd;
import com.github.dockerjava.api.command.PullImageCmd;
import com.github.dockerjava.api.model.AuthResponse;
import com.github.dockerjava.api.model.Container;
import com.github.dockerjava.api.model.Event;
import com.github.dockerjava.api.model.Image;
import com.github.dockerjava.api.model.Version;
import com.github.dockerjava.core.DefaultDockerClientConfig;
import com.github.dockerjava.core.DockerClientConfig;
import com.github.dockerjava.core.DockerClientImpl;
import com.github.dockerjava.core.LocalDirectorySSLConfig;
import com.github.dockerjava.core.RemoteApiVersion;
import com.github.dockerjava.core.util.CertificateUtils;
import com.github.dockerjava.okhttp.OkDockerHttpClient;
import com.github.dockerjava.transport.DockerHttpClient;
import com.intellij.docker.agent.auth.DockerClientConfigWithCustomAuth;
import com.intellij.docker.agent.event.DockerEventImpl;
import com.intellij.docker.agent.events.DockerEvent;
import com.intellij.docker.agent.progress.PromisingSerializedItemsCallback;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

public class DockerAgentImpl implements DockerAgent {
  /**
   * Matched as a substring of the error text in connect's onError, which then appends
   * HTTPS_ERROR_MESSAGE_HINT.
   */
  private static final String HTTPS_ERROR_MESSAGE = "https protocol is not supported";
  /**
   * imageRegistryAuth requires the daemon's status to equal this text exactly; any other status is
   * reported as the error.
   */
  private static final String REGISTRY_AUTH_SUCCESS = "Login Succeeded";
  /**
   * Uses HTML line breaks because it is appended directly to the error message text.
   */
  private static final String HTTPS_ERROR_MESSAGE_HINT = "<br/>Please check if path to certificates folder is specified and correct." +
                                                         "<br/>Please also note, you don't need to specify path to certificates folder if use unsecured http connection on Linux.";
  /**
   * getDockerHost rewrites URLs with the http or https prefix to the tcp form that the docker-java
   * host setting expects.
   */
  private static final String HTTP_PROTOCOL_PREFIX = "http://";
  private static final String HTTPS_PROTOCOL_PREFIX = "https://";
  private static final String TCP_PROTOCOL_PREFIX = "tcp://";

  /**
   * Shared with every context created by this agent and disposed in disconnect.
   */
  private final DockerAgentLogManager myLogManager = new DockerAgentLogManager.Impl();
  /**
   * Null until connect succeeds; getDockerClient and disconnect dereference it without a check.
   */
  private DockerAgentContext.DockerClientExt myClient;
  private CloudAgentLogger myLogger;
  private CloudAgentErrorHandler myErrorHandler;
  /**
   * Volatile so a read from another thread sees the value last written by connect or disconnect.
   */
  private volatile boolean myIsConnected;
  /**
   * At most one listener is attached at a time; disconnect closes it and resets this to null so a
   * later attach passes its assertion.
   */
  private AgentEventsListener myEventsListener;
  /**
   * Read at the start of connect, so it must be set before connect to take effect.
   */
  private AgentLogSettings myLogSettings;

  public void setLogSettings(AgentLogSettings settings) {
    myLogSettings = settings;
  }

  public void connect(final DockerAgentConfig config,
                      final CloudAgentLogger logger, CloudAgentErrorHandler errorHandler) {
    myLogger = logger;
    myErrorHandler = errorHandler;

    new ApiTaskBase<Void>(errorHandler) {

      @Override
      protected Void doPerform() throws ApiTaskException {
        // Logging is configured before any client is built so the probe's own output follows these
        // settings.
        AgentLogConfigurator.configure(myLogSettings);

        //Probe the daemon with an old API version to find out the actual one
        RemoteApiVersion remoteApiVersion = RemoteApiVersion.VERSION_1_24;
        // The probe client only learns the version and is closed by try-with-resources on every
        // path.
        try (DockerAgentContext.DockerClientExt clientExtWithOldVersion = DockerClientExtImpl.buildClient(config, remoteApiVersion)) {
          DockerClient realClient = clientExtWithOldVersion.getDockerClient();
          realClient.pingCmd().exec();
          Version actualVersion = realClient.versionCmd().exec();
          // For example, a daemon reporting "1.41" parses to a version at or above 1.40 and is
          // capped to 1.40, while "1.38" is kept as is.
          remoteApiVersion = RemoteApiVersion.parseConfig(actualVersion.getApiVersion());

          if (remoteApiVersion.isGreaterOrEqual(MAX_DOCKER_JAVA_SUPPORTED)) {
            remoteApiVersion = MAX_DOCKER_JAVA_SUPPORTED;
          }
        }
        catch (ConnectException e) {
          // Connection refusal is logged for debugging and replaced with a message that names the
          // host.
          myLogger.debugEx(e);
          throw userFriendlyConnectException();
        }
        catch (UncheckedIOException ex) {
          IOException checked = ex.getCause();
          // A null message is replaced by an empty string so the contains checks below cannot
          // fail.
          String message = checked.getMessage() != null ? checked.getMessage() : "";

          // A missing socket file or a native socket failure means no daemon is listening, so it
          // gets the same friendly message; any other I/O failure is wrapped as is.
          if (checked.getCause() instanceof FileNotFoundException || message.contains("native socket() failed") ||
              message.contains("native connect() failed")) {
            myLogger.debugEx(ex);
            throw userFriendlyConnectException();
          }

          throw new ApiTaskException(checked);
        }
        catch (IOException e) {
          throw new ApiTaskException(e);
        }

        // Built with the negotiated version and kept, so it is not opened in try-with-resources.
        DockerAgentContext.DockerClientExt clientExt = DockerClientExtImpl.buildClient(config, remoteApiVersion);
        DockerClient realClient = clientExt.getDockerClient();
        try {
          // A second ping confirms the client built with the negotiated version actually works
          // before it replaces myClient.
          realClient.pingCmd().exec();
        }
        catch (RuntimeException e) {
          try {
            // On failure the new client is closed so it does not leak; myClient and myIsConnected
            // keep their old values and the exception is rethrown.
            clientExt.close();
          }
          catch (IOException ignored) {
          }
          throw e;
        }
        myClient = clientExt;
        myIsConnected = true;
        return null;
      }

      @Override
      protected void onError(String error) {
        // Adds the certificate hint only when the failure mentions missing https support.
        if (error.contains(HTTPS_ERROR_MESSAGE)) {
          error += HTTPS_ERROR_MESSAGE_HINT;
        }
        super.onError(error);
      }

      private ApiTaskException userFriendlyConnectException() {
        return new ApiTaskException(MessageFormat.format("Cannot connect to the Docker daemon at {0}. Is the docker daemon running?",
                                                         getDockerHost(config.getApiUrl())));
      }
    }.perform();
  }

  private static String getDockerHost(String url) {
    if (url == null) {
      return null;
    }

    for (String prefix : new String[]{HTTP_PROTOCOL_PREFIX, HTTPS_PROTOCOL_PREFIX}) {
      if (url.startsWith(prefix)) {
        return TCP_PROTOCOL_PREFIX + url.substring(prefix.length());
      }
    }
    return url;
  }

  /**
   * TLS verification is turned on only for https URLs; a tcp or http URL gives false.
   */
  private static boolean isTlsVerifyEnabled(String url) {
    return url != null && url.startsWith(HTTPS_PROTOCOL_PREFIX);
  }

  public void disconnect() {
    // Cleared first so isConnected reports false while the resources are being released.
    myIsConnected = false;

    myLogManager.dispose();
    if (myEventsListener != null) {
      myEventsListener.close();
      myEventsListener = null;
    }
    try {
      // Close failures are ignored since the agent is being torn down anyway.
      myClient.close();
    }
    catch (IOException ignored) {
    }
  }

  private DockerClient getDockerClient() {
    return myClient.getDockerClient();
  }

  @Override
  public boolean isConnected() {
    return myIsConnected;
  }

  public void attachEventListener(@NotNull DockerEvent.Listener listener) {
    // Only one events subscription per agent; a second attach without disconnect trips this
    // assertion when assertions are enabled.
    assert myEventsListener == null;
    myEventsListener = new AgentEventsListener(myLogger, listener);
    // The listener is passed as the callback, so events reach it asynchronously for as long as the
    // stream stays open.
    getDockerClient().eventsCmd().exec(myEventsListener);
  }

  @Override
  public DockerAgentApplication[] getApplications() {
    return new ApplicationsApiTaskBase() {
      @Override
      protected void collectApplications(List<DockerAgentApplication> result) {
        // Containers come first, then all images, because a null label means no label filter.
        collectContainers(result);
        collectImages(result, null);
      }
    }.perform();
  }

  public DockerAgentApplication[] getImages(final String label) {
    return new ApplicationsApiTaskBase() {
      @Override
      protected void collectApplications(List<DockerAgentApplication> result) {
        collectImages(result, label);
      }
    }.perform();
  }

  private void collectImages(List<DockerAgentApplication> result, String label) {
    ListImagesCmd listImagesCmd = getDockerClient().listImagesCmd();
    // With a null label every image is listed.
    if (label != null) listImagesCmd.withLabelFilter(label);
    List<Image> images = listImagesCmd.exec();
    for (Image image: images) {
      result.add(new DockerAgentImageImpl(new DockerAgentContextImpl(), image));
    }
  }

  public DockerAgentApplication[] getContainers() {
    return new ApplicationsApiTaskBase() {
      @Override
      protected void collectApplications(List<DockerAgentApplication> result) {
        collectContainers(result);
      }
    }.perform();
  }

  public DockerAgentApplication findContainer(@NotNull final String containerId) {
    return new ApiTaskBase<DockerAgentApplication>(myErrorHandler) {
      @Override
      protected DockerAgentApplication doPerform() {
        // showAll includes stopped containers, and the id filter with a limit of 1 yields at most
        // one match; an empty result makes the method return null.
        List<Container> containers = getDockerClient().listContainersCmd()
          .withShowAll(true)
          .withIdFilter(Collections.singletonList(containerId))
          .withLimit(1)
          .exec();
        return containers.isEmpty() ? null : new DockerAgentContainerImpl(new DockerAgentContextImpl(), containers.get(0));
      }
    }.perform();
  }

  private void collectContainers(List<DockerAgentApplication> result) {
    List<Container> containers = getDockerClient().listContainersCmd().withShowAll(true).exec();
    for (Container container: containers) {
      result.add(new DockerAgentContainerImpl(new DockerAgentContextImpl(), container));
    }
  }

  public void removeVolume(final String volumeName) {
    new ApiTaskBase<Void>(myErrorHandler) {
      @Override
      protected Void doPerform() {
        getDockerClient().removeVolumeCmd(volumeName).exec();
        return null;
      }
    }.perform();
  }

  /**
   * Items are sorted and duplicates dropped through the TreeSet, so "b", "a", "b" appends "a, b";
   * a null array appends "<unknown>" instead.
   */
  static StringBuilder appendAll(StringBuilder builder, final String... items) {
    if (items == null) {
      builder.append("<unknown>");
      return builder;
    }
    boolean first = true;
    final SortedSet<String> sortedItems = new TreeSet<String>(Arrays.asList(items));
    for (final String item : sortedItems) {
      if (first) first = false;
      else builder.append(", ");
      builder.append(item);
    }
    return builder;
  }

  public OngoingProcess pullImage(DockerAgentRepositoryConfig repositoryConfig, DockerAgentProgressCallback progressCallback) {
    return new ApiTaskBase<PullImageResultCallbackImpl>(myErrorHandler) {
      @Override
      protected PullImageResultCallbackImpl doPerform() {
        PullImageCmd pullImageCmd = preparePullImageCmd(repositoryConfig);
        // exec returns the callback it was given, so the caller gets the progress callback itself
        // as the running process.
        return pullImageCmd
          .exec(new PullImageResultCallbackImpl(progressCallback, myLogger));
      }
    }.perform();
  }

  @NotNull
  public CompletableFuture<BlockingQueue<byte[]>> asyncPullImage(DockerAgentRepositoryConfig repositoryConfig) {
    CompletableFuture<BlockingQueue<byte[]>> result = new CompletableFuture<>();
    // try-with-resources closes the command object after exec has been started with the callback.
    try (PullImageCmd pullImageCmd = preparePullImageCmd(repositoryConfig)) {
      pullImageCmd.exec(new PromisingSerializedItemsCallback<>(result));
    }
    catch (Exception e) {
      // Failures while preparing or starting the pull complete the future exceptionally instead of
      // being thrown.
      result.completeExceptionally(e);
    }
    return result;
  }

  @NotNull
  public DockerImageBuilder createImageBuilder() {
    return new DockerAgentImageBuilderImpl(getDockerClient());
  }

  /**
   * Builds the pull command without running it; both pullImage and asyncPullImage use it.
   */
  PullImageCmd preparePullImageCmd(DockerAgentRepositoryConfig repositoryConfig) {
    PullImageCmd pullImageCmd = getDockerClient().pullImageCmd(repositoryConfig.getQualifiedRepository());
    DockerAuthConfig customAuthConfig = repositoryConfig.getAuthConfig();
    if (customAuthConfig != null) {
      // Credentials are attached only when the repository config carries its own auth config.
      pullImageCmd.withAuthConfig(new AuthConfigEx(customAuthConfig));
    }
    String tag = repositoryConfig.getTag();
    if (tag == null) {
      // A missing tag defaults to "latest", so a config with no tag pulls that tag of the
      // repository.
      tag = "latest";
    }
    pullImageCmd.withTag(tag);
    return pullImageCmd;
  }

  public void imageRegistryAuth(final DockerAuthConfig authConfig) {
    new ApiTaskBase<Void>(myErrorHandler) {
      @Override
      protected Void doPerform() throws ApiTaskException {
        AuthResponse authResponse = getDockerClient().authCmd().withAuthConfig(new AuthConfigEx(authConfig)).exec();
        String status = authResponse.getStatus();
        if (!REGISTRY_AUTH_SUCCESS.equals(status)) {
          // The daemon's status text, whatever it is, becomes the error message.
          throw new ApiTaskException(status);
        }
        return null;
      }
    }.perform();
  }

  public DockerAgentDeployment createDeployment(@NotNull DockerAgentDeploymentConfig config,
                                                @NotNull CloudAgentLoggingHandler loggingHandler,
                                                @NotNull DockerAgentPathMapper pathMapper) {
    return new DockerAgentDeploymentImpl(new DockerAgentContextImpl(), config, loggingHandler, pathMapper);
  }

  /**
   * Each getter reads the agent's fields at call time, so a context sees the agent's current
   * client and handlers rather than values captured when it was created.
   */
  private class DockerAgentContextImpl implements DockerAgentContext {

    @Override
    public DockerAgent getAgent() {
      return DockerAgentImpl.this;
    }

    @Override
    public DockerClientExt getClientExt() {
      return myClient;
    }

    @Override
    public DockerClient getClient() {
      return myClient.getDockerClient();
    }

    @Override
    public CloudAgentErrorHandler getErrorHandler() {
      return myErrorHandler;
    }

    @Override
    public DockerAgentLogManager getLogManager() {
      return myLogManager;
    }

    @Override
    public CloudAgentLogger getLogger() {
      return myLogger;
    }
  }

  private final static class DockerClientExtImpl implements DockerAgentContext.DockerClientExt {
    private final DockerClient myDockerClient;
    private final ObjectMapper myObjectMapper;

    /**
     * Starts from the environment-derived defaults and falls back to an empty builder if reading
     * them throws; the host, TLS flag, certificate path and API version given here are then set on
     * the builder either way.
     */
    private static DockerAgentContext.DockerClientExt buildClient(@NotNull DockerAgentConfig config, @NotNull RemoteApiVersion remoteApiVersion)
      throws ApiTaskException {
      DefaultDockerClientConfig.Builder builder;

      try {
        builder = DefaultDockerClientConfig.createDefaultConfigBuilder();
      }
      catch (NullPointerException | IllegalArgumentException e) {
        builder = new DefaultDockerClientConfig.Builder();
      }

      DefaultDockerClientConfig defaultConfig = builder.withDockerHost(getDockerHost(config.getApiUrl()))
        .withDockerTlsVerify(isTlsVerifyEnabled(config.getApiUrl()))
        .withDockerCertPath(config.getCertificatesPath())
        .withApiVersion(remoteApiVersion)
        .build();
      // Checked before any HTTP client exists, so a bad host or certificate setup fails with a
      // readable message.
      validateConfig(defaultConfig);

      DockerClientConfigWithCustomAuth decoratedConfig = new DockerClientConfigWithCustomAuth(defaultConfig);
      return new DockerClientExtImpl(decoratedConfig);
    }

    /**
     * Only a tcp host whose SSL config is a LocalDirectorySSLConfig must name a certificate folder
     * that holds the certificate files; other schemes or SSL configs pass unchecked.
     */
    private static void validateConfig(DockerClientConfig dockerClientConfig) throws ApiTaskException {
      URI targetUri = dockerClientConfig.getDockerHost();

      if (targetUri == null) {
        throw new ApiTaskException("Docker host is not specified");
      }

      if ("tcp".equals(targetUri.getScheme())) {
        LocalDirectorySSLConfig sslConfigImpl;

        if (dockerClientConfig.getSSLConfig() instanceof LocalDirectorySSLConfig) {
          sslConfigImpl = (LocalDirectorySSLConfig)dockerClientConfig.getSSLConfig();
        }
        else {
          return;
        }
        String certificatesPath = sslConfigImpl.getDockerCertPath();
        if (certificatesPath == null) {
          throw new ApiTaskException("Certificates path is not specified");
        }

        if (!CertificateUtils.verifyCertificatesExist(certificatesPath)) {
          throw new ApiTaskException("Can't locate certificate files under " + certificatesPath);
        }
      }
    }

    private DockerClientExtImpl(@NotNull DockerClientConfig config) {
      // The mapper is copied here and again in each getObjectMapper call, so changes a caller
      // makes to its mapper do not reach the one kept here.
      myObjectMapper = config.getObjectMapper().copy();
      DockerHttpClient httpClient = new OkDockerHttpClient.Builder()
        .dockerHost(config.getDockerHost())
        .sslConfig(config.getSSLConfig())
        .build();
      // The OkHttp transport takes its host and SSL settings from the same config given to the
      // client.
      myDockerClient = DockerClientImpl.getInstance(config, httpClient);
    }

    @NotNull
    @Override
    public ObjectMapper getObjectMapper() {
      return myObjectMapper.copy();
    }

    @NotNull
    @Override
    public DockerClient getDockerClient() {
      return myDockerClient;
    }

    @Override
    public void close() throws IOException {
      myDockerClient.close();
    }
  }

  /**
   * Subclasses only fill the list; doPerform turns it into an array, empty when nothing was
   * collected.
   */
  private abstract class ApplicationsApiTaskBase extends ApiTaskBase<DockerAgentApplication[]> {
    ApplicationsApiTaskBase() {
      super(myErrorHandler);
    }

    @Override
    protected DockerAgentApplication[] doPerform() throws IOException, ApiTaskException {
      final List<DockerAgentApplication> result = new ArrayList<DockerAgentApplication>();
      collectApplications(result);
      return result.toArray(DockerAgentApplication.EMPTY_ARRAY);
    }

    protected abstract void collectApplications(List<DockerAgentApplication> result);
  }

  /**
   * Upper bound applied to the daemon's reported API version during connect.
   */
  private static final RemoteApiVersion MAX_DOCKER_JAVA_SUPPORTED = RemoteApiVersion.VERSION_1_40;

  /**
   * Forwards each non-null daemon event to the listener wrapped in a DockerEventImpl, only logs
   * stream errors, and keeps the stream handle from onStart so close can end the subscription.
   */
  private static class AgentEventsListener implements ResultCallback<Event> {
    private final CloudAgentLogger myLogger;
    private final DockerEvent.Listener myListener;
    private Closeable myCloseable;

    AgentEventsListener(CloudAgentLogger logger, DockerEvent.Listener realListener) {
      myLogger = logger;
      myListener = realListener;
    }

    @Override
    public void onStart(Closeable closeable) {
      myCloseable = closeable;
    }

    @Override
    public void onNext(Event event) {
      if (event != null) {
        myListener.onDockerEvent(new DockerEventImpl(event));
      }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
      // debugEx takes an Exception, so any other Throwable is wrapped first.
      myLogger.debugEx(throwable instanceof Exception ? (Exception)throwable : new Exception(throwable));
    }

    @Override
    public void close() {
      closeNettyChannel();
    }

    void closeNettyChannel() {
      if (myCloseable != null) {
        try {
          myCloseable.close();
        }
        catch (IOException e) {
          myLogger.debugEx(e);
        }
      }
      // Reset so that a repeated close does not close the same handle again.
      myCloseable = null;
    }
  }
}
