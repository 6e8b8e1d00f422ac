package com.intellij.docker.engine;

import com.intellij.docker.DockerCloudConfiguration;

import java.net.URI;

import org.jetbrains.annotations.NotNull;

/** Addresses as a container sees them. */
public final class DockerNetworkUtil {
  /** The address of the engine's own bridge network on its host, where a container reaches a local engine's host. */
  private static final String DEFAULT_BRIDGE_GATEWAY = "172.17.0.1";

  private DockerNetworkUtil() {
  }

  /**
   * The address at which a container reaches the machine of this program: the engine's host where the engine is
   * reached over TCP on another machine, else the gateway of the engine's default bridge network.
   */
  @NotNull
  public static String getHostAddress(@NotNull DockerCloudConfiguration configuration) {
    String apiUrl = configuration.getApiUrl();
    if (apiUrl != null && apiUrl.matches("(tcp|https?)://.*")) {
      String host = URI.create(apiUrl).getHost();
      if (host != null && !host.equals("localhost") && !host.startsWith("127.")) return host;
    }
    return DEFAULT_BRIDGE_GATEWAY;
  }
}
