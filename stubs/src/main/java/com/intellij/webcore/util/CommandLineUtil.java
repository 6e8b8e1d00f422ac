// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.util;

import com.intellij.execution.configurations.GeneralCommandLine;

import java.io.File;

/** Command line helpers of the web tools. */
public final class CommandLineUtil {
  private CommandLineUtil() {
  }

  /** Runs the command line in the folder (a folder that does not exist is set all the same unless asked to check). */
  public static void setWorkingDirectory(GeneralCommandLine commandLine, File directory, boolean checkExists) {
    if (checkExists && (directory == null || !directory.isDirectory())) return;
    commandLine.withWorkDirectory(directory);
  }
}
