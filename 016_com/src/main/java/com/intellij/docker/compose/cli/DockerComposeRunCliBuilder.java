package com.intellij.docker.compose.cli;

import com.intellij.docker.compose.configuration.beans.common.DockerComposePort;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "docker-compose run" of one service: detached with "-d", the container removed at its end with "--rm", without the services
 * it depends on with "--no-deps", without a terminal with "-T", named with "--name", with its ports published ("-p").
 */
public class DockerComposeRunCliBuilder extends AbstractDockerComposeCmdCliBuilder<DockerComposeRunCliBuilder> {
  private boolean myDetached;
  private boolean myRemove;
  private boolean myNoDeps;
  private Boolean myNoPty;
  private String myContainerName;
  private final List<DockerComposePort> myPublishPorts = new ArrayList<>();

  DockerComposeRunCliBuilder(@NotNull RemoteDockerRuntime runtime) {
    super(runtime, "run");
  }

  public DockerComposeRunCliBuilder withDetached(boolean detached) {
    myDetached = detached;
    return this;
  }

  public DockerComposeRunCliBuilder withRemove(boolean remove) {
    myRemove = remove;
    return this;
  }

  public DockerComposeRunCliBuilder withNoDeps(boolean noDeps) {
    myNoDeps = noDeps;
    return this;
  }

  /** True: no terminal ("-T"); false or null: docker-compose's choice. */
  public DockerComposeRunCliBuilder withNoPty(@Nullable Boolean noPty) {
    myNoPty = noPty;
    return this;
  }

  public DockerComposeRunCliBuilder withContainerName(@Nullable String name) {
    myContainerName = name;
    return this;
  }

  public DockerComposeRunCliBuilder withPublishPorts(@Nullable List<DockerComposePort> ports) {
    if (ports != null) myPublishPorts.addAll(ports);
    return this;
  }

  public DockerComposeRunCliBuilder withService(@NotNull String service) {
    return withServices(service);
  }

  @Override
  protected void addSubcommandOptions(@NotNull List<String> options) {
    if (myDetached) options.add("-d");
    if (myRemove) options.add("--rm");
    if (myNoDeps) options.add("--no-deps");
    if (Boolean.TRUE.equals(myNoPty)) options.add("-T");
    if (myContainerName != null) {
      options.add("--name");
      options.add(myContainerName);
    }
    for (DockerComposePort port : myPublishPorts) {
      options.add("-p");
      options.add(port.toString());
    }
  }
}
