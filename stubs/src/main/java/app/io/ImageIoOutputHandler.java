// Stand-in for the host platform: only what the parts call.
package app.io;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** Writes the image through the given ImageIO writer. */
public class ImageIoOutputHandler extends ImageOutputHandler {
  private final ImageWriter writer;

  public ImageIoOutputHandler(ImageWriter writer) {
    this.writer = writer;
  }

  @Override
  protected void writeImage(BufferedImage image, OutputStream out) throws IOException {
    try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
      writer.setOutput(stream);
      writer.write(image);
    }
  }
}
