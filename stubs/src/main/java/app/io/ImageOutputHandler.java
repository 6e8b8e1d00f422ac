// Stand-in for the host platform: only what the parts call.
package app.io;

import app.table.Graph;
import app.table.GraphView;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a view of the graph as an image. The stand-in draws no graph: its image is a blank 1 by 1
 * one, white or, when transparent, see-through.
 */
public class ImageOutputHandler extends IoHandler {
  private boolean selectionPainting;
  private boolean antialiasing;
  private boolean transparent;

  public GraphView createView(Graph graph) {
    return new GraphView(graph);
  }

  public void setSelectionPainting(boolean selectionPainting) {
    this.selectionPainting = selectionPainting;
  }

  public void setAntialiasing(boolean antialiasing) {
    this.antialiasing = antialiasing;
  }

  public void setTransparent(boolean transparent) {
    this.transparent = transparent;
  }

  @Override
  public void write(Graph graph, OutputStream out) throws IOException {
    BufferedImage image = new BufferedImage(1, 1, transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    if (!transparent) {
      Graphics2D g = image.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 1, 1);
      g.dispose();
    }
    writeImage(image, out);
  }

  /** Writes the image in the handler's format. */
  protected void writeImage(BufferedImage image, OutputStream out) throws IOException {
  }
}
