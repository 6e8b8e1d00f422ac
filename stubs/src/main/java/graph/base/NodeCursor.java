// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.List;

/** A cursor over a snapshot of nodes. */
public class NodeCursor {
  private final List<?> items;
  private int index;

  public NodeCursor(List<?> items) {
    this.items = items;
  }

  public boolean valid() {
    return index < items.size();
  }

  public void next() {
    index++;
  }

  public Node node() {
    return (Node)items.get(index);
  }
}
