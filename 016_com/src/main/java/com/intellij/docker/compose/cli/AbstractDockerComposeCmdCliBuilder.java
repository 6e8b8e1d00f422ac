package com.intellij.docker.compose.cli;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerSettings;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.openapi.util.text.StringUtil;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A docker-compose command against the engine of a Docker server: "docker-compose -f FILE... SUBCOMMAND OPTIONS... SERVICES... ARGUMENTS...", with
 * the engine's address and certificates in the environment (DOCKER_HOST, DOCKER_CERT_PATH).
 */
public abstract class AbstractDockerComposeCmdCliBuilder<T extends AbstractDockerComposeCmdCliBuilder<T>> {
  private final RemoteDockerRuntime myRuntime;
  private final String mySubcommand;
  private final List<Path> myFiles = new ArrayList<>();
  private final List<String> myServices = new ArrayList<>();
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private final List<String> mySubcommandOptions = new ArrayList<>();

  protected AbstractDockerComposeCmdCliBuilder(@NotNull RemoteDockerRuntime runtime, @NotNull String subcommand) {
    myRuntime = runtime;
    mySubcommand = subcommand;
  }

  @SuppressWarnings("unchecked")
  protected final T self() {
    return (T)this;
  }

  public T withFiles(@NotNull List<Path> files) {
    myFiles.addAll(files);
    return self();
  }

  /** Variables of docker-compose's own environment (the files may name them). */
  public T withEnvironment(@Nullable Map<String, String> environment) {
    if (environment != null) myEnvironment.putAll(environment);
    return self();
  }

  public T withServices(String @NotNull ... services) {
    myServices.addAll(Arrays.asList(services));
    return self();
  }

  /** More options of the subcommand, as the user wrote them, after those the builder sets. */
  public T withSubcommandOptions(@Nullable List<String> options) {
    if (options != null) mySubcommandOptions.addAll(options);
    return self();
  }

  /** The subcommand's own options, written after the subcommand. */
  protected abstract void addSubcommandOptions(@NotNull List<String> options);

  /** What the subcommand takes after the services (such as the command that "exec" runs). */
  protected void addArguments(@NotNull List<String> arguments) {
  }

  /** Starts the command; its output goes to the handler's listeners. */
  @NotNull
  public KillableColoredProcessHandler run() throws ExecutionException {
    return new KillableColoredProcessHandler(buildCommandLine());
  }

  @NotNull
  public GeneralCommandLine buildCommandLine() {
    String executable = StringUtil.notNullize(DockerSettings.getInstance().getDockerComposePath(), "docker-compose");
    GeneralCommandLine commandLine = new GeneralCommandLine(executable);
    for (Path file : myFiles) {
      commandLine.addParameters("-f", file.toString());
    }
    commandLine.addParameter(mySubcommand);
    List<String> options = new ArrayList<>();
    addSubcommandOptions(options);
    options.addAll(mySubcommandOptions);
    commandLine.addParameters(options);
    commandLine.addParameters(myServices);
    List<String> arguments = new ArrayList<>();
    addArguments(arguments);
    commandLine.addParameters(arguments);

    commandLine.withEnvironment(myEnvironment);
    DockerCloudConfiguration account = myRuntime.getAccount();
    if (!StringUtil.isEmpty(account.getApiUrl())) {
      commandLine.withEnvironment("DOCKER_HOST", account.getApiUrl());
    }
    if (!StringUtil.isEmpty(account.getCertificatesPath())) {
      commandLine.withEnvironment("DOCKER_CERT_PATH", account.getCertificatesPath());
      commandLine.withEnvironment("DOCKER_TLS_VERIFY", "1");
    }
    return commandLine;
  }
}
