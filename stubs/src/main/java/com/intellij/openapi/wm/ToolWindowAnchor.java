// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

public class ToolWindowAnchor {

  public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor();
}
