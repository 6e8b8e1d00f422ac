/*
 * Keeps an in-memory map from build keys to the paths of built binaries and deletes each binary
 * from disk when its entry leaves the map. At most 100 entries are held, and lookups return
 * nothing while the registry flag is off.
 */
package com.selradex.execution;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalCause;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.registry.Registry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoBuildResultCache implements Disposable {
  private final Cache<GoBuildResultKey, String> myCache = Caffeine.newBuilder()
    .removalListener((GoBuildResultKey key, String value, RemovalCause cause) -> {
      // evicted binaries are deleted from disk
      try {
        if (value != null) {
          Files.deleteIfExists(Paths.get(value));
        }
      } catch (IOException ignored) {
      }
    })
    .maximumSize(100)
    .build();

  public static @NotNull GoBuildResultCache getInstance() {
    return ApplicationManager.getApplication().getService(GoBuildResultCache.class);
  }

  @Nullable
  public String getCachedOutputPath(@Nullable GoBuildResultKey key) {
    // Only reads are gated by the registry flag, so puts still fill the cache while it is off.
    return key != null && Registry.is("go.build.output.path.cache.enabled") ? myCache.getIfPresent(key) : null;
  }

  public void cacheOutputPath(@Nullable GoBuildResultKey key, @NotNull String outputPath) {
    if (key != null) myCache.put(key, outputPath);
  }

  @Override
  public void dispose() {
    // Invalidating every entry makes the removal listener delete every cached binary when the
    // service is disposed.
    myCache.invalidateAll();
  }
}
