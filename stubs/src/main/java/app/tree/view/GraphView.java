// Stand-in for the host platform: only what the parts call.
package app.tree.view;

import app.graph.Item;
import app.table.NodeIndex;

/** A tree view of a table view's items. */
public class GraphView {
  private final NodeIndex index;

  public GraphView() {
    this(null);
  }

  public GraphView(NodeIndex index) {
    this.index = index;
  }

  /** The tree view of the index's items. */
  public static GraphView of(NodeIndex index) {
    return new GraphView(index);
  }

  /** Whether the view shows the items of the index. */
  public boolean includes(Object index) {
    return index != null && index == this.index;
  }

  public boolean isSelected(Item item) {
    return index != null && index.isSelected(item);
  }

  public boolean isGrouped(Item item) {
    return isGroup(item);
  }

  /** Whether the item is a group (a container of the hierarchy its index keeps). */
  public boolean isGroup(Item item) {
    return item.owner() instanceof NodeIndex && ((NodeIndex)item.owner()).hierarchy().isContainer(item);
  }

  /** Rebuilds what the view shows; the stand-in view draws nothing, so there is nothing to redo. */
  public static void refreshAll(GraphView view) {
  }
}
