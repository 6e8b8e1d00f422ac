// Stand-in for the host platform: only what the parts call.
package app.io;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class GifOutputHandler extends ImageOutputHandler {
  @Override
  protected void writeImage(BufferedImage image, OutputStream out) throws IOException {
    ImageIO.write(image, "gif", out);
  }
}
