package com.jetbrains.plugins.webDeployment.connections.ftp;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The command an FTP connection sends to keep its control channel alive while it waits.
 */
public enum JBFtpKeepAliveCommand {
  NOOP("NOOP"),
  PWD("PWD"),
  SYST("SYST");

  private final String myCommand;

  JBFtpKeepAliveCommand(@NonNls String command) {
    myCommand = command;
  }

  public @NotNull String getCommand() {
    return myCommand;
  }
}
