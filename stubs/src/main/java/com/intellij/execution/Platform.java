// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

public enum Platform {
  WINDOWS('\\', ';'), UNIX('/', ':');

  public final char fileSeparator;
  public final char pathSeparator;

  Platform(char fileSeparator, char pathSeparator) {
    this.fileSeparator = fileSeparator;
    this.pathSeparator = pathSeparator;
  }

  public static Platform current() {
    return System.getProperty("os.name", "").startsWith("Windows") ? WINDOWS : UNIX;
  }
}
