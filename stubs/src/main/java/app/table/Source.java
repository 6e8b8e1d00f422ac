// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.image.BufferedImage;

/** The picture an animation breaks up. */
public class Source {
  private final BufferedImage image;

  public Source(BufferedImage image) {
    this.image = image;
  }

  public int getWidth() {
    return image.getWidth();
  }

  public int getHeight() {
    return image.getHeight();
  }

  public static BufferedImage getImage(Source source) {
    return source.image;
  }
}
