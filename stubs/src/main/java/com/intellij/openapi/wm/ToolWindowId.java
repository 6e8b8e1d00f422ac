// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

public final class ToolWindowId {
  public static final String DUPLICATES = "Duplicates";
  public static final String RUN = "Run";
}
