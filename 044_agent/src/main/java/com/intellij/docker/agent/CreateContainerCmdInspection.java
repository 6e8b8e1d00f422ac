package com.intellij.docker.agent;

import com.github.dockerjava.api.command.InspectContainerResponse;
import com.github.dockerjava.api.model.ContainerConfig;

/**
 * The settings an existing container was created with, read from its inspection.
 */
public class CreateContainerCmdInspection extends CreateContainerCmdConfig {
  public CreateContainerCmdInspection(InspectContainerResponse inspection) {
    final ContainerConfig config = inspection.getConfig();
    if (config != null) {
      withHostName(config.getHostName());
      withDomainName(config.getDomainName());
      withUser(config.getUser());
      withAttachStdin(config.getAttachStdin());
      withAttachStdout(config.getAttachStdout());
      withAttachStderr(config.getAttachStderr());
      withTty(config.getTty());
      withStdinOpen(config.getStdinOpen());
      withStdInOnce(config.getStdInOnce());
      withEnv(config.getEnv());
      withCmd(config.getCmd());
      withHealthcheck(config.getHealthcheck());
      withEntrypoint(config.getEntrypoint());
      if (config.getVolumes() != null) withVolumes(config.getVolumes().keySet().stream().map(com.github.dockerjava.api.model.Volume::new).toList());
      withWorkingDir(config.getWorkingDir());
      withMacAddress(config.getMacAddress());
      if (config.getOnBuild() != null) withOnBuild(java.util.Arrays.asList(config.getOnBuild()));
      withNetworkDisabled(config.getNetworkDisabled());
      if (config.getExposedPorts() != null) withExposedPorts(config.getExposedPorts());
      withLabels(config.getLabels());
    }
    withHostConfig(inspection.getHostConfig());
  }
}
