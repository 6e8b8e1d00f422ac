// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

public final class OSProcessUtil {
  private OSProcessUtil() {
  }

  public static int getProcessID(Process process) {
    return (int)process.pid();
  }

  public static int getCurrentProcessId() {
    return (int)ProcessHandle.current().pid();
  }
}
