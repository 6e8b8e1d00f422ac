// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Point;

/** A point in scaled pixels; the stand-in host does not scale. */
public class JBPoint extends Point {
  public JBPoint(int x, int y) {
    super(x, y);
  }
}
