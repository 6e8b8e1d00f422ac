// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.ImageIcon;

/** An icon that turns; the stand-in's is blank. */
public class AnimatedIcon extends ImageIcon {
  /** Set on a component whose renderer may show animated icons. */
  public static final com.intellij.openapi.util.Key<Boolean> ANIMATION_IN_RENDERER_ALLOWED = com.intellij.openapi.util.Key.create("ANIMATION_IN_RENDERER_ALLOWED");

  public static class Default extends AnimatedIcon {
    public static final AnimatedIcon INSTANCE = new Default();
  }
}
