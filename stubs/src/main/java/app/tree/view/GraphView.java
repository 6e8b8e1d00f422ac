// Stand-in for the host platform: only what the parts call.
package app.tree.view;

import app.graph.Item;
import app.table.NodeIndex;

/** A tree view of a table view's items. */
public class GraphView {
  /** Whether the item is a group (a container of the hierarchy its index keeps). */
  public boolean isGroup(Item item) {
    return item.owner() instanceof NodeIndex && ((NodeIndex)item.owner()).hierarchy().isContainer(item);
  }

  /** Rebuilds what the view shows; the stand-in view draws nothing, so there is nothing to redo. */
  public static void refreshAll(GraphView view) {
  }
}
