/*
 * Adapts a CanvasPainter to the LayerPainter interface by forwarding node and edge painting and
 * ignoring the layer index, so every layer is painted the same way.
 */
package app.table;

import java.awt.Graphics2D;

final class DelegatingPainter implements LayerPainter {
  private final CanvasPainter owner;

  private DelegatingPainter(CanvasPainter canvasPainter) {
    this.owner = canvasPainter;
  }

  public void paintNode(Graphics2D ctx, int layer, NodeFigure n) {
    owner.paintNode(ctx, n);
  }

  public void paintEdge(Graphics2D ctx, int layer, EdgeFigure e) {
    owner.paintEdge(ctx, e);
  }

  DelegatingPainter(CanvasPainter canvasPainter, PainterAccess access) {
    this(canvasPainter);
  }

}
