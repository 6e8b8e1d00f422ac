package com.intellij.docker.compose.configuration.beans.common;

import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumesFrom;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeServiceV2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sets the keys of one service in a Compose file that is laid over the user's files. A null value leaves the key out, so the
 * user's value stays; each setter returns the builder itself (T).
 */
public abstract class DockerComposeServiceBuilder<T extends DockerComposeServiceBuilder<T, S>, S> {
  protected final DockerComposeServiceV2 myService = new DockerComposeServiceV2();

  protected abstract @NotNull T getThis();

  public abstract @NotNull S build();

  /** The entry point as a list of words. */
  public @NotNull T withEntrypoint(String @NotNull [] entrypoint) {
    myService.setEntrypoint(Arrays.asList(entrypoint));
    return getThis();
  }

  /** The entry point as one line (an empty line clears the image's entry point). */
  public @NotNull T withEntrypointLine(@NotNull String entrypoint) {
    myService.setEntrypoint(entrypoint);
    return getThis();
  }

  public @NotNull T withCommand(String @Nullable ... command) {
    if (command != null) myService.setCommand(Arrays.asList(command));
    return getThis();
  }

  public @NotNull T withImage(@Nullable String image) {
    if (image != null) myService.setImage(image);
    return getThis();
  }

  public @NotNull T withWorkingDir(@Nullable String workingDir) {
    if (workingDir != null) myService.setWorkingDir(workingDir);
    return getThis();
  }

  public @NotNull T withEnvironment(@Nullable Map<String, String> environment) {
    if (environment != null && !environment.isEmpty()) myService.setEnvironment(new LinkedHashMap<>(environment));
    return getThis();
  }

  /** Containers whose volumes the service mounts, read-only where they say so. */
  public @NotNull T withVolumesFrom(DockerVolumesFrom @Nullable [] volumesFrom) {
    if (volumesFrom == null || volumesFrom.length == 0) return getThis();
    List<String> result = new ArrayList<>();
    for (DockerVolumesFrom from : volumesFrom) {
      result.add("container:" + from.getContainerId() + (from.isReadOnly() ? ":ro" : ""));
    }
    myService.setVolumesFrom(result);
    return getThis();
  }

  /** Host paths or named volumes mounted at container paths ("HOST:CONTAINER", ":ro" where read-only). */
  public @NotNull T withBindVolumes(DockerVolumeBinding @Nullable [] bindings) {
    if (bindings == null || bindings.length == 0) return getThis();
    List<String> result = new ArrayList<>();
    for (DockerVolumeBinding binding : bindings) {
      result.add(binding.getHostPath() + ":" + binding.getContainerPath() + (binding.isReadOnly() ? ":ro" : ""));
    }
    myService.setVolumes(result);
    return getThis();
  }

  public @NotNull T withPorts(@Nullable List<DockerComposePort> ports) {
    if (ports != null && !ports.isEmpty()) myService.setPorts(new ArrayList<>(ports));
    return getThis();
  }

  public @NotNull T withUser(@Nullable String user) {
    if (user != null) myService.setUser(user);
    return getThis();
  }

  public @NotNull T withRestartPolicy(@Nullable RestartPolicy restartPolicy) {
    if (restartPolicy != null) myService.setRestart(restartPolicy.getValue());
    return getThis();
  }

  public @NotNull T withNetworkMode(@Nullable String networkMode) {
    if (networkMode != null) myService.setNetworkMode(networkMode);
    return getThis();
  }

  public @NotNull T withStdinOpen(boolean stdinOpen) {
    myService.setStdinOpen(stdinOpen);
    return getThis();
  }
}
