package com.intellij.docker.compose.cli;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * "docker-compose up": detached with "-d", a service's number of containers with "--scale SERVICE=N", the exit code of one
 * service's container with "--exit-code-from SERVICE".
 */
public class DockerComposeUpCliBuilder extends AbstractDockerComposeCmdCliBuilder<DockerComposeUpCliBuilder> {
  private boolean myDetached;
  private final Map<String, Integer> myScales = new LinkedHashMap<>();
  private String myExitCodeFrom;

  DockerComposeUpCliBuilder(@NotNull RemoteDockerRuntime runtime) {
    super(runtime, "up");
  }

  public DockerComposeUpCliBuilder withDetached(boolean detached) {
    myDetached = detached;
    return this;
  }

  public DockerComposeUpCliBuilder withServiceScaled(@NotNull String service, int number) {
    myScales.put(service, number);
    return this;
  }

  /** The command ends with the exit code of that service's container ("--exit-code-from"). */
  public DockerComposeUpCliBuilder withExitCodeFrom(@NotNull String service) {
    myExitCodeFrom = service;
    return this;
  }

  @Override
  protected void addSubcommandOptions(@NotNull List<String> options) {
    if (myDetached) options.add("-d");
    if (myExitCodeFrom != null) {
      options.add("--exit-code-from");
      options.add(myExitCodeFrom);
    }
    myScales.forEach((service, number) -> {
      options.add("--scale");
      options.add(service + "=" + number);
    });
  }
}
