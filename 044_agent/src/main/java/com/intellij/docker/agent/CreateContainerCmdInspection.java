/*
 * Fills container settings from an existing container's inspection response. Each field of the
 * container config that is not null is copied through its matching setter, so fields the response
 * leaves out keep the base command's defaults. The host config is taken as one object. No image is
 * copied, so getImage still answers null, as for any CreateContainerCmdConfig.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.command.InspectContainerResponse;
import com.github.dockerjava.api.model.ContainerConfig;

/**
 * The settings an existing container was created with, read from its inspection.
 */
public class CreateContainerCmdInspection extends CreateContainerCmdConfig {
  public CreateContainerCmdInspection(InspectContainerResponse inspection) {
    final ContainerConfig config = inspection.getConfig();
    // Without a container config in the response, none of these settings are set; the host config
    // below can still be applied.
    if (config != null) {
      if (config.getHostName() != null) withHostName(config.getHostName());
      if (config.getDomainName() != null) withDomainName(config.getDomainName());
      if (config.getUser() != null) withUser(config.getUser());
      if (config.getAttachStdin() != null) withAttachStdin(config.getAttachStdin());
      if (config.getAttachStdout() != null) withAttachStdout(config.getAttachStdout());
      if (config.getAttachStderr() != null) withAttachStderr(config.getAttachStderr());
      if (config.getTty() != null) withTty(config.getTty());
      if (config.getStdinOpen() != null) withStdinOpen(config.getStdinOpen());
      if (config.getStdInOnce() != null) withStdInOnce(config.getStdInOnce());
      if (config.getEnv() != null) withEnv(config.getEnv());
      if (config.getCmd() != null) withCmd(config.getCmd());
      withHealthcheck(config.getHealthcheck());
      if (config.getEntrypoint() != null) withEntrypoint(config.getEntrypoint());
      // The inspection gives volumes as a map keyed by container path; only the keys are used,
      // e.g. a key /data gives one Volume for /data.
      if (config.getVolumes() != null) withVolumes(config.getVolumes().keySet().stream().map(com.github.dockerjava.api.model.Volume::new).toList());
      if (config.getWorkingDir() != null) withWorkingDir(config.getWorkingDir());
      if (config.getMacAddress() != null) withMacAddress(config.getMacAddress());
      // The inspection gives on-build triggers as an array while the setter takes a list.
      if (config.getOnBuild() != null) withOnBuild(java.util.Arrays.asList(config.getOnBuild()));
      if (config.getNetworkDisabled() != null) withNetworkDisabled(config.getNetworkDisabled());
      if (config.getExposedPorts() != null) withExposedPorts(config.getExposedPorts());
      if (config.getLabels() != null) withLabels(config.getLabels());
    }
    // The host config is copied whole rather than field by field.
    if (inspection.getHostConfig() != null) withHostConfig(inspection.getHostConfig());
  }
}
