// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.wsl;

import com.intellij.execution.process.ProcessHandler;

/** Windows Subsystem for Linux helpers; the stand-in host runs nothing in WSL. */
public final class WSLUtil {
  private WSLUtil() {
  }

  /** Closes the process's input when it ends; a plain process needs nothing. */
  public static void addInputCloseListener(ProcessHandler processHandler) {
  }

  /** The WSL distributions found here: none on the stand-in host. */
  public static java.util.List<WSLDistribution> getAvailableDistributions() {
    return java.util.List.of();
  }
}
