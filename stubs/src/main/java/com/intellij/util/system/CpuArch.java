// Stand-in for the host platform: only what the parts call.
package com.intellij.util.system;

/** The processor architecture this JVM runs on. */
public final class CpuArch {
  private CpuArch() {
  }

  public static boolean isArm64() {
    String arch = System.getProperty("os.arch", "");
    return arch.equals("aarch64") || arch.equals("arm64");
  }
}
