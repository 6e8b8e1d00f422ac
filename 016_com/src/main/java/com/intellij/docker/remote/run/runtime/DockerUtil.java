package com.intellij.docker.remote.run.runtime;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.remote.RemoteSdkException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** A bind's local path as the host names it: on Windows, "/c/x" is "C:/x"; elsewhere the path stays. */
  public static @NotNull String toHostPath(@NotNull String dockerPath) {
    if (SystemInfo.isWindows && dockerPath.length() >= 2 && dockerPath.charAt(0) == '/' && Character.isLetter(dockerPath.charAt(1))
        && (dockerPath.length() == 2 || dockerPath.charAt(2) == '/')) {
      return Character.toUpperCase(dockerPath.charAt(1)) + ":" + (dockerPath.length() == 2 ? "/" : dockerPath.substring(2));
    }
    return dockerPath;
  }

  /** The engine address of a Docker server's settings. */
  public static String getDockerHost(@NotNull DockerCloudConfiguration configuration) {
    return configuration.getApiUrl();
  }

  public static @NotNull RemoteSdkException propagateNotFoundException(@NotNull WrappedNotFoundException e, String imageName) {
    return new RemoteSdkException(DockerBundle.message("DockerUtil.image.not.found", imageName, e.getMessage()), e);
  }

  /** Whether a failed image build's message says the agent got no image id from the build's output. */
  public static boolean isCanNotRetrieveImageIdCause(@Nullable String message) {
    return message != null && message.contains("Can't retrieve image ID");
  }

  public static @NotNull RemoteSdkException propagateInternalServerErrorException(@NotNull WrappedInternalServerErrorException e) {
    return new RemoteSdkException(DockerBundle.message("DockerUtil.engine.error", e.getMessage()), e);
  }

  public static @NotNull RemoteSdkException propagateRemoteSdkException(@NotNull Exception e) {
    return e instanceof RemoteSdkException ? (RemoteSdkException)e : new RemoteSdkException(e.getMessage(), e);
  }
}
