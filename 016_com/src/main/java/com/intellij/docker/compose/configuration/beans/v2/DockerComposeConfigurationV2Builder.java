/*
 * Builds a versioned Compose configuration. The version starts as VERSION_2 until withVersion sets
 * a non-null one, services are collected by the base builder, and named volumes gather in
 * insertion order. build copies the volume map into the result only when at least one volume was
 * added, so a file with no volumes leaves that section unset.
 */
package com.intellij.docker.compose.configuration.beans.v2;

import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfigurationBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Compose file of the second format or later: its version, its services and the named volumes it declares. */
public class DockerComposeConfigurationV2Builder
  extends DockerComposeConfigurationBuilder<DockerComposeConfigurationV2Builder, DockerComposeConfigurationV2, DockerComposeServiceV2Builder> {
  /**
   * A null passed to withVersion keeps this value, so a missing version never clears it.
   */
  private String myVersion = DockerComposeConfigurationV2.VERSION_2;
  private final Map<String, DockerComposeVolumeV2> myVolumes = new LinkedHashMap<>();

  public @NotNull DockerComposeConfigurationV2Builder withVersion(@Nullable String version) {
    if (version != null) myVersion = version;
    return this;
  }

  public @NotNull String getVersion() {
    return myVersion;
  }

  /** Declares a named volume (with the default driver), once. */
  public @NotNull DockerComposeConfigurationV2Builder addVolume(@NotNull String name) {
    // putIfAbsent keeps the first entry: adding "data" twice leaves one default volume under that
    // name.
    myVolumes.putIfAbsent(name, new DockerComposeVolumeV2());
    return this;
  }

  @Override
  protected @NotNull DockerComposeServiceV2Builder newServiceBuilder() {
    return new DockerComposeServiceV2Builder();
  }

  @Override
  public @NotNull DockerComposeServiceV2Builder addService(@NotNull String name) {
    return super.addService(name);
  }

  @Override
  public @NotNull DockerComposeConfigurationV2 build() {
    DockerComposeConfigurationV2 result = new DockerComposeConfigurationV2(myVersion, buildServices());
    // The copy keeps later addVolume calls on this builder from changing the map held by an
    // already built configuration.
    if (!myVolumes.isEmpty()) result.setVolumes(new LinkedHashMap<>(myVolumes));
    return result;
  }
}
