// Stand-in for the host platform: only what the parts call.
package org.intellij.images.editor.impl;

public final class ImageEditorManagerImpl {
  /** A component that shows the image. */
  public static javax.swing.JComponent createImageEditorUI(java.awt.image.BufferedImage image) {
    return new javax.swing.JLabel(new javax.swing.ImageIcon(image));
  }
}
