package app.table;

import app.geom.PointD;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCursor;
import app.graph.Node;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A painter that paints each point of a list through the enclosing
 * editor and, if shown, the editor's marker.
 */
class EdgePainter implements Painter {

  /** The points to paint. */
  EdgeList graph;

  /** The cached bounds. */
  Rectangle2D bounds;

  /** The edge passed along when painting points. */
  Edge edge;
  
  /** The node passed along when painting points. */
  Node node;

  /** Back-reference to the enclosing editor instance. */
  private final EdgeEditor descriptor;  
  
  /**
   * Creates a new painter for the given points, bounds, node and edge.
   */
  EdgePainter(EdgeEditor descriptor, EdgeList points,
      Rectangle2D bounds, Node sourceNode, Edge edge) {
    this.descriptor = descriptor;
    this.graph = points;
    this.bounds = bounds;
    this.node = sourceNode;
    this.edge = edge;
  }
  
  public void paint(Graphics2D g2d) {
    boolean debug = DebugFlags.ENABLED;
    // Points are painted in list order, each with the same node and edge. Every element must be a
    // PointD for the cast to succeed.
    ListCursor points = graph.cursor();
    PointD point;
    for (; points.ok(); points.next()) {
      point = (PointD) points.current();
      descriptor.paintPoint(g2d, point, node, edge);
      if (debug) return;
      if (debug) break;
    }
    // The marker is painted last, so it lies on top of the points, and only when it is both
    // visible and set.
    if (EdgeEditor.isMarkerVisible(descriptor) && descriptor.marker != null)
      descriptor.paintMarker(g2d, descriptor.marker);
  }

  public Rectangle getBounds() {
    // The marker is added under the same condition as in paint, so the reported area matches what
    // paint draws.
    if (EdgeEditor.isMarkerVisible(descriptor) && descriptor.marker != null)
      return bounds.getBounds().createUnion(EdgeEditor
          .getMarkerBounds(descriptor)).getBounds();
    else return bounds.getBounds();
  }
  
}
