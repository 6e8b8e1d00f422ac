package com.intellij.docker.compose.configuration.beans.common;

import com.intellij.docker.compose.configuration.beans.v2.DockerComposeServiceV2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Makes a Compose configuration (C) of one of the file format's versions, service by service (through service builders of
 * type S); T is the builder itself.
 */
public abstract class DockerComposeConfigurationBuilder<T extends DockerComposeConfigurationBuilder<T, C, S>, C extends DockerComposeConfiguration,
  S extends DockerComposeServiceBuilder<S, DockerComposeServiceV2>> {
  private final Map<String, S> myServices = new LinkedHashMap<>();

  protected abstract @NotNull S newServiceBuilder();

  /** The builder of the service of that name, made once. */
  public @NotNull S addService(@NotNull String name) {
    return myServices.computeIfAbsent(name, n -> newServiceBuilder());
  }

  protected @NotNull Map<String, DockerComposeServiceV2> buildServices() {
    Map<String, DockerComposeServiceV2> result = new LinkedHashMap<>();
    myServices.forEach((name, builder) -> result.put(name, builder.build()));
    return result;
  }

  public abstract @NotNull C build();
}
