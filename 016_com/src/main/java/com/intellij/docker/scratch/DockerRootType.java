package com.intellij.docker.scratch;

import com.intellij.ide.scratch.RootType;

import org.jetbrains.annotations.NotNull;

/** The scratch root that the files downloaded from containers go to, a folder per container. */
public final class DockerRootType extends RootType {
  public DockerRootType() {
    super("docker", "Docker");
  }

  @NotNull
  public static DockerRootType getInstance() {
    return findByClass(DockerRootType.class);
  }
}
