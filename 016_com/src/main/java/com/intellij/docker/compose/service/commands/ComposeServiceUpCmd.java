/*
 * Builds the compose "up" command for one service, or for an explicit list of services. A
 * generated override YAML is appended after the user's compose files. createBuilder does the
 * validation, writes the override and assembles the CLI builder; execute starts that builder, and
 * buildCommandLine only returns its command line. Unlike the run command, it does not save open
 * documents first, it always marks the service stdin_open, and it leaves the entrypoint unset when
 * none is given. The override always describes getServiceName, even when the service list names
 * other services.
 */
package com.intellij.docker.compose.service.commands;

import com.google.common.collect.ImmutableList;
import com.intellij.docker.agent.settings.DockerVolumesFrom;
import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.cli.DockerComposeUpCliBuilder;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfigurationBuilder;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeServiceBuilder;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComposeServiceUpCmd extends AbstractServiceCmd<ComposeServiceUpCmd> {

  /**
   * When null, only getServiceName is passed to the CLI; otherwise this list replaces it in the
   * services argument.
   */
  private @Nullable List<String> myServiceNames;

  public ComposeServiceUpCmd(@NotNull RemoteDockerRuntime dockerRuntime) {
    super(dockerRuntime);
  }

  @Override
  public @NotNull KillableColoredProcessHandler execute() throws IOException, ExecutionException {
    final DockerComposeUpCliBuilder cliBuilder = createBuilder();
    return cliBuilder.run();
  }

  @Override
  public @NotNull GeneralCommandLine buildCommandLine() throws IOException {
    final @NotNull DockerComposeUpCliBuilder cliBuilder = createBuilder();
    return cliBuilder.buildCommandLine();
  }

  /**
   * Each call writes an override file through writeDockerComposeOverrideYml, so buildCommandLine
   * also touches disk. Both preconditions throw IllegalArgumentException before any file is read.
   */
  private @NotNull DockerComposeUpCliBuilder createBuilder() throws IOException {
    final List<String> configurationPaths = getConfigurationPaths();
    if (ContainerUtil.isEmpty(configurationPaths)) {
      throw new IllegalArgumentException(DockerBundle.message("ComposeServiceUpCmd.error.path.required"));
    }

    if (StringUtil.isEmpty(getServiceName())) {
      throw new IllegalArgumentException(DockerBundle.message("ComposeServiceUpCmd.error.service.required"));
    }

    List<Path> files = DockerComposeConfigurationUtil.findConfigurationFiles(configurationPaths);
    Set<String> namedVolumes = ServiceCmdExecUtils.collectNamedVolumes(getVolumesBinding());
    final DockerComposeConfigurationBuilder<?, ?, ?> configurationBuilder = ServiceCmdExecUtils.createConfigurationBuilder(files, namedVolumes);

    final DockerVolumesFrom[] volumesFrom = getVolumesFrom();
    if (!ArrayUtil.isEmpty(volumesFrom)) {
      ServiceCmdExecUtils.assertVolumesFromOptionSupported(configurationBuilder);
    }

    // Only the primary service gets the generated settings, whatever getEffectiveServices later
    // returns.
    final DockerComposeServiceBuilder<?, ?> serviceBuilder = configurationBuilder.addService(getServiceName());

    final String[] entrypoint = getEntrypoint();
    if (entrypoint != null) {
      serviceBuilder.withEntrypoint(entrypoint);
    }

    // Dollar signs in environment values are escaped so that Compose does not interpolate them.
    serviceBuilder
      .withCommand(getCommand())
      .withWorkingDir(getWorkingDir())
      .withEnvironment(DockerComposeConfigurationUtil.escapeDollarSigns(getEnvironment()))
      .withVolumesFrom(volumesFrom)
      .withBindVolumes(getVolumesBinding())
      .withPorts(getPorts())
      .withUser(getUser())
      .withRestartPolicy(getRestartPolicy())
      .withStdinOpen(true);

    ServiceCmdExecUtils.setupSharedVolume(configurationBuilder, serviceBuilder, this, files, getVolumesBinding());

    final DockerComposeConfiguration configurationOverride = configurationBuilder.build();
    final File dockerComposeOverrideYml = ServiceCmdExecUtils.writeDockerComposeOverrideYml(configurationOverride);

    // The override is added after the user's files so that its values win when Compose merges
    // them.
    ImmutableList.Builder<Path> composeFilesBuilder = ImmutableList.builder();
    composeFilesBuilder.addAll(files);
    composeFilesBuilder.add(dockerComposeOverrideYml.toPath());

    final DockerComposeUpCliBuilder builder = DockerComposeCliUtil.buildUpCommand(getDockerRuntime())
      .withEnvironment(getEnvs())
      .withFiles(composeFilesBuilder.build())
      .withSubcommandOptions(getSubcommandOptions())
      .withServices(getEffectiveServices())
      .withDetached(isDetached());

    // the exit code is taken from the service only for attached runs without extra subcommand options
    if (getSubcommandOptions() == null && !isDetached()) {
      builder.withExitCodeFrom(getServiceName());
    }

    return builder;
  }

  /**
   * Example: with serviceNames null and serviceName "web", the result is ["web"]; with
   * serviceNames ["web","db"], it is ["web","db"]; an empty list gives an empty array.
   */
  private String @NotNull [] getEffectiveServices() {
    List<String> serviceNames = getServiceNames();
    return serviceNames == null ? new String[]{getServiceName()} : ArrayUtilRt.toStringArray(serviceNames);
  }

  @Override
  protected @NotNull ComposeServiceUpCmd getThis() {
    return this;
  }

  public @Nullable List<String> getServiceNames() {
    return myServiceNames;
  }

  /**
   * Returns getThis() so calls can be chained in the same fluent style as the inherited setters.
   */
  public @NotNull ComposeServiceUpCmd withServiceNames(@Nullable List<String> serviceNames) {
    this.myServiceNames = serviceNames;
    return getThis();
  }
}
