// Stand-in for the host platform: only what the parts call.
package z.c;

import graph.view.GraphComponent;
import graph.view.MouseInputMode;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** The renamed engine's graph view under its renamed members. */
public class qg extends GraphComponent {
  private zH background;
  private SQ viewMode;
  private int horizontalPolicy, verticalPolicy;

  public qg(fd graph) { super(graph); }

  public double f_22() { return zoom; }

  public void z(double zoom) { this.zoom = zoom; }

  public Point2D z_10() { return getViewPoint2D(); }

  public void z(double x, double y) {
    viewX = x;
    viewY = y;
  }

  public double z_14(int x) { return toWorldX(x); }

  public double f_30(int y) { return toWorldY(y); }

  public void f_5() { updateView(); }

  /** Repaints a rectangle of the graph. */
  public void f(double x, double y, double width, double height) { repaint(); }

  public void z(Rectangle2D rect) { repaint(); }

  public void A(boolean value) {}

  public void f(SQ mode) { viewMode = mode; }

  public void f(MouseInputMode mode) {
    addMouseListener(mode);
    addMouseMotionListener(mode);
  }

  public void f(zH renderer) { background = renderer; }

  /** Lays the graph out with the layouter. */
  public void f(z.C.zU layouter) {
    if (layouter.canLayout(getGraph2D())) layouter.doLayout(getGraph2D());
  }

  public int getHorizontalScrollBarPolicy() { return horizontalPolicy; }

  public int getVerticalScrollBarPolicy() { return verticalPolicy; }

  public void setHorizontalScrollBarPolicy(int mode) { horizontalPolicy = mode; }

  public void setVerticalScrollBarPolicy(int mode) { verticalPolicy = mode; }

  public void setScrollBarPolicy(int horizontalMode, int verticalMode) {
    horizontalPolicy = horizontalMode;
    verticalPolicy = verticalMode;
  }

  /**
   * This stub fills only the background colour and paints no nodes or edges, whereas a graph view
   * draws its graph over that background.
   */
  @Override
  protected void paintComponent(Graphics g) {
    if (background != null && background.getColor() != null) {
      g.setColor(background.getColor());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }
}
