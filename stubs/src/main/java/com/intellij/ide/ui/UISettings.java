// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui;

import java.awt.Graphics;

public class UISettings {
  public static void setupAntialiasing(Graphics g) {
  }
}
