// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Color;

/** An item of a table view: its box. */
public class TableItem {
  private double x, y, width, height;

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
