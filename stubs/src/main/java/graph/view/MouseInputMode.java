// Stand-in for the host platform: only what the parts call.
package graph.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import z.c.fd;

/** The renamed engine's mouse mode of a view: hands mouse events on in graph coordinates. */
public class MouseInputMode extends MouseAdapter {
  private final GraphComponent view;

  public MouseInputMode(GraphComponent view) { this.view = view; }

  public fd getGraph2D() { return view.getGraph2D(); }

  public void activate(boolean active) {}

  public void H(boolean value) {}
  public void B(boolean value) {}
  public void t(boolean value) {}
  public void q(boolean value) {}
  public void U(boolean value) {}
  public void g(boolean value) {}
  public void N(boolean value) {}
  public void S(boolean value) {}
  public void G(boolean value) {}
  public void W(boolean value) {}
  public void C(boolean value) {}

  public void mousePressedLeft(double x, double y) {}
  public void mousePressedRight(double x, double y) {}
  public void mouseShiftPressedLeft(double x, double y) {}
  public void mouseShiftPressedRight(double x, double y) {}
  public void mouseReleasedLeft(double x, double y) {}
  public void mouseReleasedRight(double x, double y) {}
  public void mouseShiftReleasedLeft(double x, double y) {}
  public void mouseDraggedRight(double x, double y) {}
  public void mouseMoved(double x, double y) {}

  @Override
  public void mousePressed(MouseEvent e) {
    double x = view.toWorldX(e.getX()), y = view.toWorldY(e.getY());
    boolean left = SwingUtilities.isLeftMouseButton(e);
    if (e.isShiftDown()) {
      if (left) mouseShiftPressedLeft(x, y); else mouseShiftPressedRight(x, y);
    }
    else if (left) mousePressedLeft(x, y); else mousePressedRight(x, y);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    double x = view.toWorldX(e.getX()), y = view.toWorldY(e.getY());
    if (!SwingUtilities.isLeftMouseButton(e)) mouseReleasedRight(x, y);
    else if (e.isShiftDown()) mouseShiftReleasedLeft(x, y); else mouseReleasedLeft(x, y);
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    if (SwingUtilities.isRightMouseButton(e)) mouseDraggedRight(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
  }

  @Override
  public void mouseMoved(MouseEvent e) { mouseMoved(view.toWorldX(e.getX()), view.toWorldY(e.getY())); }
}
