// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.image.BufferedImage;

public class ImageUtil {
  public static BufferedImage createImage(int width, int height, int type) {
    return new BufferedImage(width, height, type);
  }
}
