// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Color;

/** An item of a table view: its box. */
public class TableItem {
  private double x, y, width, height;
  private Object object;

  public TableItem() {
  }

  /** An item that shows the object in the box. */
  public TableItem(Object object, double x, double y, double width, double height) {
    this.object = object;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public Object getObject() {
    return object;
  }

  /** A copy of the item, showing the same object in the same box. */
  public TableItem copy() {
    return new TableItem(object, x, y, width, height);
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getPosX() {
    return x;
  }

  public double getPosY() {
    return y;
  }

  public static Color defaultColor() {
    return Color.BLACK;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }
}
