// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.projectRoots;

import java.io.File;

public final class JdkUtil {
  private JdkUtil() {
  }

  /** Whether the folder holds a Java runtime (its bin/java). */
  public static boolean checkForJre(String homePath) {
    File bin = new File(homePath, "bin");
    return new File(bin, "java").isFile() || new File(bin, "java.exe").isFile();
  }

  /** The command line that starts the parameters' Java process. */
  public static com.intellij.execution.configurations.GeneralCommandLine setupJVMCommandLine(com.intellij.execution.configurations.SimpleJavaParameters parameters) {
    return parameters.toCommandLine();
  }
}
