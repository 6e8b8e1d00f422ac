// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Color;

/** Something drawn with a colour; dirty until it is drawn again. */
public class PortEditor {
  private Color color = Color.BLACK;
  private boolean dirty;
  private app.graph.Item target;

  /** The item drawn. */
  public app.graph.Item getTarget() {
    return target;
  }

  public void setTarget(app.graph.Item target) {
    this.target = target;
  }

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
}
