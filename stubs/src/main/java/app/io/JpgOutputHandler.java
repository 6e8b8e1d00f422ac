// Stand-in for the host platform: only what the parts call.
package app.io;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class JpgOutputHandler extends ImageOutputHandler {
  private float quality = 0.75f;

  public void setQuality(float quality) {
    this.quality = quality;
  }

  @Override
  protected void writeImage(BufferedImage image, OutputStream out) throws IOException {
    ImageIO.write(image, "jpg", out);
  }
}
