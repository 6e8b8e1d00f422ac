package com.intellij.docker.runtimes;

import org.jetbrains.annotations.NotNull;

/** A runtime that holds other runtimes in the services tree (a Compose application, a Compose service, a group). */
public interface DockerParentRuntime {
  @NotNull
  DockerApplicationRuntime asDockerRuntime();

  void childAdded(@NotNull DockerApplicationRuntime child);

  void childRemoved(@NotNull DockerApplicationRuntime child);
}
