// Stand-in for the host platform: only what the parts call.
package com.intellij.util.system;

/** A processor architecture; isArm64 tells the one this JVM runs on. */
public enum CpuArch {
  X86_64, ARM64, UNKNOWN;

  public static boolean isArm64() {
    String arch = System.getProperty("os.arch", "");
    return arch.equals("aarch64") || arch.equals("arm64");
  }
}
