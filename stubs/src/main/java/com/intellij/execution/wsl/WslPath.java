// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.wsl;

public class WslPath {
  public static boolean isWslUncPath(String path) {
    return path.startsWith("\\\\wsl$\\") || path.startsWith("\\\\wsl.localhost\\");
  }
}
