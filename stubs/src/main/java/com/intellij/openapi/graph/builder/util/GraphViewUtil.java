// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.util;

import com.intellij.openapi.actionSystem.DefaultActionGroup;

public class GraphViewUtil {
  public static DefaultActionGroup getCommonPopupActions() {
    return new DefaultActionGroup();
  }

  public static void setPrintMode(boolean printMode) {
  }
}
