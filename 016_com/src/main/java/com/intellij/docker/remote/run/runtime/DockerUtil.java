package com.intellij.docker.remote.run.runtime;

import org.jetbrains.annotations.NotNull;

/**
 * Path helpers for binding local folders into containers.
 */
public final class DockerUtil {
  private DockerUtil() {
  }

  /**
   * A local path as the Docker engine takes it in a bind: forward slashes, and a Windows drive "C:" as "/c".
   */
  public static @NotNull String toUnixPath(@NotNull String localPath) {
    String path = localPath.replace('\\', '/');
    if (path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0))) {
      path = "/" + Character.toLowerCase(path.charAt(0)) + path.substring(2);
    }
    return path;
  }
}
