// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Image;

import javax.swing.ImageIcon;

public class JBImageIcon extends ImageIcon {
  public JBImageIcon(Image image) {
    super(image);
  }
}
