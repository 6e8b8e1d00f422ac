/*
 * Builds a first-format configuration: the shared base builder collects services through the
 * service builders that newServiceBuilder makes, and build wraps the resulting map in a
 * configuration that has no version and no volumes.
 */
package com.intellij.docker.compose.configuration.beans.v1;

import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfigurationBuilder;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeServiceV2Builder;

import org.jetbrains.annotations.NotNull;

/** A Compose file of the first format: the map of services at its top level. */
public class DockerComposeConfigurationV1Builder
  extends DockerComposeConfigurationBuilder<DockerComposeConfigurationV1Builder, DockerComposeConfigurationV1, DockerComposeServiceV2Builder> {
  @Override
  protected @NotNull DockerComposeServiceV2Builder newServiceBuilder() {
    // The same service builder as the second-format builder uses, since the service keys do not
    // differ between formats.
    return new DockerComposeServiceV2Builder();
  }

  @Override
  public @NotNull DockerComposeConfigurationV1 build() {
    return new DockerComposeConfigurationV1(buildServices());
  }
}
