package com.intellij.docker.compose.configuration.beans.common;

import com.intellij.docker.compose.configuration.beans.v1.DockerComposeConfigurationV1;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2;

import org.jetbrains.annotations.NotNull;

/**
 * A parsed Docker Compose configuration of one of the file format's versions.
 */
public interface DockerComposeConfiguration {
  <T> T accept(Visitor<T> visitor);

  interface Visitor<T> {
    T visit(@NotNull DockerComposeConfigurationV1 configuration);

    T visit(@NotNull DockerComposeConfigurationV2 configuration);
  }
}
