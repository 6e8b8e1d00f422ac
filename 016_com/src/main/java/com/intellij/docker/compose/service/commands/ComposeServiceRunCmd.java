/*
 * Builds and starts a one-off container for a single Compose service through the compose "run"
 * subcommand. It first checks that configuration paths and a service name are set and saves open
 * documents on the UI thread. It then writes an override YAML holding the service's entrypoint,
 * command, environment, volumes, ports, user and restart policy, and places it after the user's
 * compose files. The run flags (detached, remove, no-deps, no-pty, container name, published
 * ports) come from fields set by the fluent with* methods, so those must be called before execute,
 * execDetached or buildCommandLine. buildCommandLine yields the same command without starting it,
 * always in attached form.
 */
package com.intellij.docker.compose.service.commands;

import com.google.common.collect.ImmutableList;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumesFrom;
import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.cli.DockerComposeRunCliBuilder;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfigurationBuilder;
import com.intellij.docker.compose.configuration.beans.common.DockerComposePort;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeServiceBuilder;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessRunner;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComposeServiceRunCmd extends AbstractServiceCmd<ComposeServiceRunCmd> {

  private static final Logger LOG = Logger.getInstance(ComposeServiceRunCmd.class);

  /**
   * Defaults to true, so linked services are not started unless withNoDeps(false) is called.
   */
  private boolean myNoDeps = true;
  /**
   * Boxed so it can stay null; the value, null included, is passed unchanged to the CLI builder's
   * withNoPty.
   */
  private Boolean myNoPty = null;
  private boolean myRemove = false;
  private @Nullable List<DockerComposePort> myPublishPorts;
  private @Nullable String myName;

  public ComposeServiceRunCmd(@NotNull RemoteDockerRuntime dockerRuntime) {
    super(dockerRuntime);
  }

  @Override
  public @NotNull KillableColoredProcessHandler execute() throws IOException, ExecutionException {
    return execute(false);
  }

  @Override
  public @NotNull GeneralCommandLine buildCommandLine() throws IOException {
    final @NotNull DockerComposeRunCliBuilder cliBuilder = buildRunCommand(this, false);
    return cliBuilder.buildCommandLine();
  }

  /**
   * Starts the run detached and blocks until the process exits, capturing its output. On success
   * it returns stdout with surrounding whitespace trimmed. On failure checkSuccess reports through
   * LOG, and stderr becomes the ExecutionException message.
   */
  public @NotNull String execDetached() throws IOException, ExecutionException {
    final @NotNull KillableColoredProcessHandler handler = execute(true);
    final ProcessOutput processOutput = new CapturingProcessRunner(handler).runProcess();
    if (processOutput.checkSuccess(LOG)) {
      final @NotNull String stdout = processOutput.getStdout();
      return stdout.trim();
    }
    throw new ExecutionException(processOutput.getStderr());
  }

  @Override
  protected @NotNull ComposeServiceRunCmd getThis() {
    return this;
  }

  public boolean isNoDeps() {
    return myNoDeps;
  }

  public @NotNull ComposeServiceRunCmd withNoDeps(final boolean noDeps) {
    this.myNoDeps = noDeps;
    return this;
  }

  public Boolean isNoPty() {
    return myNoPty;
  }

  public @NotNull ComposeServiceRunCmd withNoPty(final Boolean noPty) {
    this.myNoPty = noPty;
    return this;
  }

  public boolean isRemove() {
    return myRemove;
  }

  public @NotNull ComposeServiceRunCmd withRemove(boolean remove) {
    this.myRemove = remove;
    return this;
  }

  public @Nullable List<DockerComposePort> getPublishPorts() {
    return myPublishPorts;
  }

  public @NotNull ComposeServiceRunCmd withPublishPorts(@Nullable List<DockerComposePort> publishPorts) {
    this.myPublishPorts = publishPorts;
    return this;
  }

  public @Nullable String getName() {
    return myName;
  }

  public @NotNull ComposeServiceRunCmd withName(@Nullable String name) {
    this.myName = name;
    return this;
  }

  /**
   * Shared by execute() and execDetached(); run() on the builder starts the process and hands back
   * its handler.
   */
  private @NotNull KillableColoredProcessHandler execute(boolean execDetached) throws IOException, ExecutionException {
    final @NotNull DockerComposeRunCliBuilder cliBuilder = buildRunCommand(this, execDetached);
    return cliBuilder.run();
  }

  /**
   * Order matters: validation comes first so that no document saving or file writing happens for
   * an invalid command. The override file must be written before the compose file list is
   * assembled, because that list includes its path.
   */
  private static @NotNull DockerComposeRunCliBuilder buildRunCommand(@NotNull ComposeServiceRunCmd cmd, boolean execDetached)
    throws IOException {
    final List<String> configurationPaths = cmd.getConfigurationPaths();

    if (ContainerUtil.isEmpty(configurationPaths)) {
      throw new IllegalArgumentException(DockerBundle.message("ComposeServiceRunCmd.error.path.required"));
    }

    if (StringUtil.isEmpty(cmd.getServiceName())) {
      throw new IllegalArgumentException(DockerBundle.message("ComposeServiceRunCmd.error.service.required"));
    }

    // invokeAndWait blocks the caller until every document is saved, so unsaved editor changes
    // reach disk before findConfigurationFiles and the builder read the compose files.
    ApplicationManager.getApplication().invokeAndWait(() -> ServiceCmdExecUtils.saveAllDocumentsAsIs());

    List<Path> files = DockerComposeConfigurationUtil.findConfigurationFiles(configurationPaths);
    Set<String> namedVolumes = ServiceCmdExecUtils.collectNamedVolumes(cmd.getVolumesBinding());
    final DockerComposeConfigurationBuilder<?, ?, ?> configurationBuilder = ServiceCmdExecUtils.createConfigurationBuilder(files, namedVolumes);

    final DockerVolumesFrom[] volumesFrom = cmd.getVolumesFrom();
    // The support check runs only when at least one volumes-from entry is given, so commands
    // without one never hit it.
    if (!ArrayUtil.isEmpty(volumesFrom)) {
      ServiceCmdExecUtils.assertVolumesFromOptionSupported(configurationBuilder);
    }

    final DockerComposeServiceBuilder<?, ?> serviceBuilder = configurationBuilder.addService(cmd.getServiceName());

    // With no entrypoint set, an empty entrypoint line is still written to the override; the up
    // command omits the entrypoint in that case instead.
    final String[] entrypoint = cmd.getEntrypoint();
    if (entrypoint != null) {
      serviceBuilder.withEntrypoint(entrypoint);
    } else {
      serviceBuilder.withEntrypointLine("");
    }

    final DockerVolumeBinding[] volumesBinding = cmd.getVolumesBinding();
    // Dollar signs in environment values are escaped because Compose treats "$" as variable
    // interpolation in YAML values.
    serviceBuilder
      .withCommand(cmd.getCommand())
      .withWorkingDir(cmd.getWorkingDir())
      .withEnvironment(DockerComposeConfigurationUtil.escapeDollarSigns(cmd.getEnvironment()))
      .withVolumesFrom(volumesFrom)
      .withBindVolumes(volumesBinding)
      .withPorts(cmd.getPorts())
      .withUser(cmd.getUser())
      .withRestartPolicy(cmd.getRestartPolicy());

    // Runs after the service builder has been filled in, and gets the same volume bindings array
    // that was passed to withBindVolumes.
    ServiceCmdExecUtils.setupSharedVolume(configurationBuilder, serviceBuilder, cmd, files, volumesBinding);

    final DockerComposeConfiguration configurationOverride = configurationBuilder.build();
    final File dockerComposeOverrideYml = ServiceCmdExecUtils.writeDockerComposeOverrideYml(configurationOverride);

    // The override goes last because Compose merges later files over earlier ones, so the
    // generated service settings take precedence over the user's files.
    final ImmutableList<Path> composeFiles = ImmutableList.
      <Path>builder().
      addAll(files).
      add(dockerComposeOverrideYml.toPath()).
      build();

    // Environment variables from getEnvs go to the compose process itself, separate from the
    // container environment written into the override.
    return DockerComposeCliUtil.buildRunCommand(cmd.getDockerRuntime()).
      withEnvironment(cmd.getEnvs()).
      withFiles(composeFiles).
      withDetached(execDetached).
      withRemove(cmd.isRemove()).
      withNoDeps(cmd.isNoDeps()).
      withNoPty(cmd.isNoPty()).
      withContainerName(cmd.getName()).
      withPublishPorts(cmd.getPublishPorts()).
      withSubcommandOptions(cmd.getSubcommandOptions()).
      withService(cmd.getServiceName());
  }
}
