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

  public static void moveItems(NodeIndex index, ItemIterator items, double dx, double dy) {
    for (; items.hasNext(); items.advance()) {
      moveItem(index, items.next(), dx, dy);
    }
  }
}
