package com.jetbrains.plugins.webDeployment.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Credentials of servers kept the old way (before the password safe), read once to move them there.
 */
public interface OldStorageCredentialProvider {
  @Nullable String getUser(@NotNull WebServerConfig server);

  @Nullable String getPassword(@NotNull WebServerConfig server);

  @Nullable String getPassphrase(@NotNull WebServerConfig server);

  /** Forgets what it holds for the server once moved. */
  default void forget(@NotNull WebServerConfig server) {
  }
}
