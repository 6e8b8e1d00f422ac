// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Color;

public final class PlatformColors {
  private PlatformColors() {
  }

  public static final Color BLUE = new Color(0x589DF6);
}
