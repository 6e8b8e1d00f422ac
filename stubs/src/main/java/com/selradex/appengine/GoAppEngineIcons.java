// Stand-in for the host platform: only what the parts call.
package com.selradex.appengine;

import javax.swing.Icon;

public class GoAppEngineIcons {
  public static final Icon ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
}
