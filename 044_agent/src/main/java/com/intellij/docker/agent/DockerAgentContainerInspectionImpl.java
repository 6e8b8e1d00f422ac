/*
 * Presents an inspected container's published ports as the agent's port binding values. It holds
 * the create-command settings and the container state next to the network settings; the
 * two-argument constructor leaves the network settings null. Without network settings or ports the
 * result is an empty array. Each pair of exposed port and host binding becomes one view that reads
 * the library objects on each call.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.model.NetworkSettings;
import com.github.dockerjava.api.model.Ports;
import com.intellij.docker.agent.settings.DockerPortBinding;

import java.util.ArrayList;
import java.util.List;

import com.github.dockerjava.api.command.InspectContainerResponse;
import com.intellij.docker.agent.settings.DockerAgentContainerInspection;

public class DockerAgentContainerInspectionImpl implements DockerAgentContainerInspection {
  private final CreateContainerCmdConfig myConfig;
  private final InspectContainerResponse.ContainerState myState;

  private final NetworkSettings myNetworkSettings;

  public DockerAgentContainerInspectionImpl(CreateContainerCmdConfig config, InspectContainerResponse.ContainerState state) {
    this(config, state, null);
  }

  public DockerAgentContainerInspectionImpl(CreateContainerCmdConfig config, InspectContainerResponse.ContainerState state,
                                            NetworkSettings networkSettings) {
    myConfig = config;
    myState = state;
    myNetworkSettings = networkSettings;
  }

  /** The ports the container publishes, with the host ports the engine chose. */
  @Override
  public DockerPortBinding[] getPortBindings() {
    Ports ports = myNetworkSettings == null ? null : myNetworkSettings.getPorts();
    List<DockerPortBinding> result = new ArrayList<>();
    if (ports != null) {
      // Each exposed port maps to an array of host bindings, so one container port published on
      // two host addresses gives two results; a null array counts as none.
      ports.getBindings().forEach((exposed, bindings) -> {
        for (Ports.Binding binding : bindings == null ? new Ports.Binding[0] : bindings) {
          result.add(new DockerPortBinding() {
            @Override
            public int getContainerPort() {
              return exposed.getPort();
            }

            @Override
            public String getProtocol() {
              return exposed.getProtocol().toString();
            }

            @Override
            public String getHostIp() {
              return binding.getHostIp();
            }

            @Override
            public Integer getHostPort() {
              String port = binding.getHostPortSpec();
              // The host port comes as text and only an all-digit spec is parsed, e.g. 8080 gives
              // 8080, while a range such as 8000-8010 gives null.
              return port == null || !port.matches("[0-9]+") ? null : Integer.valueOf(port);
            }
          });
        }
      });
    }
    return result.toArray(new DockerPortBinding[0]);
  }
}
