// Stand-in for the host platform: only what the parts call.
package app.table;

import app.table.tree.Toggle;

/** The cell that shows a tree node: its label, its place and its toggle. */
public class TableCell {
  private String label;
  private double x;
  private double y;
  private final Toggle toggle = new Toggle();

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setPosition(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public Toggle toggle() {
    return toggle;
  }
}
