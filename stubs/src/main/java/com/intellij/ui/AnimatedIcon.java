// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.ImageIcon;

/** An icon that turns; the stand-in's is blank. */
public class AnimatedIcon extends ImageIcon {
  public static class Default extends AnimatedIcon {
    public static final AnimatedIcon INSTANCE = new Default();
  }
}
