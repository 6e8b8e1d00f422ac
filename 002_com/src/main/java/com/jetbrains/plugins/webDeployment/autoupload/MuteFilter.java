package com.jetbrains.plugins.webDeployment.autoupload;

import com.intellij.openapi.util.SystemInfo;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Which local paths automatic upload leaves alone for a while: a path and everything under it.
 */
public final class MuteFilter {
  private final String myPath;

  private MuteFilter(@NotNull String path) {
    myPath = path;
  }

  public static @NotNull MuteFilter create(@NotNull String path) {
    return new MuteFilter(path);
  }

  public boolean accepts(@NotNull String path) {
    return DeploymentPathUtils.getPathRemainder(myPath, path, SystemInfo.isFileSystemCaseSensitive) != null;
  }
}
