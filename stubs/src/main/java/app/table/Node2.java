// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Something drawn in a table view. */
public interface Node2 {
  default void paint(Graphics2D g) {
  }

  default Rectangle getBounds() {
    return new Rectangle();
  }
}
