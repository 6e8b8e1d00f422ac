// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of nodes. */
public class NodeCursor {
  private final List<GraphNode> items;
  private int index;

  public NodeCursor(List<GraphNode> items) {
    this.items = new ArrayList<>(items);
  }

  public boolean valid() {
    return index < items.size();
  }

  public void next() {
    index++;
  }

  public GraphNode node() {
    return items.get(index);
  }
}
