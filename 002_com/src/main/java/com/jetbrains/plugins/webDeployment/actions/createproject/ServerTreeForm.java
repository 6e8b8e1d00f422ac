package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.config.Deployable;

import org.jetbrains.annotations.NotNull;

/**
 * The form that shows a server's tree.
 */
public class ServerTreeForm {
  /**
   * A path of the server as the user knows it: for a mounted or local folder, its place under the folder (from "/"),
   * else the path itself.
   */
  public static String getMountedServerRelativePath(@NotNull String presentablePath, @NotNull Deployable server) {
    if (server.getAccessType().isProtocolBased()) return presentablePath;
    String mountedFolder = server.getMountedFolder();
    if (StringUtil.isEmpty(mountedFolder)) return presentablePath;
    String remainder = DeploymentPathUtils.getPathRemainder(mountedFolder, presentablePath, SystemInfo.isFileSystemCaseSensitive);
    return remainder == null ? presentablePath : "/" + remainder;
  }
}
