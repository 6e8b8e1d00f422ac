package com.intellij.docker.remote;

import com.intellij.remote.CredentialsType;

import org.jetbrains.annotations.NotNull;

/**
 * The connection type of remote interpreters in a Docker image.
 */
public final class DockerCredentialsType extends CredentialsType<DockerCredentialsHolder> {
  private static final DockerCredentialsType INSTANCE = new DockerCredentialsType();

  private DockerCredentialsType() {
    super("Docker", "docker://");
  }

  public static @NotNull DockerCredentialsType getInstance() {
    return INSTANCE;
  }
}
