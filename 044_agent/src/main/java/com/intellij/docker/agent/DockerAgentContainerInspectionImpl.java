package com.intellij.docker.agent;

import com.github.dockerjava.api.command.InspectContainerResponse;
import com.intellij.docker.agent.settings.DockerAgentContainerInspection;

public class DockerAgentContainerInspectionImpl implements DockerAgentContainerInspection {
  private final CreateContainerCmdConfig myConfig;
  private final InspectContainerResponse.ContainerState myState;

  public DockerAgentContainerInspectionImpl(CreateContainerCmdConfig config, InspectContainerResponse.ContainerState state) {
    myConfig = config;
    myState = state;
  }
}
