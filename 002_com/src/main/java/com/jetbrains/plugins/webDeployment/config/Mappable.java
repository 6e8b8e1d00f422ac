package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.ssh.common.ServerDescription;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * What path mappings and exclusions need of a server: its id and access type, how its deploy paths are joined and
 * shown, and whether its paths are case-sensitive.
 */
public interface Mappable extends ServerDescription {
  String getId();

  @Override
  @NlsSafe String getName();

  @Override
  @NotNull Icon getIcon();

  @NlsSafe String getUrl();

  @NotNull AccessType getAccessType();

  @Nullable String getMountedFolder();

  String getFullPath(String deployPath);

  boolean isCaseSensitive();

  @Nullable String validateUrl();

  String getPresentablePath(@NotNull WebServerConfig.RemotePath path);

  String getPresentablePath(FileName fileName);

  WebServerConfig.RemotePath getRootPath();

  default String getPresentablePath(@NotNull FileObject file) {
    return getPresentablePath(file.getName());
  }

  default WebServerConfig.RemotePath getRemotePath(@NotNull FileObject file) {
    return getRemotePath(file.getName());
  }

  /** The server-side path of a file of this server's file system: its path on the protocol, else its local path. */
  default WebServerConfig.RemotePath getRemotePath(@NotNull FileName fileName) {
    return new WebServerConfig.RemotePath(getAccessType().isProtocolBased() ? fileName.getPath()
                                                                              : DeploymentPathUtils.getLocalPath(fileName));
  }
}
