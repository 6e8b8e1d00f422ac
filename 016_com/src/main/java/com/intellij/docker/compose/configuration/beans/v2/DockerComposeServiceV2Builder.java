package com.intellij.docker.compose.configuration.beans.v2;

import com.intellij.docker.compose.configuration.beans.common.DockerComposeServiceBuilder;

import org.jetbrains.annotations.NotNull;

/** A service of a Compose file (the same keys in both formats). */
public class DockerComposeServiceV2Builder extends DockerComposeServiceBuilder<DockerComposeServiceV2Builder, DockerComposeServiceV2> {
  @Override
  protected @NotNull DockerComposeServiceV2Builder getThis() {
    return this;
  }

  @Override
  public @NotNull DockerComposeServiceV2 build() {
    return myService;
  }
}
