package com.intellij.ssh.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

/**
 * The text of an OpenSSH client configuration file, parsed by the served JSch's parser.
 */
public final class OpenSSHConfig implements ConfigRepository {
  private final com.jcraft.jsch.OpenSSHConfig myParsed;

  private OpenSSHConfig(com.jcraft.jsch.OpenSSHConfig parsed) {
    myParsed = parsed;
  }

  public static @NotNull OpenSSHConfig parse(@NotNull String conf) throws IOException {
    return new OpenSSHConfig(com.jcraft.jsch.OpenSSHConfig.parse(conf));
  }

  public static @NotNull OpenSSHConfig parseFile(@NotNull String file) throws IOException {
    return new OpenSSHConfig(com.jcraft.jsch.OpenSSHConfig.parseFile(file));
  }

  @Override
  public @NotNull MyConfig getConfig(@NotNull String host) {
    return new MyConfig(myParsed.getConfig(host));
  }

  public static final class MyConfig implements Config {
    private final com.jcraft.jsch.ConfigRepository.Config myConfig;

    MyConfig(com.jcraft.jsch.ConfigRepository.Config config) {
      myConfig = config;
    }

    @Override
    public @Nullable String getHostname() {
      return myConfig.getHostname();
    }

    @Override
    public @Nullable String getUser() {
      return myConfig.getUser();
    }

    @Override
    public int getPort() {
      return myConfig.getPort();
    }

    @Override
    public @Nullable String getValue(@NotNull String key) {
      return myConfig.getValue(key);
    }

    @Override
    public String @Nullable [] getValues(@NotNull String key) {
      return myConfig.getValues(key);
    }
  }
}
