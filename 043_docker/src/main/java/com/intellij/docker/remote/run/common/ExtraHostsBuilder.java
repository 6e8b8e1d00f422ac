/*
 * Builds the extra host entries from a chain of addExtraHosts calls on a fresh builder, then build
 * returns them as a string array.
 */
package com.intellij.docker.remote.run.common;

import com.intellij.docker.remote.settings.DockerExtraHost;
import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the extra host entries ("name:address") of a container to create, in the order they are added.
 */
public final class ExtraHostsBuilder {
  private final List<String> myHosts = new ArrayList<>();

  private ExtraHostsBuilder() {
  }

  public static @NotNull ExtraHostsBuilder builder() {
    return new ExtraHostsBuilder();
  }

  public @NotNull ExtraHostsBuilder addExtraHosts(@Nullable List<DockerExtraHost> hosts) {
    // A null list adds nothing and still returns the builder, so the chain goes on.
    if (hosts != null) {
      for (DockerExtraHost host : hosts) myHosts.add(host.getHostname() + ":" + host.getIP());
    }
    return this;
  }

  public String @NotNull [] build() {
    // Returns every entry added so far, in the order it was added.
    return ArrayUtilRt.toStringArray(myHosts);
  }
}
