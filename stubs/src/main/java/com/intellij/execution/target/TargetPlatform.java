// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.Platform;

public class TargetPlatform {
  public enum Arch { x32bit, x64bit }

  public static final TargetPlatform CURRENT = new TargetPlatform(Platform.current(),
    System.getProperty("os.arch", "").contains("64") ? Arch.x64bit : Arch.x32bit);

  private final Platform myPlatform;
  private final Arch myArch;

  public TargetPlatform(Platform platform, Arch arch) {
    myPlatform = platform;
    myArch = arch;
  }

  public Platform getPlatform() {
    return myPlatform;
  }

  public Arch getArch() {
    return myArch;
  }
}
