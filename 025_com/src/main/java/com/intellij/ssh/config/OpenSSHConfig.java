/*
 * Keeps JSch's parse for single-value lookups, and a second pass over the same text files every
 * setting under its section's Host patterns. MyConfig.stream can then list every setting that
 * applies to a host, in file order. parseFile reads the file twice, once through JSch and once as
 * a string.
 */
package com.intellij.ssh.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The text of an OpenSSH client configuration file, parsed by the served JSch's parser.
 */
public final class OpenSSHConfig implements ConfigRepository {
  private final com.jcraft.jsch.OpenSSHConfig myParsed;
  /** Each setting as (Host patterns of its section, key, value), in the file's order. */
  private final List<String[]> myEntries = new ArrayList<>();

  private OpenSSHConfig(com.jcraft.jsch.OpenSSHConfig parsed, String conf) {
    myParsed = parsed;
    // Settings above the first Host line are filed under "*", which matches every host name, the
    // empty one included.
    String hosts = "*";
    for (String line : conf.split("\\R")) {
      // Splits at the first run of spaces, tabs or '=', so "Port 22", "Port=22" and "Port = 22"
      // all give (Port, 22); blank, comment and value-less lines are skipped.
      String[] keyValue = line.trim().split("[\\s=]+", 2);
      if (keyValue[0].isEmpty() || keyValue[0].startsWith("#") || keyValue.length < 2) continue;
      if (keyValue[0].equalsIgnoreCase("Host")) hosts = keyValue[1];
      else myEntries.add(new String[]{hosts, keyValue[0], keyValue[1]});
    }
  }

  public static @NotNull OpenSSHConfig parse(@NotNull String conf) throws IOException {
    return new OpenSSHConfig(com.jcraft.jsch.OpenSSHConfig.parse(conf), conf);
  }

  public static @NotNull OpenSSHConfig parseFile(@NotNull String file) throws IOException {
    return new OpenSSHConfig(com.jcraft.jsch.OpenSSHConfig.parseFile(file), Files.readString(Paths.get(file)));
  }

  @Override
  public @NotNull MyConfig getConfig(@Nullable String host) {
    // A null host is looked up as the empty string.
    return new MyConfig(myParsed.getConfig(host == null ? "" : host), this, host == null ? "" : host);
  }

  /** Whether the host matches the section's patterns: one of them matches and no negated one does. */
  private static boolean matches(String patterns, String host) {
    boolean matched = false;
    for (String pattern : patterns.trim().split("\\s+")) {
      boolean negated = pattern.startsWith("!");
      String glob = negated ? pattern.substring(1) : pattern;
      // Each glob becomes a whole-string regex, with the quote closed around every * or ?, which
      // turn into .* or a single dot; "dev-?" matches "dev-1" but not "dev-10".
      String regex = Pattern.quote(glob).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
      if (host.matches(regex)) {
        // A negated match ends the check at once, so "dev-* !dev-db" rejects dev-db whatever the
        // order of the patterns.
        if (negated) return false;
        matched = true;
      }
    }
    return matched;
  }

  public static final class MyConfig implements Config {
    private final com.jcraft.jsch.ConfigRepository.Config myConfig;
    private final OpenSSHConfig myFile;
    private final String myHost;

    MyConfig(com.jcraft.jsch.ConfigRepository.Config config, OpenSSHConfig file, String host) {
      myConfig = config;
      myFile = file;
      myHost = host;
    }

    /** The host's settings as (key, value), in the file's order. */
    public Stream<String[]> stream() {
      // Each call filters every recorded entry again, and keys keep the case they had in the file.
      return myFile.myEntries.stream().filter(e -> matches(e[0], myHost)).map(e -> new String[]{e[1], e[2]});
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
    public @Nullable String getValue(@Nullable String key) {
      return myConfig.getValue(key);
    }

    @Override
    public String @Nullable [] getValues(@Nullable String key) {
      return myConfig.getValues(key);
    }
  }
}
