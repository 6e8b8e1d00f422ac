// Stand-in for the host platform: only what the parts call.
package app.table;

public class DebugFlags {
  /** The library's check flag; never set here. */
  public static boolean FLAG;
  /** The library's debug switch; never set here. */
  public static boolean enabled;

  // A node's drawing: hit where its bounds hold the point; the stand-in's nodes have no labels or ports.
  private final java.awt.geom.Rectangle2D.Double frame = new java.awt.geom.Rectangle2D.Double();
  private final java.util.List<NodeLabel> labels = new java.util.ArrayList<>();
  private final java.util.List<NodePort> ports = new java.util.ArrayList<>();
  private boolean visible = true;

  public void setFrame(double x, double y, double width, double height) {
    frame.setRect(x, y, width, height);
  }

  public boolean contains(double x, double y) {
    return frame.contains(x, y);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public int labelCount() {
    return labels.size();
  }

  public NodeLabel getLabel(int index) {
    return labels.get(index);
  }

  public int portCount() {
    return ports.size();
  }

  public NodePort getPort(int index) {
    return ports.get(index);
  }
}
