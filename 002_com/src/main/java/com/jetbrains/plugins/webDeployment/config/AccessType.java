package com.jetbrains.plugins.webDeployment.config;

import com.jetbrains.plugins.webDeployment.WDBundle;
import icons.WebDeploymentIcons;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * How a deployment server is reached: over a file-transfer protocol (FTP, FTPS, SFTP), or as a folder of this machine
 * (the project's own folder, or a local or mounted one).
 */
public enum AccessType {
  FTP("ftp", 21),
  FTPS("ftps", FileTransferConfig.FTPS_EXPLICIT_PORT),
  SFTP("sftp", 22),
  LOCAL(null, 0),
  MOUNT(null, 0);

  private final @NonNls String myScheme;
  private final int myDefaultPort;

  AccessType(@Nullable @NonNls String scheme, int defaultPort) {
    myScheme = scheme;
    myDefaultPort = defaultPort;
  }

  /** True where the server is reached over a protocol, so it has a host, a port and a URL of its scheme. */
  public boolean isProtocolBased() {
    return myScheme != null;
  }

  /** The URL scheme of a protocol-based server; null for a folder. */
  public @Nullable @NonNls String getScheme() {
    return myScheme;
  }

  public int getDefaultPort() {
    return myDefaultPort;
  }

  /** The root folder that a new server of this type starts with. */
  public @NotNull @NonNls String getDefaultRootFolder() {
    return "/";
  }

  public @NotNull @Nls String getTitle() {
    return WDBundle.message("access.type." + name().toLowerCase());
  }

  public @NotNull @Nls String getDescription() {
    return WDBundle.message("access.type.description." + name().toLowerCase());
  }

  public @NotNull Icon getIcon() {
    switch (this) {
      case FTP: return WebDeploymentIcons.Ftp;
      case FTPS: return WebDeploymentIcons.Ftps;
      case SFTP: return WebDeploymentIcons.Sftp;
      case LOCAL: return WebDeploymentIcons.Local;
      default: return WebDeploymentIcons.Mounted;
    }
  }
}
