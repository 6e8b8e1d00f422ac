// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Color;

/** Something drawn with a colour; dirty until it is drawn again. */
public class RenderItem {
  private Color color = Color.BLACK;
  private boolean dirty;

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  // An edge's drawing: hit where its bounds hold the point, with its two ends; the stand-in's edges have no labels.
  private final java.awt.geom.Rectangle2D.Double frame = new java.awt.geom.Rectangle2D.Double();
  private final EdgeEnd sourceEnd = new EdgeEnd();
  private final EdgeEnd targetEnd = new EdgeEnd();
  private final java.util.List<EdgeLabel> labels = new java.util.ArrayList<>();

  public void setFrame(double x, double y, double width, double height) {
    frame.setRect(x, y, width, height);
  }

  public boolean contains(double x, double y) {
    return frame.contains(x, y);
  }

  /** Shown: the stand-in hides no edge. */
  public boolean isVisible() {
    return true;
  }

  public EdgeEnd getSourceEnd() {
    return sourceEnd;
  }

  public EdgeEnd getTargetEnd() {
    return targetEnd;
  }

  public int labelCount() {
    return labels.size();
  }

  public EdgeLabel getLabel(int index) {
    return labels.get(index);
  }
}
