// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.impl;

/** The IDE's background images: the stand-in paints none, so the graphics are the component's own. */
public final class IdeBackgroundUtil {
  public static java.awt.Graphics withEditorBackground(java.awt.Graphics g, javax.swing.JComponent component) {
    return g;
  }
}
