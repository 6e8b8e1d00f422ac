// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import java.awt.Color;

public final class DarculaColors {
  public static final Color BLUE = new Color(0x589DF6);

  private DarculaColors() {
  }
}
