/*
 * Looks up server and client websocket classes by their Micronaut annotations in a project or a
 * module, caching each list under its own key. URL resolution searches only the server list,
 * comparing each server's resource value, in star form, with the requested URL.
 */
package com.intellij.micronaut.jam.websocket;

import com.intellij.microservices.cache.CacheKeyPair;
import com.intellij.microservices.cache.CachedSearchUtils;
import com.intellij.microservices.url.UrlPath;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class MnWebSocketModel {
  /**
   * Servers and clients use separate cache keys, and the project and module overloads of each
   * lookup share the same key.
   */
  private static final CacheKeyPair<List<MnServerWebSocket>> WEBSOCKET_SERVERS_CACHE_KEY =
    new CacheKeyPair<>("MN_WEBSOCKET_SERVERS");
  private static final CacheKeyPair<List<MnClientWebSocket>> WEBSOCKET_CLIENTS_CACHE_KEY =
    new CacheKeyPair<>("MN_WEBSOCKET_CLIENTS");

  @NotNull
  public static List<MnServerWebSocket> getServers(@NotNull Project project) {
    // Searches for the ServerWebSocket annotation and wraps each class found as a
    // MnServerWebSocket through its META.
    return CachedSearchUtils.findJamClassesWithLibsCache(
      project, WEBSOCKET_SERVERS_CACHE_KEY,
      MnServerWebSocket.META,
      "io.micronaut.websocket.annotation.ServerWebSocket"
    );
  }

  @NotNull
  public static List<MnServerWebSocket> getServers(@NotNull Module module) {
    return CachedSearchUtils.findJamClassesWithLibsCache(
      module, WEBSOCKET_SERVERS_CACHE_KEY,
      MnServerWebSocket.META,
      "io.micronaut.websocket.annotation.ServerWebSocket"
    );
  }

  @NotNull
  public static List<MnClientWebSocket> getClients(@NotNull Project project) {
    // Searches for the ClientWebSocket annotation and wraps each class found as a
    // MnClientWebSocket through its META.
    return CachedSearchUtils.findJamClassesWithLibsCache(
      project, WEBSOCKET_CLIENTS_CACHE_KEY,
      MnClientWebSocket.META,
      "io.micronaut.websocket.annotation.ClientWebSocket"
    );
  }

  @NotNull
  public static List<MnClientWebSocket> getClients(@NotNull Module module) {
    return CachedSearchUtils.findJamClassesWithLibsCache(
      module, WEBSOCKET_CLIENTS_CACHE_KEY,
      MnClientWebSocket.META,
      "io.micronaut.websocket.annotation.ClientWebSocket"
    );
  }

  /**
   * Only servers are matched, so client websocket classes are never returned for a URL. The
   * comparison is exact equality on the star-form string of each server's resource value.
   */
  public static Stream<MnServerWebSocket> resolveUrl(@NotNull final Project project, @NotNull final String starsUrl) {
    return getServers(project).stream()
      .filter(resource -> {
        String resourcePath = UrlPath.toStarsString(resource.getResourceValue());
        return Objects.equals(starsUrl, resourcePath);
      });
  }
}
