package com.intellij.docker.runtimes;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

/**
 * The order of a Docker server's deployments: containers before images, each by name; a deployment that has no runtime yet comes
 * last.
 */
public class DockerRuntimeComparator implements Comparator<DockerApplicationRuntime> {
  private static final Comparator<DockerApplicationRuntime> ORDER =
    Comparator.<DockerApplicationRuntime, Boolean>comparing(runtime -> runtime.getContainerId() == null)
      .thenComparing(DockerApplicationRuntime::getApplicationName, Comparator.nullsLast(Comparator.naturalOrder()));

  @Override
  public int compare(@Nullable DockerApplicationRuntime runtime1, @Nullable DockerApplicationRuntime runtime2) {
    return Comparator.nullsLast(ORDER).compare(runtime1, runtime2);
  }
}
