// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.util;

/** The system a module builds for; the stand-in builds for this machine. */
public class GoTargetSystem {
  public final String os;
  public final String arch;

  public GoTargetSystem(String os, String arch) {
    this.os = os;
    this.arch = arch;
  }

  public static GoTargetSystem forModule(com.intellij.openapi.module.Module module) {
    return new GoTargetSystem(GoUtil.systemOS(), GoUtil.systemArch());
  }
}
