// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.Graphics2D;

/** A layer of a view, painted behind and in front of its content. */
public class BaseLayer {
  public void paintPrimaryBack(Graphics2D g) {
  }

  public void paintPrimaryFront(Graphics2D g) {
  }

  public void paintSecondaryBack(Graphics2D g) {
  }

  public void paintSecondaryFront(Graphics2D g) {
  }
}
