// Stand-in for the host platform: only what the parts call.
package app.util;

import java.awt.geom.Rectangle2D;

/** Rectangle helpers. */
public class Rectangles {
  /** The rectangle as the overlays take it: a copy. */
  public static Rectangle2D convert(Rectangle2D r) {
    return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }
}
