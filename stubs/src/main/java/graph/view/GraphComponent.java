// Stand-in for the host platform: only what the parts call.
package graph.view;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import javax.swing.JComponent;
import z.c.fd;

/** The renamed engine's graph view: a graph seen from a view point at a zoom. */
public class GraphComponent extends JComponent {
  private final fd graph2D;
  protected double zoom = 1.0;
  protected double viewX, viewY;

  public GraphComponent(fd graph) { graph2D = graph; }

  public fd getGraph2D() { return graph2D; }

  public double getZoomFactor() { return zoom; }

  public Point2D getViewPoint2D() { return new Point2D.Double(viewX, viewY); }

  public Rectangle2D getVisibleRect2D() { return new Rectangle2D.Double(viewX, viewY, getWidth() / zoom, getHeight() / zoom); }

  public double toWorldX(int x) { return x / zoom + viewX; }

  public double toWorldY(int y) { return y / zoom + viewY; }

  public void updateView() { repaint(); }
}
