package com.intellij.docker.registry;

import org.jetbrains.annotations.NotNull;

/**
 * Hears whether a registry accepted the account that a Docker server logged in with.
 */
public interface RegistryAuthCallback {
  void errorOccurred(@NotNull String errorMessage);

  void succeeded();
}
