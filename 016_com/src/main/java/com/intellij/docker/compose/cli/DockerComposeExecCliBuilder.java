package com.intellij.docker.compose.cli;

import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "docker-compose exec SERVICE COMMAND...": a command in a service's running container, detached with "-d", without a terminal
 * with "-T", with variables of its own ("-e NAME=VALUE") and its folder ("-w"). The variables of docker-compose itself are the
 * runtime environment here.
 */
public class DockerComposeExecCliBuilder extends AbstractDockerComposeCmdCliBuilder<DockerComposeExecCliBuilder> {
  private boolean myDetached;
  private Boolean myNoPty;
  private String myWorkingDir;
  private final Map<String, String> myCommandEnvironment = new LinkedHashMap<>();
  private final List<String> myCommand = new ArrayList<>();

  DockerComposeExecCliBuilder(@NotNull RemoteDockerRuntime runtime) {
    super(runtime, "exec");
  }

  /** Variables of docker-compose's own environment. */
  public DockerComposeExecCliBuilder withRuntimeEnvironment(@Nullable Map<String, String> environment) {
    return super.withEnvironment(environment);
  }

  /** Variables of the command in the container. */
  @Override
  public DockerComposeExecCliBuilder withEnvironment(@Nullable Map<String, String> environment) {
    if (environment != null) myCommandEnvironment.putAll(environment);
    return this;
  }

  public DockerComposeExecCliBuilder withDetached(boolean detached) {
    myDetached = detached;
    return this;
  }

  public DockerComposeExecCliBuilder withNoPty(@Nullable Boolean noPty) {
    myNoPty = noPty;
    return this;
  }

  public DockerComposeExecCliBuilder withWorkingDir(@Nullable String workingDir) {
    myWorkingDir = workingDir;
    return this;
  }

  public DockerComposeExecCliBuilder withCmd(String @NotNull ... command) {
    myCommand.addAll(Arrays.asList(command));
    return this;
  }

  public DockerComposeExecCliBuilder withService(@NotNull String service) {
    return withServices(service);
  }

  @Override
  protected void addSubcommandOptions(@NotNull List<String> options) {
    if (myDetached) options.add("-d");
    if (Boolean.TRUE.equals(myNoPty)) options.add("-T");
    myCommandEnvironment.forEach((name, value) -> {
      options.add("-e");
      options.add(name + "=" + value);
    });
    if (myWorkingDir != null) {
      options.add("-w");
      options.add(myWorkingDir);
    }
  }

  @Override
  protected void addArguments(@NotNull List<String> arguments) {
    arguments.addAll(myCommand);
  }
}
