// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.graph.Item;
import app.graph.ItemIterator;
import app.table.NodeIndex;

/** Moves items of a table view. */
public class CellMover {
  public static void moveItem(NodeIndex index, Item item, double dx, double dy) {
    index.place(item, index.getX(item) + dx, index.getY(item) + dy);
  }

  /** The box around the places of the items, from the iterator's position on. */
  public static java.awt.geom.Rectangle2D boundsOf(NodeIndex index, ItemIterator items) {
    java.awt.geom.Rectangle2D box = null;
    for (; items.hasNext(); items.advance()) {
      Item item = items.next();
      if (box == null) box = new java.awt.geom.Rectangle2D.Double(index.getX(item), index.getY(item), 0, 0);
      else box.add(index.getX(item), index.getY(item));
    }
    return box == null ? new java.awt.geom.Rectangle2D.Double() : box;
  }

  public static void moveItems(NodeIndex index, ItemIterator items, double dx, double dy) {
    for (; items.hasNext(); items.advance()) {
      moveItem(index, items.next(), dx, dy);
    }
  }
}
