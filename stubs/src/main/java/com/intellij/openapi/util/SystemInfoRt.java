// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public final class SystemInfoRt {
  public static final boolean isLinux = SystemInfo.isLinux;

  private SystemInfoRt() {
  }
}
