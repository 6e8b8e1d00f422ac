package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.diagnostic.Logger;

/**
 * The SFTP channel decorator that logs the channel's requests, set on connections while its log is on debug.
 */
public final class LoggingSftpChannel {
  private static final Logger LOG = Logger.getInstance("#com.jetbrains.plugins.webDeployment.sftp");

  private LoggingSftpChannel() {
  }

  public static boolean isEnabled() {
    return LOG.isDebugEnabled();
  }
}
