package com.intellij.ssh.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The OpenSSH client configuration, host by host.
 */
public interface ConfigRepository {
  @NotNull Config getConfig(@Nullable String host);

  /**
   * The settings of one host, as the configuration's matching sections give them (the first value wins).
   */
  interface Config {
    @Nullable String getHostname();

    @Nullable String getUser();

    /** -1 where no port is given. */
    int getPort();

    @Nullable String getValue(@Nullable String key);

    String @Nullable [] getValues(@Nullable String key);
  }
}
