package com.intellij.docker.compose.cli;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** "docker-compose up": detached with "-d", a service's number of containers with "--scale SERVICE=N". */
public class DockerComposeUpCliBuilder extends AbstractDockerComposeCmdCliBuilder<DockerComposeUpCliBuilder> {
  private boolean myDetached;
  private final Map<String, Integer> myScales = new LinkedHashMap<>();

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

  @Override
  protected void addSubcommandOptions(@NotNull List<String> options) {
    if (myDetached) options.add("-d");
    myScales.forEach((service, number) -> {
      options.add("--scale");
      options.add(service + "=" + number);
    });
  }
}
