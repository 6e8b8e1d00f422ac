// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

public class GoBuildTargetSettings {
  public String goVersion = "";
  /** Whether the module takes vendor folders as vendored packages; unsure means as its Go version does. */
  public com.intellij.util.ThreeState vendoring = com.intellij.util.ThreeState.UNSURE;
  /** The module's custom build tags. */
  public String[] customFlags = {};
}
