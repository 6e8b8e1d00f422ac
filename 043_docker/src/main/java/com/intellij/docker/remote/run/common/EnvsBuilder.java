package com.intellij.docker.remote.run.common;

import com.intellij.docker.agent.settings.DockerEnvVar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the environment variables of a container to create; a variable added later replaces one of the same name.
 */
public final class EnvsBuilder {
  private final Map<String, String> myEnvs = new LinkedHashMap<>();
  private boolean myPassParentEnvironment;

  private EnvsBuilder() {
  }

  public static @NotNull EnvsBuilder builder() {
    return new EnvsBuilder();
  }

  public @NotNull EnvsBuilder addEnv(@NotNull String name, @Nullable String value) {
    myEnvs.put(name, value);
    return this;
  }

  public @NotNull EnvsBuilder addEnvs(@Nullable Map<String, String> envs) {
    if (envs != null) envs.forEach(this::addEnv);
    return this;
  }

  public @NotNull EnvsBuilder addEnvs(@Nullable List<? extends DockerEnvVar> envs) {
    if (envs != null) {
      for (DockerEnvVar env : envs) addEnv(env.getName(), env.getValue());
    }
    return this;
  }

  /** Whether the image's own variables stay in the container; the engine adds the built ones to them. */
  public @NotNull EnvsBuilder withPassParentEnvironment(boolean passParentEnvironment) {
    myPassParentEnvironment = passParentEnvironment;
    return this;
  }

  public boolean isPassParentEnvironment() {
    return myPassParentEnvironment;
  }

  public @NotNull Map<String, String> buildEnvs() {
    return new LinkedHashMap<>(myEnvs);
  }
}
