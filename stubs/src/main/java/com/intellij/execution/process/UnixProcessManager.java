// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

/** Signals to Unix processes, sent with the system's kill. */
public final class UnixProcessManager {
  private UnixProcessManager() {
  }

  /** Sends SIGINT to the process and all it started; false where a signal could not be sent. */
  public static boolean sendSigIntToProcessTree(Process process) {
    boolean sent = true;
    for (ProcessHandle handle : process.descendants().toList()) sent &= sendSigInt(handle.pid());
    return sendSigInt(process.pid()) && sent;
  }

  private static boolean sendSigInt(long pid) {
    try {
      return new ProcessBuilder("kill", "-INT", String.valueOf(pid)).start().waitFor() == 0;
    }
    catch (Exception e) {
      return false;
    }
  }
}
