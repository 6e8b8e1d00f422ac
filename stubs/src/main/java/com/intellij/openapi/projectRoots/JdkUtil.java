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
}
