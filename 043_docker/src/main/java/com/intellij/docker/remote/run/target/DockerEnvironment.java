/*
 * Builds a Docker target environment for running commands in a container made from an image. The
 * static create method turns each upload and download root into a volume binding under a fixed
 * path or a random /tmp path, turns each target port into a `-p` publish option, and records local
 * port bindings at the Docker host address. createProcess then builds a deployment config from the
 * command line, creates and starts a container from the image with those volumes and options,
 * reads the real port mappings back from the container, and wraps the container in an exec
 * process. The volume and port collections are shared by reference between create and
 * createProcess, so create must fill them before createProcess runs.
 */
package com.intellij.docker.remote.run.target;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.docker.agent.DockerAgentSourceType;
import com.intellij.docker.agent.settings.DockerAgentContainerInspection;
import com.intellij.docker.agent.settings.DockerEnvVar;
import com.intellij.docker.agent.settings.DockerEnvVarImpl;
import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.engine.DockerNetworkUtil;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.runtime.DockerExecProcess;
import com.intellij.docker.remote.run.runtime.RemoteDockerApplicationRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.target.HostPort;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.execution.target.TargetedCommandLine;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ArrayUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.net.NetUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class DockerEnvironment extends TargetEnvironment {
  private static final Logger LOG = Logger.getInstance(DockerEnvironment.class);
  private final DockerEnvironmentFactory myRunner;
  private final RemoteDockerApplicationRuntime myImage;
  /**
   * The same collection the caller passed in; create appends one binding per upload and download
   * root after construction, and getVolumeBindings reads it only when a process is created.
   */
  @NotNull private final Collection<DockerVolumeBinding> myVolumeBindings;
  /**
   * Shared with create, which appends one entry per target port binding; used to build `-p`
   * options and to receive the real host bindings after the container starts.
   */
  @NotNull private final List<DockerRemoteRequest.BoundPortValue> myPortBindings;
  /**
   * Raw extra `docker run` options typed by the user, split into separate arguments only when a
   * process is created.
   */
  @NotNull private final String myRunCliOptions;
  /**
   * The four maps below are filled only by create and are exposed read-only through the getters.
   */
  private final Map<UploadRoot, UploadableVolume> myUploadVolumes = new HashMap<>();
  private final Map<DownloadRoot, DownloadableVolume> myDownloadVolumes = new HashMap<>();
  private final Map<TargetPortBinding, Integer> myTargetPortBindings = new HashMap<>();
  private final Map<LocalPortBinding, HostPort> myLocalPortBindings = new HashMap<>();

  /**
   * Keeps references to the given collections without copying them, so entries that create adds
   * later are visible to createProcess.
   */
  DockerEnvironment(@NotNull DockerEnvironmentFactory runner,
                    @NotNull RemoteDockerApplicationRuntime image,
                    @NotNull DockerRemoteRequest request,
                    @NotNull String options,
                    @NotNull Collection<DockerVolumeBinding> volumeBindings,
                    @NotNull List<DockerRemoteRequest.BoundPortValue> ports) {
    super(request);
    myRunner = runner;
    myImage = image;
    myRunCliOptions = options;
    myVolumeBindings = volumeBindings;
    myPortBindings = ports;
  }

  @NotNull
  @Override
  public Map<UploadRoot, UploadableVolume> getUploadVolumes() {
    return Collections.unmodifiableMap(myUploadVolumes);
  }

  @NotNull
  @Override
  public Map<DownloadRoot, DownloadableVolume> getDownloadVolumes() {
    return Collections.unmodifiableMap(myDownloadVolumes);
  }

  @NotNull
  @Override
  public Map<TargetPortBinding, Integer> getTargetPortBindings() {
    return Collections.unmodifiableMap(myTargetPortBindings);
  }

  @NotNull
  @Override
  public Map<LocalPortBinding, HostPort> getLocalPortBindings() {
    return Collections.unmodifiableMap(myLocalPortBindings);
  }

  @NotNull
  @Override
  public TargetPlatform getTargetPlatform() {
    return myRunner.getTargetPlatform();
  }

  /**
   * Does nothing; no container or temporary directory is stopped or removed here.
   */
  @Override
  public void shutdown() {
  }

  /**
   * Each call pulls the image if needed, creates and starts a fresh container running the resolved
   * command, then wires the real port mappings into the bound port values before returning an exec
   * process on that container.
   */
  @NotNull
  @Override
  public Process createProcess(@NotNull TargetedCommandLine commandLine, @NotNull ProgressIndicator indicator) throws ExecutionException {
    final DockerExecProcess process;
    try {
      final String[] resolvedCommand = ArrayUtil.toStringArray(commandLine.collectCommandsSynchronously());
      commandLine.getInputFilePath();
      // An empty working directory becomes null, so no working directory is passed to the
      // container.
      final String workingDirectory = StringUtil.nullize(commandLine.getWorkingDirectory());
      final Map<String, String> environmentVariables = commandLine.getEnvironmentVariables();
      DockerAgentDeploymentConfig deployConfig = new DockerAgentDeploymentConfig.Adapter() {
        @Override
        public String[] getImageTags() {
          return new String[]{myImage.getAgentApplication().getImageId()};
        }

        @Override
        public DockerPortBinding[] getPortBindings() {
          // Port publishing is passed as `-p` flags through getCustomRunOptions instead of through
          // this method.
          return null;
        }

        @Override
        public DockerEnvVar[] getEnvVars() {
          return environmentVariables.entrySet().stream()
                                          .map(e -> new DockerEnvVarImpl(e.getKey(), e.getValue())).toArray(DockerEnvVar[]::new);
        }

        @Override
        public String getWorkingDir() {
          return workingDirectory;
        }

        @Override
        public DockerVolumeBinding[] getVolumeBindings() {
          if (LOG.isDebugEnabled()) {
            LOG.debug(
              "volumes: " + myVolumeBindings.stream()
                .map(it -> ((DockerVolumeBindingImpl) it).toCommandLineString())
                .map(DockerEnvironment::quote)
                .collect(Collectors.joining(",\n\t")));
          }
          return myVolumeBindings.toArray(new DockerVolumeBinding[0]);
        }

        @Override
        public String[] getCommand() {
          if (LOG.isDebugEnabled()) {
            LOG.debug("command: " +
                      Stream.of(resolvedCommand).map(DockerEnvironment::quote).collect(Collectors.joining()));
          }
          return resolvedCommand;
        }

        @Override
        public String sourceType() {
          return DockerAgentSourceType.IMAGE.name();
        }

        @Override
        public String[] getCustomRunOptions() {
          // Order of arguments is port flags first, then the seccomp option, then the user
          // options; for example the options "--memory 512m" add the two items "--memory" and
          // "512m" after "--security-opt=seccomp:unconfined".
          List<String> result = new LinkedList<>(getPortsAsCliOptions());
          result.add("--security-opt=seccomp:unconfined");
          String runCliOptions = myRunCliOptions;
          // Blank or whitespace-only options add nothing.
          if (!StringUtil.isEmptyOrSpaces(runCliOptions)) {
            List<String> list = ParametersListUtil.parse(runCliOptions);
            result.addAll(list);
          }
          if (LOG.isDebugEnabled()) {
            LOG.debug("cli options: " + result.stream()
              .map(DockerEnvironment::quote)
              .collect(Collectors.joining(",\n\t")));
          }
          return ArrayUtil.toStringArray(result);
        }

        @Override
        public boolean isCreateContainerOnly() {
          // The config only creates the container; it is started explicitly by startAndAttach
          // right after creation.
          return true;
        }
      };
      RemoteDockerApplicationRuntime myContainer =
        RemoteDockerApplicationRuntime.createWithPullImage(myRunner.getDocker(), deployConfig);
      myContainer.startAndAttach();
      // Inspecting the started container gives its actual bindings keyed by container port; each
      // bound port value is told the binding for its container port, or null when the container
      // reports none for it.
      Map<Integer, DockerPortBinding> actualPortMappings = loadPortMappings(myContainer);
      myPortBindings.forEach(v -> v.localPortBound(actualPortMappings.get(v.getContainerPort())));
      process = DockerExecProcess.Factory.newProcess(myContainer, false);
    }
    catch (RemoteSdkException | IOException | ServerRuntimeException e) {
      // Wraps all three failure kinds in one ExecutionException carrying a localized message and
      // the original cause.
      throw new ExecutionException(DockerBundle.message("DockerEnvironment.cant.run.process", e.getMessage()), e);
    }
    return process;
  }

  /**
   * Flattens each port's flag array into one list; ports 8080 and 9090 bound to local 51000 and
   * 51001 give "-p", "51000:8080", "-p", "51001:9090".
   */
  private List<String> getPortsAsCliOptions() {
    return myPortBindings.stream()
      .flatMap(x -> Stream.of(x.asCliOption()))
      .collect(Collectors.toList());
  }

  /**
   * Wraps a value in backticks so blanks and empty strings stand out in debug logs.
   */
  private static String quote(String it) {
    return "`" + it + "`";
  }

  /**
   * Builds the environment and fills its maps, appending to the caller's volumeBindings and ports
   * so the same objects drive container creation later; throws IOException if a temporary local
   * directory cannot be made.
   */
  static DockerEnvironment create(@NotNull DockerEnvironmentFactory runner,
                                  @NotNull RemoteDockerApplicationRuntime image,
                                  @NotNull DockerRemoteRequest request,
                                  @NotNull String options,
                                  @NotNull Collection<DockerVolumeBinding> volumeBindings,
                                  @NotNull List<DockerRemoteRequest.BoundPortValue> ports)
    throws IOException {
    DockerEnvironment dockerEnvironment = new DockerEnvironment(runner, image, request, options, volumeBindings, ports);
    for (UploadRoot uploadRoot : request.getUploadVolumes()) {
      String targetRootPath;
      // A persistent target uses its own absolute path; anything else is asserted to be temporary
      // and gets a fresh /tmp/<random UUID> path in the container, so two temporary roots never
      // share a directory.
      if (uploadRoot.getTargetRootPath() instanceof TargetPath.Persistent) {
        targetRootPath = ((TargetPath.Persistent) uploadRoot.getTargetRootPath()).getAbsolutePath();
      }
      else {
        assert uploadRoot.getTargetRootPath() instanceof TargetPath.Temporary;
        targetRootPath = "/tmp/" + UUID.randomUUID();
      }
      // Binds the container path to the absolute local root, so the same files appear at both
      // sides.
      volumeBindings.add(new DockerVolumeBindingImpl(targetRootPath, uploadRoot.getLocalRootPath().toAbsolutePath().toString(), false));
      dockerEnvironment.myUploadVolumes.put(uploadRoot, new DockerVolume(uploadRoot.getLocalRootPath(), targetRootPath));
    }
    for (DownloadRoot downloadRoot : request.getDownloadVolumes()) {
      Path localRootPath;
      if (downloadRoot.getLocalRootPath() != null) {
        localRootPath = downloadRoot.getLocalRootPath().toAbsolutePath();
      }
      else {
        // With no local root given, a new temporary local directory with prefix "intellij-target."
        // is created and marked for deletion on exit.
        localRootPath = FileUtil.createTempDirectory("intellij-target.", "", true).toPath();
      }
      String targetRootPath;
      if (downloadRoot.getTargetRootPath() instanceof TargetPath.Persistent) {
        targetRootPath = ((TargetPath.Persistent) downloadRoot.getTargetRootPath()).getAbsolutePath();
      }
      else {
        assert downloadRoot.getTargetRootPath() instanceof TargetPath.Temporary;
        targetRootPath = "/tmp/" + UUID.randomUUID();
      }
      volumeBindings.add(new DockerVolumeBindingImpl(targetRootPath, localRootPath.toString(), false));
      dockerEnvironment.myDownloadVolumes.put(downloadRoot, new DockerVolume(localRootPath, targetRootPath));
    }
    for (TargetPortBinding targetPortBinding : request.getTargetPortBindings()) {
      int localPort;
      // With no local port given, a free local socket port is picked now; for target 8080 and
      // picked port 51234 the option becomes "-p 51234:8080" and 51234 is recorded as the local
      // value.
      if (targetPortBinding.getLocal() == null) {
        localPort = NetUtils.findAvailableSocketPort();
      }
      else {
        localPort = targetPortBinding.getLocal();
      }
      ports.add(
        new DockerRemoteRequest.BoundPortValue(targetPortBinding.getTarget()) {
          @Override
          String[] asCliOption() {
            // Docker's publish syntax puts the host port first and the container port second.
            return new String[]{"-p", localPort + ":" + targetPortBinding.getTarget()};
          }

          @Override
          public Promise<Integer> getLocalValue() {
            // The local port is already known here, so the promise is resolved immediately.
            return Promises.resolvedPromise(localPort);
          }
        }
      );
      dockerEnvironment.myTargetPortBindings.put(targetPortBinding, localPort);
    }
    // The Docker host address is looked up only when there is at least one local port binding.
    if (!request.getLocalPortBindings().isEmpty()) {
      DockerCloudConfiguration dockerCloudConfiguration = image.getDockerRuntime().getAccount();
      String hostAddress = DockerNetworkUtil.getHostAddress(dockerCloudConfiguration);
      for (LocalPortBinding localPortBinding : request.getLocalPortBindings()) {
        // Rejects a binding whose target port is set and differs from its local port, because no
        // proxy exists to forward between two different port numbers.
        if (localPortBinding.getTarget() != null && localPortBinding.getTarget() != localPortBinding.getLocal()) {
          throw new UnsupportedOperationException("TCP proxy is not implemented.");
        }
        int targetPort = localPortBinding.getLocal();
        // The container reaches the local port at the Docker host address, using the same port
        // number.
        dockerEnvironment.myLocalPortBindings.put(localPortBinding, new HostPort(hostAddress, targetPort));
      }
    }
    return dockerEnvironment;
  }

  /**
   * Maps container port to binding from the inspection result; when the same container port
   * appears twice, for example bound on two host interfaces, the later binding wins.
   */
  private static Map<Integer, DockerPortBinding> loadPortMappings(RemoteDockerApplicationRuntime container)
    throws ServerRuntimeException {
    DockerAgentContainerInspection inspection = container.inspect();
    return Stream.of(inspection.getPortBindings())
      .collect(Collectors.toMap(
        DockerPortBinding::getContainerPort,
        Function.identity(),
        (oldValue, newValue) -> newValue));
  }

  /**
   * Serves as both upload and download volume, pairing a local root with its container path; its
   * upload and download methods do nothing.
   */
  private static final class DockerVolume implements UploadableVolume, DownloadableVolume {
    private final Path myLocalRoot;
    private final String myTargetRoot;

    private DockerVolume(@NotNull Path localRoot, @NotNull String targetRoot) {
      myLocalRoot = localRoot;
      myTargetRoot = targetRoot;
    }

    @NotNull
    @Override
    public Path getLocalRoot() {
      return myLocalRoot;
    }

    @NotNull
    @Override
    public String getTargetRoot() {
      return myTargetRoot;
    }

    @NotNull
    @Override
    public String resolveTargetPath(@NotNull String relativePath) {
      // Joins the root and relative path and canonicalizes with '/' separators; root /tmp/abc with
      // "x/../y.txt" resolves to /tmp/abc/y.txt.
      return FileUtil.toCanonicalPath(getTargetRoot() + "/" + relativePath, '/');
    }

    @Override
    public void upload(@NotNull String relativePath,
                       @NotNull TargetEnvironmentAwareRunProfileState.TargetProgressIndicator targetProgressIndicator) {
    }

    @Override
    public void download(@NotNull String relativePath, @NotNull ProgressIndicator progressIndicator) {
    }
  }
}
