/*
 * Finds Compose configuration files from pathnames or a folder, derives project names and a work
 * directory, classifies volume bind strings, and doubles dollar signs so that Compose reads them
 * as literal dollars. Folder lookup tries the supported main filenames in order, then adds the
 * override file when it sits beside the main file. The project name comes from the
 * COMPOSE_PROJECT_NAME variable when present, otherwise from the folder holding the first
 * configuration file.
 */
package com.intellij.docker.compose.configuration.util;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.FileNotFoundException;
import java.io.IOError;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DockerComposeConfigurationUtil {

  private static final Logger LOG = Logger.getInstance(DockerComposeConfigurationUtil.class);

  private static final List<@NonNls String> DOCKER_COMPOSE_SUPPORTED_FILENAMES = ImmutableList.of("docker-compose.yml", "docker-compose.yaml");

  @NonNls
  private static final String DOCKER_COMPOSE_OVERRIDE_FILENAME = "docker-compose.override.yml";

  @NonNls
  private static final String DEFAULT_DOCKER_COMPOSE_PROJECT_NAME = "default";

  @NonNls
  static final String COMPOSE_PROJECT_NAME_ENV_VAR = "COMPOSE_PROJECT_NAME";


  private DockerComposeConfigurationUtil() {}

  @NotNull
  public static List<Path> findConfigurationFiles(@NotNull List<String> configurationPathnames) throws FileNotFoundException {
    if (configurationPathnames.isEmpty()) {
      throw new IllegalArgumentException("Configuration path name list must not be empty");
    }
    final String mainConfigurationPathname = configurationPathnames.get(0);
    if (Files.isDirectory(Paths.get(mainConfigurationPathname))) {
      return findConfigurationFiles(mainConfigurationPathname);
    }
    else {
      return Stream.concat(Stream.of(Paths.get(mainConfigurationPathname)),
                           configurationPathnames.stream().skip(1).map(pathname -> Paths.get(pathname)).filter(path -> Files.exists(path)))
        .collect(Collectors.toList());
    }
  }

  @NotNull
  public static List<Path> findConfigurationFiles(@NotNull String configurationPathname) throws FileNotFoundException {
    final Path path = Paths.get(configurationPathname);
    if (Files.isDirectory(path)) {
      final ImmutableList.Builder<Path> builder = ImmutableList.builder();
      final Path configurationPath = findDockerComposeConfigurationPath(path);
      builder.add(configurationPath);
      // resolveSibling places the override next to the main file that was found, in the same
      // folder.
      final Path overrideConfiguration = configurationPath.resolveSibling(DOCKER_COMPOSE_OVERRIDE_FILENAME);
      if (Files.isRegularFile(overrideConfiguration)) {
        builder.add(overrideConfiguration);
      }
      return builder.build();
    }
    else if (Files.isRegularFile(path)) {
      return Collections.singletonList(path);
    }
    else {
      throw new FileNotFoundException(String.format("Neither folder nor file \"%s\" exists", path));
    }
  }

  @NotNull
  private static Path findDockerComposeConfigurationPath(@NotNull Path folder) throws FileNotFoundException {
    // List order sets precedence, so docker-compose.yml wins when both it and docker-compose.yaml
    // exist.
    for (String filename : DOCKER_COMPOSE_SUPPORTED_FILENAMES) {
      final Path configurationPath = folder.resolve(filename);
      if (Files.isRegularFile(configurationPath)) {
        return configurationPath;
      }
    }
    throw new FileNotFoundException(
      String.format("Can't find a suitable configuration file in this directory. Supported filenames: %s",
                    Joiner.on(", ").join(DOCKER_COMPOSE_SUPPORTED_FILENAMES)));
  }

  @NotNull
  public static String getDockerComposeProjectName(@NotNull Path composeFilePath) {
    final Path parent = composeFilePath.toAbsolutePath().getParent();
    if (parent != null && parent.getFileName() != null) {
      return parent.getFileName().toString();
    }
    else {
      return DEFAULT_DOCKER_COMPOSE_PROJECT_NAME;
    }
  }

  @Nullable
  static Path getDefaultWorkDir(@NotNull List<Path> configurationFilePaths) {
    final Path mainConfigurationFilePath = ContainerUtil.getFirstItem(configurationFilePaths);
    if (mainConfigurationFilePath == null) {
      return null;
    }
    try {
      // toAbsolutePath can throw IOError when the current directory cannot be resolved; the
      // fallback parent of a bare relative filename is null.
      return mainConfigurationFilePath.toAbsolutePath().getParent();
    }
    catch (IOError e) {
      LOG.debug("Failed to get absolute path of Compose configuration file " + mainConfigurationFilePath, e);
      // fall back to the parent of the path as given
      return mainConfigurationFilePath.getParent();
    }
  }

  @Nullable
  public static String getEffectiveDockerComposeProjectName(@NotNull List<Path> configurationFilePaths,
                                                            @Nullable Map<String, String> envs) {
    // The work directory is the folder of the first configuration file, or null for an empty list.
    return getEffectiveDockerComposeProjectName(getDefaultWorkDir(configurationFilePaths), envs);
  }

  /**
   * Returns the Compose project name: the value of the COMPOSE_PROJECT_NAME variable if it is set,
   * otherwise the name of the work directory, or {@code null} if neither is available.
   */
  @Nullable
  public static String getEffectiveDockerComposeProjectName(@Nullable Path workDir, @Nullable Map<String, String> envs) {
    // The environment variable takes precedence over the folder name whenever the map contains it.
    final String composeProjectName = envs != null ? envs.get(COMPOSE_PROJECT_NAME_ENV_VAR) : null;
    if (composeProjectName != null) {
      return composeProjectName;
    }
    else if (workDir != null && workDir.getFileName() != null) {
      return workDir.getFileName().toString();
    }
    else {
      return null;
    }
  }

  public static boolean isNamedVolumeBind(@NotNull String bindPath) {
    // Examples: "data" is named, while "./data", "/var/lib" and "~/x" are host paths.
    bindPath = bindPath.trim();
    if (bindPath.isEmpty()) {
      return false;
    }
    // Drive paths such as "C:\data" count as host paths only when running on Windows; elsewhere
    // they would pass the prefix test and be seen as named.
    if (isWindowsAbsolutePath(bindPath)) {
      return false;
    }
    return !bindPath.startsWith("/") && !bindPath.startsWith("~") && !bindPath.startsWith(".");
  }

  private static boolean isWindowsAbsolutePath(@NotNull String path) {
    // Both conditions must hold, so on other systems this is always false.
    return SystemInfo.isWindows && FileUtil.isAbsolute(path);
  }

  @Contract("null -> null; !null -> !null")
  public static String escapeDollarSigns(@Nullable String string) {
    // doubles every dollar sign
    return string != null ? string.replaceAll("\\$", "\\$\\$") : null;
  }

  @Contract("null -> null; !null -> !null")
  public static Map<String, String> escapeDollarSigns(@Nullable Map<String, String> envs) {
    if (envs == null) return null;
    // Keys and values are both escaped. Doubling dollars keeps distinct keys distinct, so toMap
    // never sees a duplicate key, but it does require every value to be non-null. The result is a
    // new map.
    return envs.entrySet().stream()
      .collect(Collectors.toMap(entry -> {
                                  return escapeDollarSigns(entry.getKey());
                                },
                                entry -> {
                                  return escapeDollarSigns(entry.getValue());
                                }));
  }
}
