// Stand-in for the host platform: only what the parts call.
package layout.geom;

import java.awt.geom.Rectangle2D;

public class Rect extends Rectangle2D.Double {
  public Rect(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
}
