/*
 * Creates one shared connection-type object when the class loads and hands it out; the private
 * constructor gives the superclass the display name and the prefix that identify compose
 * credentials.
 */
package com.intellij.docker.remote;

import com.intellij.remote.CredentialsType;

import org.jetbrains.annotations.NotNull;

/**
 * The connection type of remote interpreters in a docker-compose service.
 */
public final class DockerComposeCredentialsType extends CredentialsType<DockerComposeCredentialsHolder> {
  private static final DockerComposeCredentialsType INSTANCE = new DockerComposeCredentialsType();

  private DockerComposeCredentialsType() {
    super("Docker Compose", "docker-compose://");
  }

  public static @NotNull DockerComposeCredentialsType getInstance() {
    return INSTANCE;
  }
}
