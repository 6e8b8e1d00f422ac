// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Rectangle;

public class JBRectangle extends Rectangle {
  public void clear() {
    x = y = width = height = 0;
  }
}
