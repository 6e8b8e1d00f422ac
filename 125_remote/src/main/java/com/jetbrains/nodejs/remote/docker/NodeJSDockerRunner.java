/*
 * Assembles a Docker container configuration that runs a Node.js command line from a chosen image,
 * then starts it through the remote Docker runtime. DockerInputParameters resolves everything
 * fixed for a run: the SDK data, the container settings, the Docker host, the runtime and the path
 * mappings. The runner then accumulates volumes and environment in ContainerData across calls.
 * withImage, and optionally withRemoteInterpreter and the volume methods, must be called before
 * execute. execute gathers the command, the environment, the network and the ports into one
 * config. Adding volumes also writes local-to-container path mappings into the shared
 * PathMappingSettings.
 */
package com.jetbrains.nodejs.remote.docker;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.run.common.EnvsBuilder;
import com.intellij.docker.remote.run.common.ExtraHostsBuilder;
import com.intellij.docker.remote.run.common.PortsBuilder;
import com.intellij.docker.remote.run.common.VolumesBuilder;
import com.intellij.docker.remote.run.runtime.DockerAgentDeploymentConfigImpl;
import com.intellij.docker.remote.run.runtime.DockerExecProcess;
import com.intellij.docker.remote.run.runtime.DockerUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.docker.remote.run.runtime.WrappedInternalServerErrorException;
import com.intellij.docker.remote.run.runtime.WrappedNotFoundException;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.nodejs.NodeJSBundle;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class NodeJSDockerRunner {
  private static final Logger LOG = Logger.getInstance("#com.jetbrains.nodejs.remote.NodeJSDockerUtil");
  @NotNull
  private final ContainerData myContainerData;
  @NotNull
  private final DockerInputParameters myDockerInputParameters;
  /**
   * When null, the command starts with the SDK's interpreter path; otherwise /bin/sh runs this
   * path.
   */
  private String myRemoteInterpreter;

  public NodeJSDockerRunner(@NotNull DockerInputParameters dockerInputParameters) {
    myDockerInputParameters = dockerInputParameters;
    myContainerData = new ContainerData();
    myRemoteInterpreter = null;
  }

  public NodeJSDockerRunner withImage(@NotNull String imageName) {
    // Used both for the deployment config and for the not-found error message, so it must be set
    // before execute.
    myContainerData.myImageName = imageName;
    return this;
  }

  public void addVolumeMapping(DockerVolumeBinding volumeBinding) {
    // Duplicates are skipped, so the same settings volume seen twice adds one mount and one path
    // mapping.
    if (containsBinding(volumeBinding)) return;

    String localDockerPath = convertToDockerPath(volumeBinding.getHostPath());

    final String remotePath = volumeBinding.getContainerPath();
    myContainerData.myVolumesBuilder.addBoundVolume(remotePath, localDockerPath, volumeBinding.isReadOnly());

    // The mapping is recorded against the host form of the normalised path, letting the path
    // mapping settings translate local files into container paths.
    myDockerInputParameters.myPathMappingSettings.add(new PathMappingSettings.PathMapping(DockerUtil.toHostPath(localDockerPath), remotePath));
  }

  /**
   * Compares the normalised host path and the exact container path, with null treated as empty;
   * the read-only flag is ignored, so a binding differing only in that flag counts as a duplicate.
   */
  private boolean containsBinding(DockerVolumeBinding newBinding) {
    final List<DockerVolumeBinding> bindings = myContainerData.myVolumesBuilder.build();
    for (DockerVolumeBinding binding : bindings) {
      if (convertToDockerPath(StringUtil.notNullize(binding.getHostPath())).equals(convertToDockerPath(StringUtil.notNullize(newBinding.getHostPath()))) &&
          StringUtil.notNullize(binding.getContainerPath()).equals(StringUtil.notNullize(newBinding.getContainerPath()))
      ) {
        return true;
      }
    }
    return false;
  }

  public static String convertToDockerPath(@NotNull String path) {
    // Separators are made forward slashes first, then DockerUtil converts the result to the Unix
    // form Docker expects.
    return DockerUtil.toUnixPath(FileUtil.toSystemIndependentName(path));
  }

  public void addTmpVolumeMapping(@NotNull String localPath, @NotNull String localTmpPath, Project project) throws IOException {
    // The container path is derived from mappings already present for localPath, and the temporary
    // directory is mounted writable at that location.
    final String remotePath = myDockerInputParameters.myPathMappingSettings.convertToRemote(localPath);

    myContainerData.myVolumesBuilder.addBoundVolume(remotePath,
                                                    DockerUtil.toUnixPath(FileUtil.toSystemIndependentName(localTmpPath)),
                                                    false);
  }

  public NodeJSDockerRunner withRemoteInterpreter(@NotNull String path) {
    myRemoteInterpreter = path;
    return this;
  }

  public DockerExecProcess execute(@NotNull GeneralCommandLine generalCommandLine,
                                   List<Integer> ports) throws RemoteSdkException {

    // Volumes from the container settings are added to the builder here through addVolumeMapping,
    // which also adds their path mappings and skips bindings that are already present.
    for (DockerVolumeBindingImpl volumeBinding : myDockerInputParameters.myContainerSettings.getVolumeBindings()) {
      addVolumeMapping(volumeBinding);
    }

    // The volume list is taken from the builder at this point, so mounts must be added before this
    // line to reach the config.
    DockerAgentDeploymentConfigImpl config = new DockerAgentDeploymentConfigImpl(myContainerData.myImageName,
                                                                                 myContainerData.myVolumesBuilder.build());
    // This runs before the settings step because it fills the environment builder that the
    // settings step later builds into the config.
    prepareCreateContainerCommandFromCommandLine(config, generalCommandLine);

    // The settings step fills this with configured bindings, unless publish-all is on.
    List<DockerPortBinding> bindings = new ArrayList<>();
    prepareCreateContainerCommandFromContainerSettings(config, bindings);
    // Map the requested and configured ports unless all ports are published
    if (!myDockerInputParameters.myContainerSettings.isPublishAllPorts()) {
      // With no requested ports and no configured bindings, no port settings are written.
      if (!ports.isEmpty() || !bindings.isEmpty()) {
        addPortsMappings(config, ports, bindings);
      }
    }

    try {
      RemoteDockerRuntime remoteDockerRuntime = myDockerInputParameters.myDockerRuntime;
      // Docker failures are rethrown as RemoteSdkException variants; a not-found error is reported
      // with the image name.
      return DockerExecProcess.Factory.startProcessWithRemove(remoteDockerRuntime, config);
    }
    catch (WrappedNotFoundException e) {
      throw DockerUtil.propagateNotFoundException(e, myContainerData.myImageName);
    }
    catch (WrappedInternalServerErrorException e) {
      throw DockerUtil.propagateInternalServerErrorException(e);
    }
    catch (ServerRuntimeException | IOException e) {
      throw DockerUtil.propagateRemoteSdkException(e);
    }
  }

  private static void addPortsMappings(@NotNull DockerAgentDeploymentConfigImpl config,
                                       @NotNull List<Integer> ports,
                                       List<DockerPortBinding> bindings) {
    // A requested port is kept only if no configured binding uses it as container or host port.
    // Example: configured host 8080 to container 3000 and requested [3000, 9229, 8080] adds only
    // 9229:9229.
    List<DockerPortBinding> newBindings = ports.stream().filter(newPort -> {
      return bindings.stream().noneMatch(binding -> binding.getContainerPort() == newPort.intValue() ||
                                                    Objects.equals(binding.getHostPort(), newPort));
    }).map(newPort -> {
      DockerPortBindingImpl portBinding = new DockerPortBindingImpl();
      portBinding.setContainerPort(newPort);
      portBinding.setHostPort(newPort);

      return portBinding;
    }).collect(Collectors.toList());

    // Configured and new bindings go through one PortsBuilder, so the exposed ports match the
    // published ones.
    bindings.addAll(newBindings);

    PortsBuilder portsBuilder = PortsBuilder.builder();
    portsBuilder.addPortBindings(bindings);
    config.withPortBindings(portsBuilder.buildPortBindings());
    config.withExposedPorts(portsBuilder.buildExposedPorts());
  }

  private void prepareCreateContainerCommandFromCommandLine(@NotNull DockerAgentDeploymentConfigImpl config,
                                                            @NotNull GeneralCommandLine generalCommandLine) {
    File workDir = generalCommandLine.getWorkDirectory();
    if (workDir != null) {
      config.withWorkingDir(DockerUtil.toUnixPath(workDir.getPath()));
    }

    List<String> command = new ArrayList<>();

    // Example: with remote interpreter "/tmp/run.sh" and parameters ["app.js"], the command is
    // ["/bin/sh", "/tmp/run.sh", "app.js"]; without it, it is [interpreterPath, "app.js"].
    if (myRemoteInterpreter == null) {
      command.add(myDockerInputParameters.mySdkAdditionalData.getInterpreterPath());
    }
    else {
      command.add("/bin/sh");
      command.add(myRemoteInterpreter);
    }
    command.addAll(generalCommandLine.getParametersList().getList());

    config.withCommand(ArrayUtilRt.toStringArray(command));

    // JETBRAINS_REMOTE_RUN=1 is added after the command line's own variables.
    myContainerData.myEnvironmentBuilder.addEnvs(generalCommandLine.getEnvironment()).addEnv("JETBRAINS_REMOTE_RUN", "1");
  }

  private void prepareCreateContainerCommandFromContainerSettings(@NotNull DockerAgentDeploymentConfigImpl config, List<DockerPortBinding> bindings) {
    myContainerData.myEnvironmentBuilder.addEnvs(myDockerInputParameters.myContainerSettings.getEnvVars());
    // The environment is built only here, after both the command-line and settings variables are
    // in the builder.
    config.withEnvs(myContainerData.myEnvironmentBuilder.withPassParentEnvironment(true).buildEnvs());

    // Publish-all replaces explicit bindings, leaving the list empty, and execute then skips port
    // mapping.
    if (myDockerInputParameters.myContainerSettings.isPublishAllPorts()) {
      config.withPublishAllPorts(true);
    }
    else {
      bindings.addAll(myDockerInputParameters.myContainerSettings.getPortBindings());
    }

    // A disabled network takes precedence over any network mode; an empty mode leaves Docker's
    // default.
    if (myDockerInputParameters.myContainerSettings.isNetworkDisabled()) {
      config.withNetworkDisabled(true);
    }
    else if (StringUtil.isNotEmpty(myDockerInputParameters.myContainerSettings.getNetworkMode())) {
      config.withNetworkMode(myDockerInputParameters.myContainerSettings.getNetworkMode());
    }
    config.withLinks(myDockerInputParameters.myContainerSettings.getLinks());
    config.withExtraHosts(ExtraHostsBuilder.builder().addExtraHosts(myDockerInputParameters.myContainerSettings.getExtraHosts()).build());

    List<DockerVolumeBindingImpl> volumeBindings = myDockerInputParameters.myContainerSettings.getVolumeBindings();
    // Settings volumes already mapped in execute are filtered out here as duplicates by
    // containsBinding.
    for (DockerVolumeBindingImpl volumeBinding : volumeBindings) {
      addVolumeMapping(volumeBinding);
    }
  }

  /**
   * Mutable per-runner state that accumulates across the builder calls and execute.
   */
  private static class ContainerData {
    private String myImageName;
    private final VolumesBuilder myVolumesBuilder;
    private final EnvsBuilder myEnvironmentBuilder;

    ContainerData() {
      myVolumesBuilder = VolumesBuilder.builder();
      myEnvironmentBuilder = EnvsBuilder.builder();
    }
  }

  /**
   * Resolved once per run; construction fails with ExecutionException if the Docker host is blank
   * or the runtime cannot be created.
   */
  static class DockerInputParameters {
    @NotNull final RemoteSdkAdditionalData mySdkAdditionalData;
    @NotNull final DockerContainerSettings myContainerSettings;
    @NotNull final String myDockerHost;
    @NotNull final RemoteDockerRuntime myDockerRuntime;
    @NotNull final PathMappingSettings myPathMappingSettings;
    @NotNull final Project myProject;
    @NotNull final VolumesBuilder myVolumesBuilder;

    DockerInputParameters(@NotNull Project project, @NotNull NodeJsRunConfiguration configuration, @NotNull DockerCredentialsHolder credentialsHolder)
      throws ExecutionException {
      myProject = project;

      final String interpreterPath = configuration.getRawExePath();
      final NodeJSRemoteInterpreterManager remoteInterpreterManager = NodeJSRemoteInterpreterManager.getInstance();

      assert remoteInterpreterManager != null;

      mySdkAdditionalData = remoteInterpreterManager.getRemoteSdkAdditionalData(project, interpreterPath);
      DockerContainerSettings containerSettings = configuration.getCopyableUserData(DockerContainerSettings.KEY);
      // Without stored settings, a default settings object with version 1 is used.
      if (containerSettings == null) {
        containerSettings = new DockerContainerSettings();
        containerSettings.setVersion(1);
      }
      myContainerSettings = containerSettings;

      final DockerCloudConfiguration dockerCloudConfiguration = NodeJSDockerUtil.getAccount(credentialsHolder);
      myDockerHost = DockerUtil.getDockerHost(dockerCloudConfiguration);
      // A blank host aborts before any runtime is created.
      if (StringUtil.isEmptyOrSpaces(myDockerHost)) {
        throw new ExecutionException(NodeJSBundle.message("node.docker.api_url_not_specified.error.message"));
      }
      try {
        myDockerRuntime = RemoteDockerRuntime.create(dockerCloudConfiguration, myProject);
      }
      catch (ServerRuntimeException e) {
        throw new ExecutionException(e);
      }

      // The runner's volume methods add mappings to this same object.
      myPathMappingSettings = remoteInterpreterManager.setupMappings(project, mySdkAdditionalData);

      myVolumesBuilder = VolumesBuilder.builder();
      final List<DockerVolumeBindingImpl> volumeBindings = myContainerSettings.getVolumeBindings();
      for (DockerVolumeBindingImpl volumeBinding : volumeBindings) {
        // Host paths are stored as configured here, without the Docker path conversion that
        // addVolumeMapping applies.
        myVolumesBuilder.addBoundVolume(volumeBinding.getContainerPath(), volumeBinding.getHostPath(), volumeBinding.isReadOnly());
      }
    }
  }
}
