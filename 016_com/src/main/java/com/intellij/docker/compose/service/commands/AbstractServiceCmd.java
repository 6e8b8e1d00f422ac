/*
 * Holds the options for a docker compose service command as a fluent builder that subclasses turn
 * into a command line or a running process. Each with* setter stores its argument and returns
 * getThis(), so a chain of calls keeps the concrete subclass type. Subclasses implement execute
 * and buildCommandLine by reading the getters, and may ignore fields they don't use. Fields start
 * null or false and stay that way until set. withEnvs and withSubcommandOptions store immutable
 * copies, while the other setters keep the caller's array, list or map itself.
 */
package com.intellij.docker.compose.service.commands;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumesFrom;
import com.intellij.docker.compose.configuration.beans.common.DockerComposePort;
import com.intellij.docker.compose.configuration.beans.common.RestartPolicy;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the subclass itself; for example, new
 * ComposeServiceExecCmd(runtime).withServiceName("web").withNoPty(true) compiles because
 * withServiceName returns ComposeServiceExecCmd rather than the base type.
 */
public abstract class AbstractServiceCmd<T extends AbstractServiceCmd> {
  @NotNull
  private final RemoteDockerRuntime myDockerRuntime;
  private String myServiceName;
  private DockerVolumesFrom[] myVolumesFrom;
  private String[] myEntrypoint;
  private String[] myCommand;
  private String myWorkingDir;
  private Map<String, String> myEnvironment;
  private List<String> myConfigurationPaths;
  private DockerVolumeBinding[] myVolumesBinding;
  private List<DockerComposePort> myPorts;
  private String myUser;
  private RestartPolicy myRestartPolicy;
  /**
   * Either null or an immutable copy made in withEnvs, so changes the caller makes to its own map
   * afterwards have no effect here.
   */
  private @Nullable ImmutableMap<String, String> myEnvs;
  private SharedVolume mySharedVolume;
  private boolean myDetached;
  private List<String> mySubcommandOptions;

  protected AbstractServiceCmd(@NotNull RemoteDockerRuntime dockerRuntime) {
    myDockerRuntime = dockerRuntime;
  }

  /**
   * Builds the command from the current field values and starts it, returning the handler of the
   * started process.
   */
  public abstract @NotNull KillableColoredProcessHandler execute() throws IOException, ExecutionException;

  /**
   * Produces the same command as execute would, but only as a command line, without starting
   * anything.
   */
  public abstract @NotNull GeneralCommandLine buildCommandLine() throws IOException;

  public @NotNull RemoteDockerRuntime getDockerRuntime() {
    return myDockerRuntime;
  }

  public @Nullable String getServiceName() {
    return myServiceName;
  }

  public @NotNull T withServiceName(@Nullable String serviceName) {
    myServiceName = serviceName;
    return getThis();
  }

  public DockerVolumesFrom @Nullable [] getVolumesFrom() {
    return myVolumesFrom;
  }

  public @NotNull T withVolumesFrom(DockerVolumesFrom @Nullable [] volumesFrom) {
    myVolumesFrom = volumesFrom;
    return getThis();
  }

  public String[] getEntrypoint() {
    return myEntrypoint;
  }

  /**
   * As varargs, withEntrypoint() with no arguments stores an empty array, not null.
   */
  public T withEntrypoint(String ... entrypoint) {
    myEntrypoint = entrypoint;
    return getThis();
  }

  public String @Nullable [] getCommand() {
    return myCommand;
  }

  /**
   * Calling withCommand() with no arguments stores an empty array, while withCommand((String[])
   * null) stores null; subclasses can treat these two cases differently.
   */
  public @NotNull T withCommand(String @Nullable ... command) {
    myCommand = command;
    return getThis();
  }

  public @Nullable String getWorkingDir() {
    return myWorkingDir;
  }

  public @NotNull T withWorkingDir(@Nullable String workingDir) {
    myWorkingDir = workingDir;
    return getThis();
  }

  public @Nullable Map<String, String> getEnvironment() {
    return myEnvironment;
  }

  public @NotNull T withEnvironment(@Nullable Map<String, String> environment) {
    myEnvironment = environment;
    return getThis();
  }

  public @Nullable List<String> getConfigurationPaths() {
    return myConfigurationPaths;
  }

  public @NotNull T withConfigurationPath(@Nullable List<String> configurationPath) {
    myConfigurationPaths = configurationPath;
    return getThis();
  }

  public @Nullable ImmutableMap<String, String> getEnvs() {
    return myEnvs;
  }

  public @NotNull T withEnvs(@Nullable Map<String, String> envs) {
    // ImmutableMap.copyOf keeps the entries in insertion order and throws NullPointerException on
    // a null key or value, so such maps are rejected here rather than later.
    myEnvs = envs != null ?  ImmutableMap.copyOf(envs) : null;
    return getThis();
  }

  public DockerVolumeBinding[] getVolumesBinding() {
    return myVolumesBinding;
  }

  public @NotNull T withVolumes(DockerVolumeBinding @Nullable [] volumesBinding) {
    myVolumesBinding = volumesBinding;
    return getThis();
  }

  /**
   * Converts the list to an array and delegates to the array overload; a null list stores null,
   * and an empty list stores a zero-length array.
   */
  public @NotNull T withVolumes(@Nullable List<? extends DockerVolumeBinding> volumesBinding) {
    return withVolumes(volumesBinding == null ? null : volumesBinding.toArray(new DockerVolumeBinding[0]));
  }

  public @Nullable String getUser() {
    return myUser;
  }

  public @NotNull T withUser(@Nullable String user) {
    myUser = user;
    return getThis();
  }

  public @Nullable RestartPolicy getRestartPolicy() {
    return myRestartPolicy;
  }

  public @NotNull T withRestartPolicy(@Nullable RestartPolicy restartPolicy) {
    myRestartPolicy = restartPolicy;
    return getThis();
  }

  public @Nullable List<DockerComposePort> getPorts() {
    return myPorts;
  }

  public @NotNull T withPorts(@Nullable List<DockerComposePort> ports) {
    myPorts = ports;
    return getThis();
  }

  public @Nullable SharedVolume getSharedVolume() {
    return mySharedVolume;
  }

  public @NotNull T withSharedVolume(@Nullable SharedVolume sharedVolume) {
    mySharedVolume = sharedVolume;
    return getThis();
  }

  public boolean isDetached() {
    return myDetached;
  }

  public T withDetached(boolean detached) {
    myDetached = detached;
    return getThis();
  }

  protected @Nullable List<String> getSubcommandOptions() {
    return mySubcommandOptions;
  }

  public @NotNull T withSubcommandOptions(@Nullable List<String> subcommandOptions) {
    // Copied the same way as myEnvs, so a null element makes ImmutableList.copyOf throw here.
    mySubcommandOptions = subcommandOptions != null ? ImmutableList.copyOf(subcommandOptions) : null;
    return getThis();
  }

  /**
   * Must return this; each with* setter returns whatever this method returns.
   */
  protected abstract @NotNull T getThis();
}
