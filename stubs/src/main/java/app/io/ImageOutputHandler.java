// Stand-in for the host platform: only what the parts call.
package app.io;

import app.base.EdgeCursor;
import app.base.NodeCursor;
import app.table.Graph;
import app.table.GraphView;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a view of the graph as an image. The stand-in's graphs keep no coordinates, so the nodes
 * are drawn as boxes in a row, in their order, with their edges as arcs between them, on white or,
 * when transparent, on a see-through ground.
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
    int size = 30;
    int count = graph.nodes().size();
    BufferedImage image = new BufferedImage(size + count * 2 * size, 3 * size,
        transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    if (antialiasing) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
    if (!transparent) {
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }
    g.setColor(Color.BLACK);
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      int from = size + c.edge().source().index() * 2 * size + size / 2;
      int to = size + c.edge().target().index() * 2 * size + size / 2;
      g.drawArc(Math.min(from, to), size / 2, Math.max(Math.abs(to - from), 1), size, 0, 180);
    }
    for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
      int x = size + c.node().index() * 2 * size;
      g.setColor(Color.LIGHT_GRAY);
      g.fillRect(x, size, size, size);
      g.setColor(Color.BLACK);
      g.drawRect(x, size, size, size);
    }
    g.dispose();
    writeImage(image, out);
  }

  /** Writes the image in the handler's format. */
  protected void writeImage(BufferedImage image, OutputStream out) throws IOException {
  }
}
