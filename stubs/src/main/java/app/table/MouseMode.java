// Stand-in for the host platform: only what the parts call.
package app.table;

/** A mode of a view that the view hands its mouse events to. */
public class MouseMode {
  public void mousePressedLeft(double x, double y) {
  }

  public void mouseReleasedLeft(double x, double y) {
  }
}
